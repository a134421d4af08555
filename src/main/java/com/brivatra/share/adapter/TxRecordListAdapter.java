package com.brivatra.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatra.share.R;
import com.brivatra.share.bean.TxInfo;

import java.util.List;

/**
 * List adapter for withdrawal records, showing time, amount with channel, and review status.
 */
public class TxRecordListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<TxInfo> taskInfo;
	private ViewHolder holder = null;
	private Context mContext;
	private String sid;
	

	public TxRecordListAdapter(Context context, List<TxInfo> _taskInfo, String _sid ) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		taskInfo = _taskInfo;
		sid = _sid;

	}

	@Override
	public int getCount() {

		return taskInfo != null ? taskInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {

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
					.inflate(R.layout.tx_record_item, null);

			holder.timeTv = (TextView) convertView
					.findViewById(R.id.tx_record_time);
			
			holder.CashTv = (TextView) convertView
					.findViewById(R.id.tx_record_cash);
			holder.statusTv = (TextView) convertView
					.findViewById(R.id.tx_record_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TxInfo task = taskInfo.get(position);
		if (task != null) {
			holder.timeTv.setText(task.getCreateTime());
			// an 11-character account is a phone number, so the payout was a phone top-up
			holder.CashTv.setText((task.getThirduser().length() == 11 ?"话费充值":"微信提现")+task.getTotalcashes()+"元");
			// Status 0 is under review, 1 failed and 2 paid; any other value leaves the previous
			// text and colour of a recycled row in place.
			if(task.getStatus()==0){
				holder.statusTv.setTextColor(0xff439512);
				holder.statusTv.setText("审核中");
			}else if(task.getStatus()==1){
				holder.statusTv.setTextColor(0xfff64b4b);
				holder.statusTv.setText("提现失败");
			}else if(task.getStatus()==2){
				holder.statusTv.setTextColor(0xff8a8a8a);
				holder.statusTv.setText("成功打款");
			}
			
		}
		return convertView;

	}

	private class ViewHolder {
		TextView timeTv;
		TextView CashTv;
		TextView statusTv;
	}
}
