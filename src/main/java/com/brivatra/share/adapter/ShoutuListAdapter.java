/*
 * Shows apprentice records one per row. Each row gets the nickname, the registration date, a
 * contribution amount in yuan and a single line joining the three stage values. Rows are recycled
 * through the ViewHolder stored as each view's tag.
 */
package com.brivatra.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatra.share.R;
import com.brivatra.share.bean.ShouTuInfo;

import java.util.List;

/**
 * List adapter for apprentice records: nickname, sign-up date, income brought in and the three
 * reward stages. The list is kept by reference, so appends show after notifyDataSetChanged.
 */
public class ShoutuListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<ShouTuInfo> shoutuInfo;
	private ViewHolder holder = null;

	public ShoutuListAdapter(Context context, List<ShouTuInfo> _shoutuInfo) {
		layoutInflater = LayoutInflater.from(context);
		shoutuInfo = _shoutuInfo;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return shoutuInfo != null ? shoutuInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ShouTuInfo.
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
			convertView = layoutInflater.inflate(R.layout.st_record_item, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.st_name);
			holder.timeTv = (TextView) convertView.findViewById(R.id.st_time);
			holder.incomeTv = (TextView) convertView.findViewById(R.id.st_income);
			holder.stageTv = (TextView) convertView.findViewById(R.id.st_stage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShouTuInfo st = shoutuInfo.get(position);
		// A null entry leaves the recycled row's old text showing.
		if (st != null) {
			holder.nameTv.setText(st.getNickname());
			holder.timeTv.setText(st.getRegdate());
			holder.incomeTv.setText("贡献" + st.getIncome() + "元");
			// The three stage values share one TextView, separated by spaces, and are shown
			// exactly as their getters return them.
			holder.stageTv.setText("首次转发：" + st.getFirstJd() + "   首次收益："
					+ st.getSecondJd() + "   提现红包：" + st.getThreeJd());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTv;
		TextView timeTv;
		TextView incomeTv;
		TextView stageTv;
	}
}
