/*
 * Binds a list of TxInfo withdrawal entries to all_tx_record_item rows, one row per list element.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag. It then sets the
 * nickname, the amount inside a fixed success message, the creation time, and the avatar loaded by
 * the shared ImageLoader with the head options. The list is held by reference, so changes show
 * after notifyDataSetChanged.
 */
package com.brivatra.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatra.share.tool.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivatra.share.R;
import com.brivatra.share.bean.TxInfo;

import java.util.List;

/**
 * List adapter for the withdrawal feed of all users: avatar, nickname, amount and time.
 */
public class AllTxRecordListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<TxInfo> txInfo;
	private ViewHolder holder = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public AllTxRecordListAdapter(Context context, List<TxInfo> _txInfo) {
		layoutInflater = LayoutInflater.from(context);
		txInfo = _txInfo;
		options = Options.getHeadOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return txInfo != null ? txInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the TxInfo; a caller that needs the entry must index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.all_tx_record_item, null);
			holder.headIv = (ImageView) convertView.findViewById(R.id.all_tx_head);
			holder.nameTv = (TextView) convertView.findViewById(R.id.all_tx_name);
			holder.cashTv = (TextView) convertView.findViewById(R.id.all_tx_cash);
			holder.timeTv = (TextView) convertView.findViewById(R.id.all_tx_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TxInfo tx = txInfo.get(position);
		// A null entry leaves the recycled row's previous contents in place.
		if (tx != null) {
			holder.nameTv.setText(tx.getNickName());
			holder.cashTv.setText("成功提现" + tx.getTotalcashes() + "元");
			holder.timeTv.setText(tx.getCreateTime());
			imageLoader.displayImage(tx.getPortrait(), holder.headIv, options);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView headIv;
		TextView nameTv;
		TextView cashTv;
		TextView timeTv;
	}
}
