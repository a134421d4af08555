/*
 * Turns a list of BtkInfo reward tasks into rows showing picture, title, share text, per-read
 * reward and total reward. The constructor fixes the context, list, sid and user for the adapter's
 * lifetime. Each bound row gets a click listener that packs the task at that position, together
 * with sid and userInfo, into a Bundle and starts BtkTaskDetailActivity. Rows are recycled through
 * a ViewHolder stored as the view tag.
 */
package com.brivatra.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivatra.share.BtkTaskDetailActivity;
import com.brivatra.share.R;
import com.brivatra.share.bean.BtkInfo;
import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.tool.Options;

import java.util.List;

/**
 * List adapter for reward tasks; tapping a row opens BtkTaskDetailActivity with the task, sid
 * and user.
 */
public class BtkTaskListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<BtkInfo> taskInfo;
	private ViewHolder holder = null;
	/**
	 * Kept to start the detail activity from a row click, not only to inflate rows.
	 */
	private Context mContext;
	/**
	 * Passed unchanged, with userInfo, to every detail screen opened from this list.
	 */
	private String sid;
	private UserInfo userInfo;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public BtkTaskListAdapter(Context context, List<BtkInfo> _taskInfo, String _sid,
			UserInfo _userInfo) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		taskInfo = _taskInfo;
		sid = _sid;
		userInfo = _userInfo;
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return taskInfo != null ? taskInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the BtkInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.task_btk_item, null);
			holder.picIv = (ImageView) convertView.findViewById(R.id.btk_pic);
			holder.titleTv = (TextView) convertView.findViewById(R.id.btk_title);
			holder.contentTv = (TextView) convertView.findViewById(R.id.btk_content);
			holder.cashTv = (TextView) convertView.findViewById(R.id.btk_cash);
			holder.totalTv = (TextView) convertView.findViewById(R.id.btk_total);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BtkInfo task = taskInfo.get(position);
		if (task != null) {
			holder.titleTv.setText(task.getTitle());
			holder.contentTv.setText(task.getShareContent());
			// Same units as BtkTaskDetailActivity: unit price / 2 fen per read, total / 200 yuan.
			holder.cashTv.setText("悬赏" + task.getCash() / 2 + "分/阅读");
			// Integer division drops the remainder. For example, cash 15 shows 7 and totleCash
			// 1050 shows 5.
			holder.totalTv.setText("总奖励" + task.getTotleCash() / 200 + "元");
			imageLoader.displayImage(task.getPics(), holder.picIv, options);
			// Set on every bind, so it replaces the listener left by the row's previous position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, BtkTaskDetailActivity.class);
					Bundle bundle = new Bundle();
					// The task is looked up again at click time, from the list as it is when
					// tapped.
					bundle.putSerializable("taskInfo", taskInfo.get(position));
					bundle.putString("sid", sid);
					bundle.putSerializable("userInfo", userInfo);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView picIv;
		TextView titleTv;
		TextView contentTv;
		TextView cashTv;
		TextView totalTv;
	}
}
