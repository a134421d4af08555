/*
 * Lists withdrawal records in the tx_record_item layout. Each row shows the creation time, a
 * payout line built from the account kind and the amount, and a coloured status label. Rows are
 * reused through a ViewHolder stored as the view's tag.
 */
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

public class TxRecordListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<TxInfo> txInfo;
	private ViewHolder holder = null;
	private Context mContext;
	private String sid;
	

	public TxRecordListAdapter(Context context, List<TxInfo> _txInfo, String _sid ) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		txInfo = _txInfo;
		sid = _sid;

	}

	@Override
	public int getCount() {

		return txInfo != null ? txInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position rather than the TxInfo at that position.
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
		TxInfo tx = txInfo.get(position);
		if (tx != null) {
			holder.timeTv.setText(tx.getCreateTime());
			// an 11-character account is a phone number, so the payout was a phone top-up
			holder.CashTv.setText((tx.getThirduser().length() == 11 ?"话费充值":"微信提现")+tx.getTotalcashes()+"元");
			// Status 0 is under review, 1 is a failed withdrawal and 2 is paid out; each is shown
			// with its own text colour.
			if(tx.getStatus()==0){
				holder.statusTv.setTextColor(0xff439512);
				holder.statusTv.setText("审核中");
			}else if(tx.getStatus()==1){
				holder.statusTv.setTextColor(0xfff64b4b);
				holder.statusTv.setText("提现失败");
			}else if(tx.getStatus()==2){
				holder.statusTv.setTextColor(0xff8a8a8a);
				holder.statusTv.setText("成功打款");
			}
			
		}
		return convertView;

	}

	/**
	 * Caches the three TextViews found once per inflated row.
	 */
	private class ViewHolder {
		TextView timeTv;
		TextView CashTv;
		TextView statusTv;
	}
}
