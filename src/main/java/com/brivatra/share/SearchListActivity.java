/*
 * Shows paged server search results for the keyword passed in the intent under "title". Results
 * load into a pull-to-refresh list. getReplayRwList serves the first load, a refresh and a retry
 * with what = 0, which fetches page 1 and replaces the list, and load-more with what = 1, which
 * fetches the next page and appends it. The shared TaskInfoList and the page counter carry state
 * between calls. Empty or failed results swap the list for a no-data panel, and tapping that panel
 * retries page 1.
 */
package com.brivatra.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatra.share.adapter.TaskListAdapter;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.TaskInfo;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;
import com.brivatra.share.view.ScollListView;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends BaseActivity {

	public static final int SET_NEWSLIST = 0;

	private ImageView back;
	private ProgressBar bar;
	private ImageView NoDataIv;
	private LinearLayout NoDataLL;
	private TextView Tip;

	/**
	 * Backing list for the adapter. A fresh load clears and refills it; a load-more appends to it
	 * and notifies the existing adapter.
	 */
	private List<TaskInfo> TaskInfoList = new ArrayList<TaskInfo>();
	/**
	 * Number of the last page that loaded; it is set to 1 by a fresh load and raised by one after
	 * each successful load-more.
	 */
	private int page;
	private ScollListView mListView;
	private TaskListAdapter mAdapter;
	private TextView Title;

	private String title;
	private Context mContext;
	private String sid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_layout);
		mContext = this;
		bar = (ProgressBar) findViewById(R.id.progress_wv);
		NoDataLL = (LinearLayout) findViewById(R.id.get_data_no_result);
		NoDataIv = (ImageView) findViewById(R.id.get_data_fail);
		Tip = (TextView) findViewById(R.id.get_data_head_tip);
		receiveMessage();
		NoDataLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bar.setVisibility(View.VISIBLE);
				NoDataLL.setVisibility(View.GONE);
				// Shows the progress bar again and reloads page 1 when the no-data or failure
				// panel is tapped.
				getReplayRwList(sid, 0, title, true);
			}
		});

		mListView = (ScollListView) findViewById(R.id.mListView);
		mListView.setonRefreshListener(new ScollListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getReplayRwList(sid, 0, title, true);
			}
		});
		mListView.setOnLoadMoreListener(new ScollListView.OnLoadingListener() {
			@Override
			public void onLoading() {
				// what = 1 asks for page + 1 and appends the rows, which relies on mAdapter
				// already existing from an earlier fresh load.
				getReplayRwList(sid, 1, title, true);
			}
		});
		// The session id must be read before the first request, because the callbacks that
		// getReplayRwList builds capture it as a final parameter.
		sid = ToolUtil.getSharpValue("ssid", mContext);
		getReplayRwList(sid, 0, title, false);
		Title = (TextView) findViewById(R.id.title);
		// Shows the keyword received from the intent; when no title extra was sent this reads
		// "null".
		Title.setText("搜索(" + title + ")");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchListActivity.this.finish();
			}
		});
		super.onCreate(savedInstanceState);
	}

	/**
	 * 接收
	 * */
	private void receiveMessage() {
		try {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle infod = intent.getExtras();
				if (infod != null) {
					// The search keyword is used both as the request term and in the screen title.
					title = infod.getString("title");
					ToolUtil.log("----------  title =" + title);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void getReplayRwList(final String sid, final int what, String title,
			boolean isShowDialog) {
		// The page number sent is 1 when what is 0, otherwise page + 1; for example, after three
		// successful loads page is 3, so load-more requests page 4.
		RequestMoneyList.doPostSearchData(sid, title, what == 0 ? 1 : page + 1,
				true, new ResponseCallBack() {
					@Override
					public void onSuccess(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						SearchListActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (responseInfo.getStatus() == 200) {
									bar.setVisibility(View.GONE);
									NoDataLL.setVisibility(View.GONE);
									mListView.setVisibility(View.VISIBLE);
									List<TaskInfo> list = DataParseComm
											.parseTaskInfoList(responseInfo
													.getResult());
									if (list != null) {
										// A page of exactly 40 rows is treated as possibly
										// followed by more; for example, 25 rows ends paging with
										// the "到底了~" label.
										if (list.size() != 40) {
											mListView
													.onRefreshComplete("到底了~");
											mListView.stopLoadMore(false, "到底了~");
										} else {
											// A full page: more may follow; a pull to refresh ends.
											mListView.stopLoadMore(true, "");
											mListView.onRefreshComplete("获取成功");
										}
										// Creates a new adapter on a fresh load, so that a refresh
										// after several pages shows only page 1.
										if (what == 0) {
											page = 1;
											TaskInfoList.clear();
											TaskInfoList.addAll(list);
											mAdapter = new TaskListAdapter(
													mContext, TaskInfoList,
													sid, 0, 1);
											mListView.setAdapter(mAdapter);
										} else {
											// page rises only after rows arrive, so a failed
											// load-more asks for the same page again next time.
											page++;
											TaskInfoList.addAll(list);
											mAdapter.notifyDataSetChanged();
										}
									} else {
										// A list that cannot be parsed hides the list and shows
										// the empty panel, for load-more as well as for a fresh
										// load.
										mListView.setVisibility(View.GONE);
										bar.setVisibility(View.GONE);
										NoDataLL.setVisibility(View.VISIBLE);
										NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
										Tip.setText("无数据");
									}
								} else {
									// For a non-200 status, a fresh load shows the empty panel,
									// while a load-more only ends the refresh indicator with a
									// failure label.
									if (what == 0) {
										mListView.setVisibility(View.GONE);
										bar.setVisibility(View.GONE);
										NoDataLL.setVisibility(View.VISIBLE);
										NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
										Tip.setText("无数据");
									} else {
										mListView
												.onRefreshComplete("获取失败");
									}
								}
							}

						});
					}

					@Override
					public void onFailed(int nTaskId,
							ResponseInfo responseInfo, Object objExtra) {
						SearchListActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A failed request on a fresh load shows the failure image and a
								// retry hint; the panel's click listener then retries page 1.
								if (what == 0) {
									mListView.setVisibility(View.GONE);
									bar.setVisibility(View.GONE);
									NoDataLL.setVisibility(View.VISIBLE);
									NoDataIv.setBackgroundResource(R.drawable.get_data_fail);
									Tip.setText("获取数据失败，请重试");
								} else {
									mListView.onRefreshComplete("获取失败");
								}
							}
						});
					}

					@Override
					public void onCanceled(int nTaskId) {

					}
				});
	}
}
