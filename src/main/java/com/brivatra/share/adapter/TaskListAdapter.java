/*
 * Binds TaskInfo rows to the task_zf_list_item layout, which holds two alternative sub-layouts: a
 * single-image row and a three-image row. Each task gets the three-image row only when both its
 * second and third avatar URLs are present. Images load asynchronously through the shared
 * Universal Image Loader instance, using rounded, memory-cached options built once in the
 * constructor. A preference read at construction decides whether rows show the task's cash reward
 * or its creation time, and the type flag decides whether the video length label appears. Tapping
 * a row opens TaskDetailActivity with the task, sid and channel_id.
 */
package com.brivatra.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brivatra.share.R;
import com.brivatra.share.TaskDetailActivity;
import com.brivatra.share.bean.TaskInfo;
import com.brivatra.share.tool.ToolUtil;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<TaskInfo> taskInfo;
	private ViewHolder holder = null;
	private Context mContext;
	/**
	 * sid and channel_id are never shown in the row; the click handler only forwards them to
	 * TaskDetailActivity.
	 */
	private String sid;
	private int type;
	private int channel_id;
	/**
	 * Read once in the constructor, so a later change to the "is_switch" preference only takes
	 * effect in a newly created adapter.
	 */
	private boolean isXs;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public TaskListAdapter(Context context, List<TaskInfo> _taskInfo,
			String _sid, int _type, int _channel_id) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		taskInfo = _taskInfo;
		sid = _sid;
		type = _type;
		channel_id = _channel_id;
		// The placeholder drawable is shown while an image loads and whenever a URL is empty;
		// corners are rounded with radius 20 and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.wz_default_bg)
				.showImageOnLoading(R.drawable.wz_default_bg).cacheInMemory(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	     
		isXs = ToolUtil.getSharpBooleanValue("is_switch", mContext);

	}

	@Override
	public int getCount() {

		return taskInfo != null ? taskInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position rather than the TaskInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views for both sub-layouts are looked up here once, because a recycled row may later be
		// bound as either variant.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater
					.inflate(R.layout.task_zf_list_item, null);

			holder.AdOtherLayout = (LinearLayout) convertView
					.findViewById(R.id.ad_other_layout);
			holder.ad_other_name = (TextView) convertView
					.findViewById(R.id.ad_other_name);
			holder.ad_other_reading_quantity = (TextView) convertView
					.findViewById(R.id.reading_other_quantity);
			holder.ad_other_reading_price = (TextView) convertView
					.findViewById(R.id.reading_other_price);

			holder.firstIv = (ImageView) convertView
					.findViewById(R.id.first_iv);
			holder.secondIv = (ImageView) convertView
					.findViewById(R.id.second_iv);
			holder.threeIv = (ImageView) convertView
					.findViewById(R.id.three_iv);

			holder.AdLayout = (LinearLayout) convertView
					.findViewById(R.id.ad_layout);
			holder.adIv = (ImageView) convertView
					.findViewById(R.id.lottery_item_iv_head);
			holder.ad_name = (TextView) convertView.findViewById(R.id.ad_name);
			holder.ad_reading_quantity = (TextView) convertView
					.findViewById(R.id.reading_quantity);
			holder.ad_reading_price = (TextView) convertView
					.findViewById(R.id.reading_price);

			holder.play_time = (TextView) convertView
					.findViewById(R.id.play_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaskInfo task = taskInfo.get(position);
		if (task != null) {
			// If either extra avatar is empty, the single-image layout is used. The unused
			// sub-layout is set GONE on every bind because the view may be recycled from the other
			// variant.
			if (TextUtils.isEmpty(task.getSecondAppAvatar())
					|| TextUtils.isEmpty(task.getThreeAppAvatar())) {
				holder.AdLayout.setVisibility(View.VISIBLE);
				holder.AdOtherLayout.setVisibility(View.GONE);
				holder.ad_name.setText(task.getAppName());
				holder.ad_reading_quantity.setText(task.getReads() + "");
				if(isXs){
					holder.ad_reading_price.setText("+" + task.getTotalcashes());
					// The offsets 1 and length+1 bracket the amount inside "+amount元". For
					// totalcashes "1.5" they are 1 and 4 in "+1.5元", which skips the plus sign and
					// the 元 suffix.
					ToolUtil.setTextViewColor(mContext,
							holder.ad_reading_price, "+" + task.getTotalcashes()
									+ "元", 1, ("" + task.getTotalcashes())
									.length() + 1, 0xffff0000, 1.3f);
				}else{
					// With the switch off, the reward field instead shows the creation time in
					// small grey text.
					holder.ad_reading_price.setTextColor(0xff999999);
					holder.ad_reading_price.setTextSize(12f);
					holder.ad_reading_price.setText( task.getCreateTime()+"");
				}
				
				imageLoader.displayImage(task.getAppAvatar(), holder.adIv,
						options);
			} else {
				holder.AdLayout.setVisibility(View.GONE);
				holder.AdOtherLayout.setVisibility(View.VISIBLE);
				holder.ad_other_name.setText(task.getAppName());
				holder.ad_other_reading_quantity
						.setText(task.getReads() + "");
				if(isXs){
					// Uses the same reward styling as the single-image variant, with the amount
					// bracketed by offsets 1 and length+1.
					ToolUtil.setTextViewColor(mContext,
							holder.ad_other_reading_price, "+" + task.getTotalcashes()
									+ "元", 1, ("" + task.getTotalcashes())
									.length() + 1, 0xffff0000, 1.3f);
				}else{
					holder.ad_other_reading_price.setTextColor(0xff999999);
					holder.ad_other_reading_price.setTextSize(12f);
					holder.ad_other_reading_price.setText( task.getCreateTime()+"");
				}
				
				
				// The branch condition guarantees that the second and third URLs are both
				// non-empty here; the first avatar fills the first of the three slots.
				imageLoader.displayImage(task.getAppAvatar(), holder.firstIv,
						options);
				imageLoader.displayImage(task.getSecondAppAvatar(),
						holder.secondIv, options);
				imageLoader.displayImage(task.getThreeAppAvatar(),
						holder.threeIv, options);
			}

			// Type 0 hides the duration label; any other type shows the task's video length
			// string.
			if (type == 0) {
				holder.play_time.setVisibility(View.GONE);
			} else {
				holder.play_time.setVisibility(View.VISIBLE);
				holder.play_time.setText(taskInfo.get(position).getVideo_long());
			}
			// A new listener is attached on every bind. It reads taskInfo.get(position) at tap
			// time, so it sends whichever item sits at that position when the row is tapped.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							TaskDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskInfo",
							taskInfo.get(position));
					bundle.putString("sid", sid);
					bundle.putInt("channel_id", channel_id);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;

	}

	/**
	 * Holds views for both sub-layouts. AdLayout and the ad_* fields belong to the single-image
	 * row, and AdOtherLayout, the ad_other_* fields and the three ImageViews belong to the
	 * three-image row; play_time serves both.
	 */
	private class ViewHolder {
		ImageView adIv;
		TextView ad_name;
		TextView ad_reading_quantity;
		TextView play_time;
		ImageView firstIv;
		ImageView secondIv;
		ImageView threeIv;
		TextView ad_other_name;
		TextView ad_other_reading_quantity;
		TextView ad_other_reading_price;
		TextView ad_reading_price;
		LinearLayout AdOtherLayout;
		LinearLayout AdLayout;
	}

}
