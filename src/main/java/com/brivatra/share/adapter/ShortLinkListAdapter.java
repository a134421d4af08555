/*
 * Shows each ShortLinkInfo as a row with its title and two labelled links: a QQ link from
 * getShortLink and a WeChat link from getWechatShortLink. getView inflates short_link_list_item
 * only when no recycled view is given, and otherwise reuses the ViewHolder kept in the tag. The
 * adapter keeps the caller's list and reads it on each bind.
 */
package com.brivatra.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatra.share.R;
import com.brivatra.share.bean.ShortLinkInfo;

import java.util.List;

/**
 * List adapter for short links: the title with its QQ and WeChat links.
 */
public class ShortLinkListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<ShortLinkInfo> linkInfo;
	private ViewHolder holder = null;

	public ShortLinkListAdapter(Context context, List<ShortLinkInfo> _linkInfo) {
		layoutInflater = LayoutInflater.from(context);
		linkInfo = _linkInfo;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return linkInfo != null ? linkInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the ShortLinkInfo.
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
			convertView = layoutInflater.inflate(R.layout.short_link_list_item, null);
			holder.titleTv = (TextView) convertView.findViewById(R.id.short_link_title);
			holder.qqTv = (TextView) convertView.findViewById(R.id.short_link_qq);
			holder.wechatTv = (TextView) convertView.findViewById(R.id.short_link_wechat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShortLinkInfo link = linkInfo.get(position);
		// A null entry leaves the recycled row's old text showing.
		if (link != null) {
			holder.titleTv.setText(link.getTitle());
			holder.qqTv.setText("QQ：" + link.getShortLink());
			holder.wechatTv.setText("微信：" + link.getWechatShortLink());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView titleTv;
		TextView qqTv;
		TextView wechatTv;
	}
}
