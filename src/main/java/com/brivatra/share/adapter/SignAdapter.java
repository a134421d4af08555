/*
 * Binds a list of NewTaskInfo rows to the sign_item layout. Each row shows the task's name, an
 * optional "+price" label and a status button whose look depends on whether the status is
 * "uncomplete". getView reuses recycled rows through a ViewHolder stored as the view's tag, and it
 * rebinds every field on each call, including the button's click listener. The constructor's type
 * flag picks which row positions get click actions. Those actions open an in-app page, broadcast
 * an index on the "cn.dk.login" action, or open BindGzhActivity, and most of them then finish the
 * hosting Activity.
 */
package com.brivatra.share.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brivatra.share.BindGzhActivity;
import com.brivatra.share.HelpActivity;
import com.brivatra.share.R;
import com.brivatra.share.app.ConstantsApp;
import com.brivatra.share.bean.NewTaskInfo;

import java.util.List;

public class SignAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<NewTaskInfo> taskInfo;
	/**
	 * getView reassigns this at the start of every call, from a new holder or from the recycled
	 * view's tag, so it only refers to the row being bound.
	 */
	private ViewHolder holder = null;
	/**
	 * Kept as an Activity rather than a plain Context because the click handlers call finish() on
	 * it.
	 */
	private Activity mContext;
	/**
	 * 0 selects the four-action row set; any other value selects the two-action set.
	 */
	private int type;

	public SignAdapter(Activity context, List<NewTaskInfo> _taskInfo,int _type) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		taskInfo = _taskInfo;
		type = _type;
	}

	@Override
	public int getCount() {

		return taskInfo != null ? taskInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the NewTaskInfo; callers that want the data must index
		// the list they passed in.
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

			convertView = layoutInflater.inflate(R.layout.sign_item, null);

			holder.taskName = (TextView) convertView
					.findViewById(R.id.task_name);
			holder.taskPrice = (TextView) convertView
					.findViewById(R.id.task_price);
			holder.taskZt = (Button) convertView.findViewById(R.id.task_zt);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewTaskInfo task = taskInfo.get(position);
		// A null entry is left unbound and the view is returned as it is.
		if (task != null) {
			holder.taskName.setText(task.getTaskName());
			// A zero price such as "0" or "0.00" hides the price label; visibility is reset on
			// every bind because rows are recycled.
			if (!task.getTaskPrice().matches("[0.]*")) {
				holder.taskPrice.setVisibility(View.VISIBLE);
				holder.taskPrice.setText("+" + task.getTaskPrice());
			} else {
				holder.taskPrice.setVisibility(View.GONE);
			}
			// Any status other than exactly "uncomplete" is drawn as done, with the completed
			// background and the label "已完成"; "uncomplete" gets the in-progress background and
			// "去完成".
			if (!task.getStatus().equals("uncomplete")) {
				holder.taskPrice.setTextColor(0xfff8290e);
				holder.taskZt.setBackgroundResource(R.drawable.task_complete_bg);
				holder.taskZt.setText("已完成");
			} else {
				holder.taskPrice.setTextColor(0xff333333);
				holder.taskZt.setBackgroundResource(R.drawable.tasking_bg);
				holder.taskZt.setText("去完成");
			}
			// With type 0 only the first four rows get a click action and otherwise only the first
			// two; other rows get none.
			holder.taskZt.setOnClickListener(null);
			// The listener is cleared just above so that a recycled button from a row with an
			// action does not keep that row's handler.
			if (type == 0) {
				if (position == 0) {
					holder.taskZt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									HelpActivity.class);
							Bundle bundle = new Bundle();
							// The page address is the configured upload host with "Qzk/qzxt"
							// appended; HelpActivity receives it under "url" and the page title
							// under "Title".
							bundle.putString("url", ConstantsApp.UP_LOADIMAGE_HOST + "Qzk/qzxt");
							bundle.putString("Title", "推客学堂");
							intent.putExtras(bundle);
							mContext.startActivity(intent);
							// Finishing closes the hosting Activity after the new screen is
							// launched.
							mContext.finish();
						}
					});
				} else if (position == 1) {
					holder.taskZt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("index", 0);
							// Sends a broadcast on the "cn.dk.login" action carrying index 0;
							// whatever receiver is registered for that action handles the index.
							intent.setAction("cn.dk.login");
							mContext.sendBroadcast(intent);
							mContext.finish();
						}
					});
				} else if (position == 2) {
					holder.taskZt.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("index", 2);
							intent.setAction("cn.dk.login");
							mContext.sendBroadcast(intent);
							mContext.finish();
						}
					});
				} else if (position == 3) {
					holder.taskZt.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// Unlike the other actions, this one leaves the hosting Activity open.
							mContext.startActivity(new Intent(mContext, BindGzhActivity.class));
						}
					});
				}
			} else {
				// A non-zero type moves the two broadcast actions to positions 0 and 1, keeping
				// the same index values 0 and 2.
				if (position == 0) {
					holder.taskZt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("index", 0);
							intent.setAction("cn.dk.login");
							mContext.sendBroadcast(intent);
							mContext.finish();
						}
					});
				} else if (position == 1) {
					holder.taskZt.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("index", 2);
							intent.setAction("cn.dk.login");
							mContext.sendBroadcast(intent);
							mContext.finish();
						}
					});
				}
			}
		}
		return convertView;

	}

	/**
	 * Caches the three child views once per inflated row, so later binds of a recycled row skip
	 * findViewById.
	 */
	private class ViewHolder {
		TextView taskName;
		TextView taskPrice;
		Button taskZt;
	}
}
