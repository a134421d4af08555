/*
 * Shows a paged list of ShouTuInfo records for the session id stored under key ssid, optionally
 * with a header showing the TDCount and Cash values passed in by the launching screen. onCreate
 * reads the extras, binds the views, starts the first-page load and registers a receiver, in that
 * order. getTudiRecordList is the only loader: what 0 reloads page 1 and replaces the list, and
 * any other value fetches page + 1 and appends it. The tap-to-retry view, the list's load-more
 * callback and the cn.dk.fresh.tx broadcast all go through it, sharing page, ShoutuInfoList and
 * the adapter across calls.
 */
package com.brivatra.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatra.share.adapter.ShoutuListAdapter;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.ShouTuInfo;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;
import com.brivatra.share.view.ScollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取收徒收益记录列表
 */
public class TuDiRecordListActivity extends BaseActivity {
	private ScollListView pullScrollView;
	private ShoutuListAdapter shoutuListAdapter;
	private List<ShouTuInfo> ShoutuInfoList = new ArrayList<ShouTuInfo>();
	private Context mContext;
	private String sid;
	/**
	 * Number of the last page loaded successfully. It is set to 1 after a first-page load and
	 * raised by one after each appended page. A failed load leaves it unchanged, so the next
	 * load-more asks for the same page again.
	 */
	private int page;
	/**
	 * A response with exactly this many rows counts as a full page, and any shorter response
	 * counts as the last page.
	 */
	private int pageCount = 10;
	private ProgressBar bar;
	private LinearLayout NoDataLL;
	private ImageView NoDataIv;
	private TextView Tip;
	private Receiver receiver;
	private RelativeLayout HeadRl;
	private TextView TDnumTv, TotleCash;
	/**
	 * Defaults to true so the header stays hidden when the screen is opened without extras.
	 */
	private boolean hide = true;
	private String TDCount, Cash;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_record_layout);
		mContext = TuDiRecordListActivity.this;
		sid = ToolUtil.getSharpValue("ssid", mContext);
		receiveMessage();
		initControl();
		registerReceiver();
	}

	// 接收来自其他页面传来的消息
	private void receiveMessage(){
		try {
			Intent intent = getIntent();
			if(intent != null){
				Bundle infod = intent.getExtras();
				if(infod != null){
					// Bundle.getBoolean returns false when the key is absent, so extras that lack
					// "hide" make the header visible.
					hide = infod.getBoolean("hide");
					TDCount = infod.getString("TDCount");
					Cash = infod.getString("Cash");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		NoDataLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoDataLL.setVisibility(View.GONE);
				bar.setVisibility(View.VISIBLE);
				pullScrollView.setVisibility(View.GONE);
				// what 0 reloads from page 1 and clears the current rows on success. isShowHead
				// true also makes a successful reload call onRefreshComplete.
				getTudiRecordList(sid, 0, true);
			}
		});

		pullScrollView = (ScollListView) findViewById(R.id.new_result_lv);
		pullScrollView.setOnLoadMoreListener(new ScollListView.OnLoadingListener() {
			@Override
			public void onLoading() {
				// Any non-zero what means load-more, so the request asks for page + 1.
				getTudiRecordList(sid, 1, true);
			}
		});

		HeadRl = (RelativeLayout) findViewById(R.id.st_record_head);
		TDnumTv = (TextView) findViewById(R.id.t_tudi_num);
		TotleCash = (TextView) findViewById(R.id.t_income_cash);
		// The header is hidden unless hide is false; either way the first load starts here.
		getTudiRecordList(sid, 0, false);
		if (hide || (TDnumTv == null && TotleCash == null)) {
			HeadRl.setVisibility(View.GONE);
		} else {
			HeadRl.setVisibility(View.VISIBLE);
			TDnumTv.setText(TDCount + "个");
			TotleCash.setText(Cash + "元");
		}

		ImageView back = (ImageView) findViewById(R.id.st_record_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * isShowHead only decides whether a successful first-page load calls onRefreshComplete. It has
	 * no effect on load-more or on error handling.
	 */
	public void getTudiRecordList(final String sid, final int what, boolean isShowHead) {
		int pno = 1;
		if (what == 0) {
			pno = 1;
		} else {
			pno = page + 1;
		}

		RequestMoneyList.doPostTudiList(sid, pno, true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (responseInfo.getStatus() == 200) {
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.GONE);
							pullScrollView.setVisibility(View.VISIBLE);
							List<ShouTuInfo> info = DataParseComm.parseShouTuInfoList(responseInfo.getResult());
							if (info != null && info.size() > 0) {
								// Example: 10 rows pass true to stopLoadMore and set page to 1, so
								// a later load-more asks for page 2. If that returns 7 rows, false
								// is passed and page becomes 2.
								if (info.size() == pageCount) {
									pullScrollView.stopLoadMore(true, "");
								} else {
									pullScrollView.stopLoadMore(false, "");
								}

								// A first-page result replaces the list and installs a new
								// adapter, so a retry or broadcast reload drops any pages appended
								// before it.
								if (what == 0) {
									page = 1;
									ShoutuInfoList.clear();
									ShoutuInfoList.addAll(info);
									shoutuListAdapter = new ShoutuListAdapter(mContext, ShoutuInfoList);
									pullScrollView.setAdapter(shoutuListAdapter);
									if (isShowHead)
										pullScrollView.onRefreshComplete("获取成功");
								} else {
									page = page + 1;
									ShoutuInfoList.addAll(info);
									// Load-more relies on the adapter built by an earlier
									// successful first-page load and only tells it that the shared
									// list grew.
									shoutuListAdapter.notifyDataSetChanged();
								}
							} else {
								// An empty page during load-more leaves the current rows on screen
								// and ends load-more.
								if (what == 0) {
									bar.setVisibility(View.GONE);
									NoDataLL.setVisibility(View.VISIBLE);
									pullScrollView.setVisibility(View.GONE);
									NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
									Tip.setText("哎呦~还没有记录...");
								} else {
									pullScrollView.stopLoadMore(false, "");
								}
							}
						} else {
							// A non-200 status is shown as an empty list, with the empty icon and
							// text. onFailed instead shows the failure icon and the network
							// message.
							if (what == 0) {
								bar.setVisibility(View.GONE);
								NoDataLL.setVisibility(View.VISIBLE);
								pullScrollView.setVisibility(View.GONE);
								NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
								Tip.setText("哎呦~还没有记录...");
							} else {
								pullScrollView.stopLoadMore(false, "");
							}
						}
					}
				});
			}

			@Override
			public void onFailed(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Failures during load-more keep the rows already shown and end load-more.
						if (what == 0) {
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.VISIBLE);
							pullScrollView.setVisibility(View.GONE);
							NoDataIv.setBackgroundResource(R.drawable.get_data_fail);
							Tip.setText("获取失败，请检查你的网络");
						} else {
							pullScrollView.stopLoadMore(false, "");
						}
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
				// Reloads page 1 without the refresh-complete call, so another screen can refresh
				// this list by sending cn.dk.fresh.tx.
				if (intent.getAction().equals("cn.dk.fresh.tx")) {
					getTudiRecordList(sid, 0, false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
}
