/*
 * Lists task records in the task_record_item layout, showing each task's name, creation time and
 * earned cash. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package com.brivatra.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatra.share.R;
import com.brivatra.share.bean.TaskInfo;
import com.brivatra.share.tool.ToolUtil;

import java.util.List;

public class TaskRecordListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<TaskInfo> taskInfo;
	private ViewHolder holder = null;
	private Context mContext;
	

	public TaskRecordListAdapter(Context context, List<TaskInfo> _taskInfo) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		taskInfo = _taskInfo;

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
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater
					.inflate(R.layout.task_record_item, null);

			holder.name = (TextView) convertView
					.findViewById(R.id.task_name);
			
			holder.time = (TextView) convertView
					.findViewById(R.id.task_time);
			holder.LotteryCash = (TextView) convertView
					.findViewById(R.id.task_cash);
			
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaskInfo task = taskInfo.get(position);
		if (task != null) {
			holder.name.setText(task.getAppName());
			holder.time.setText(task.getCreateTime());
			// Only the exact string "0.00" counts as unfinished; it shows "未完成" styled across all
			// three characters (offsets 0 to 3). Any other value, including "0", is shown as an
			// amount.
			if(task.getTotalcashes().equals("0.00")){
				ToolUtil.setTextViewColor(mContext, holder.LotteryCash, "未完成", 0,3, 0xfff54c49, 1.2f);
				
			}else{
				// The styled range runs from 0 to the amount's length. For "2.50" it covers "2.50"
				// in "2.50元" and leaves the 元 suffix unstyled.
				ToolUtil.setTextViewColor(mContext, holder.LotteryCash, task.getTotalcashes()+"元", 0,task.getTotalcashes().length(), 0xfff54c49, 1.3f);
			}
			
		}
		return convertView;

	}

	private class ViewHolder {
		TextView name;
		TextView time;
		TextView LotteryCash;
	}
}
