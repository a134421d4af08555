/*
 * Loads the list of share tasks. onCreate binds the views, reads the user from the intent, reads
 * the sid from stored preferences and requests the list. On the UI thread a non-empty, parsable
 * reply refills the list and sets a new adapter that carries sid and userInfo. An empty or
 * unparsable reply shows the empty-state panel, and a failed request shows it with the failure
 * icon and a retry message. Tapping the panel hides it, shows the bar and requests again.
 */
package com.brivatra.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatra.share.adapter.BtkTaskListAdapter;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.BtkInfo;
import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.btkhttp.BtkRequestMoneyList;
import com.brivatra.share.btkhttp.BtkResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表 类
 */
public class BtkTaskListActivity extends BaseActivity {
	private Context mContext;
	private ListView mListView;// 主题列表
	private ProgressBar bar;	//进度条
	private LinearLayout NoDataLL;	//没有数据布局
	private ImageView NoDataIv;		//没有数据图标
	private TextView Tip;	//没有数据提示语
	/**
	 * Reused across reloads: cleared and refilled in place, then handed to a fresh adapter.
	 */
	private List<BtkInfo> TaskInfoList = new ArrayList<BtkInfo>(); 
	private BtkTaskListAdapter mAdapter;
	private UserInfo userInfo;  // 用户信息
	
	public static final int SET_NEWSLIST = 0;

	private int channel_id = 25;
	private String sid="";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btk_detail_layout);
		mContext = this;
		bar=(ProgressBar)findViewById(R.id.progress_wv);
		NoDataLL=(LinearLayout)findViewById(R.id.get_data_no_result);
		NoDataIv=(ImageView)findViewById(R.id.get_data_fail);
		Tip=(TextView)findViewById(R.id.get_data_head_tip);
		// Must run before the list request so the adapter built in onSuccess gets the user.
		receiveMessage(); //接受传递信息
		NoDataLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The bar shows and the panel hides until a callback restores one of them.
				bar.setVisibility(View.VISIBLE);
				NoDataLL.setVisibility(View.GONE);
				// Reads the sid field at tap time, so it sees the value stored below.
				getReplayRwList(sid, channel_id, true);
			}
		});
		//关闭
		ImageView back = (ImageView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BtkTaskListActivity.this.finish();
			}
		});
		mListView = (ListView) findViewById(R.id.mListView);

		// The session id comes from the stored "ssid" value, not from the intent, and is set
		// before the first request.
		sid=ToolUtil.getSharpValue("ssid", mContext);
		getReplayRwList(sid, channel_id, false);
	}

	// 接受外部传递信息
	private void receiveMessage() {
		try {
			Intent intent = getIntent();
			if (null != intent) {
				Bundle infod = intent.getExtras();
				if (null != infod) {
					userInfo=(UserInfo)infod.getSerializable("userInfo"); //用户信息传递过来
					ToolUtil.log("---------   receiveMessage userInfo="+userInfo);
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
	
	
	
	
	public void getReplayRwList(final String sid, int channel_id, final boolean isShowHead) {
		BtkRequestMoneyList.doPostGetTasks(sid, 1, true, new BtkResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final String responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(responseInfo)) {
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							List<BtkInfo> list = DataParseComm.parseBtkInfoList(responseInfo);
							// Null from the parser means no usable list; an empty non-null list
							// still shows an empty ListView rather than the panel.
							if (null != list) {
								TaskInfoList.clear();
								TaskInfoList.addAll(list);
								// A new adapter is built on every successful load, carrying the
								// current sid and userInfo to the rows.
								mAdapter = new BtkTaskListAdapter(mContext, TaskInfoList,sid,userInfo);
								mListView.setAdapter(mAdapter);
							}else {
								mListView.setVisibility(View.GONE);
								bar.setVisibility(View.GONE);
								NoDataLL.setVisibility(View.VISIBLE);
								NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
								Tip.setText("无数据");
							}
	
						} else {
							mListView.setVisibility(View.GONE);
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.VISIBLE);
							NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
							Tip.setText("无数据");
						}
	
					}
				});
			}
	
			@Override
			public void onFailed(int nTaskId, String responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mListView.setVisibility(View.GONE);
						bar.setVisibility(View.GONE);
						NoDataLL.setVisibility(View.VISIBLE);
						// The failure icon and message tell a failed request apart from the
						// empty-reply case above, which uses get_data_empty.
						NoDataIv.setBackgroundResource(R.drawable.get_data_fail);
						Tip.setText("获取数据失败，请重试");
					}
				});
			}
			
			@Override
			public void onCanceled(int nTaskId) {
			}
		});
	}
}
