/*
 * Fetches one unpaged list of TxInfo records for the session id stored under key ssid and shows
 * it, or shows an empty or failure view in its place. onCreate registers a receiver, binds the
 * views, reads the session id and starts the first load. getTxRecordList is the only loader: the
 * retry icon and the cn.dk.fresh.tx broadcast both call it. Each successful non-empty result
 * replaces TxInfoList and installs a new TxRecordListAdapter. TuDiRecordListActivity handles the
 * same broadcast action, so one broadcast refreshes both lists while both receivers are
 * registered.
 */
package com.brivatra.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatra.share.adapter.TxRecordListAdapter;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.TxInfo;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取提现记录
 *
 */
public class TxRecordListActivity extends BaseActivity {
	private ListView resultLv;
	private TxRecordListAdapter TxAdapter;
	private List<TxInfo> TxInfoList = new ArrayList<TxInfo>();
	private Context mContext;

	private ProgressBar bar;
	private LinearLayout NoDataLL;
	private ImageView NoDataIv;
	TextView Tip;
	private String sid;
	private Receiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tx_record_layout);
		mContext = TxRecordListActivity.this;
		registerReceiver();
		initControl();
		sid = ToolUtil.getSharpValue("ssid", mContext);
		getTxRecordList(sid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private void registerReceiver() {
		receiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.dk.fresh.tx");
		registerReceiver(receiver, intentFilter);
	}

	public void initControl() {
		bar = (ProgressBar) findViewById(R.id.progress_wv);
		NoDataLL = (LinearLayout) findViewById(R.id.get_data_no_result);
		NoDataIv = (ImageView) findViewById(R.id.get_data_fail);
		Tip = (TextView) findViewById(R.id.get_data_head_tip);
		// Only the icon inside the empty view retries here, unlike the record list screen where
		// the whole empty layout is tappable.
		NoDataIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry shows the progress bar and hides the empty view before reloading with the
				// current sid field.
				bar.setVisibility(View.VISIBLE);
				NoDataLL.setVisibility(View.GONE);
				getTxRecordList(sid);
			}
		});

		resultLv = (ListView) findViewById(R.id.new_result_lv);
	}

	public void getTxRecordList(final String sid) {
		RequestMoneyList.doPostGetTxRecord(sid, true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (responseInfo.getStatus() == 200) {
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.GONE);
							resultLv.setVisibility(View.VISIBLE);
							// Rows are parsed from the response's message field, not its result
							// field as the paged record list does.
							List<TxInfo> list = DataParseComm.parseTxRecordInfoList(responseInfo.getMessage());
							if (list != null && list.size() > 0) {
								TxInfoList.clear();
								TxInfoList.addAll(list);
								TxAdapter = new TxRecordListAdapter(mContext, TxInfoList,sid);
								resultLv.setAdapter(TxAdapter);
							} else {
								// A 200 response with no rows shows the empty view. The progress
								// bar was already hidden above.
								NoDataLL.setVisibility(View.VISIBLE);
								resultLv.setVisibility(View.GONE);
								NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
								Tip.setText("哎呦~还没有记录...");
							}
						} else {
							// A non-200 status shows the same empty icon and text as an empty
							// list, not the failure state that onFailed uses.
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.VISIBLE);
							resultLv.setVisibility(View.GONE);
							NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
							Tip.setText("哎呦~还没有记录...");
						}
					}
				});
			}

			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A transport failure swaps the list for the failure icon and network
						// message. Tapping that icon retries.
						bar.setVisibility(View.GONE);
						NoDataLL.setVisibility(View.VISIBLE);
						resultLv.setVisibility(View.GONE);
						NoDataIv.setBackgroundResource(R.drawable.get_data_fail);
						Tip.setText("获取失败，请检查你的网络");
					}
				});
			}

			@Override
			public void onCanceled(int nTaskId) {
			}
		});
	}
	
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Reloads the whole list. The receiver is active from onCreate until onDestroy
				// unregisters it.
				if(intent.getAction().equals("cn.dk.fresh.tx")){
					getTxRecordList(sid);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
}
