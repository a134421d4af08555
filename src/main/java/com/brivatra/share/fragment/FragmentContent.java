/*
 * Fragment that shows one of two record lists for the current session, chosen by the channel_id
 * argument: 0 loads task records and any other value loads withdrawal (tx) records. onCreateView
 * builds the view and starts the first request, and pulling the swipe container repeats it. Each
 * response is posted to the UI thread through the attached activity. The fragment then toggles the
 * progress bar, the list and the no-data panel so only the relevant one shows, and builds a fresh
 * adapter for every non-empty result.
 */
package com.brivatra.share.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatra.share.R;
import com.brivatra.share.adapter.TaskRecordListAdapter;
import com.brivatra.share.adapter.TxRecordListAdapter;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.TaskInfo;
import com.brivatra.share.bean.TxInfo;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;
import com.brivatra.share.view.ScollListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentContent extends Fragment{
	public static final int SET_NEWSLIST=0;
	private ProgressBar bar;
	private LinearLayout NoDataLL;
	private ImageView NoDataIv;
	private TextView Tip;
	private ScollListView resultLv;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	/**
	 * Backing list for the task adapter; it is cleared and refilled on each non-empty task
	 * response.
	 */
	private List<TaskInfo> TaskInfoList=new ArrayList<TaskInfo>();
	private TaskRecordListAdapter TaskAdapter;
	/**
	 * 0 selects task records, anything else tx records; read from arguments in onCreate.
	 */
	private int channel_id;
	private int page;
	private Activity activity;
	private TxRecordListAdapter TxAdapter;
    private List<TxInfo>TxInfoList=new ArrayList<TxInfo>();
    /**
     * Session value read in onCreate; reused by the initial load and every pull-to-refresh.
     */
    private String sid="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
	Bundle argument=this.getArguments();
		// activity is already set here, because onAttach runs before onCreate in the fragment
		// lifecycle.
		sid= ToolUtil.getSharpValue("ssid", activity);

		// With no arguments at all, the fragment falls back to channel 0, the task records.
		channel_id=argument!=null?argument.getInt("channel_id",0):0;

		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Kept so the response callbacks can post their view updates with runOnUiThread.
		this.activity=activity;
		super.onAttach(activity);
	}
	
	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,
			 Bundle savedInstanceState) {
		View mView=LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null,false);
		bar=(ProgressBar) mView.findViewById(R.id.progress_wv);
		NoDataLL=(LinearLayout) mView.findViewById(R.id.get_data_no_result);
		NoDataIv=(ImageView) mView.findViewById(R.id.get_data_fail);
		Tip=(TextView) mView.findViewById(R.id.get_data_head_tip);
		NoDataLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});
		resultLv =(ScollListView) mView.findViewById(R.id.mListView);


		// 设置列表不能加载更多
	    resultLv.setLoadEnable(false);
		//下拉容器
		mySwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        //设置进度条的颜色
		mySwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		//监听下拉事件
		mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


			@Override
			public void onRefresh() {
				// Refresh takes the same channel branch as the initial load but passes true, so a
				// successful reply stops the pull spinner.
				if (channel_id == 0) {
					//任务记录
					getTaskRecordList(sid, true);
				} else {
					//提现记录
					getTxRecordList(sid, true);
				}


			}
		});
		// Each new view loads its page, also when the fragment is kept while its view is recreated.
		if(channel_id==0){
			getTaskRecordList(sid,false);
		}else{
			getTxRecordList(sid,false);
		}
		return mView;
	}


	/**
	 * Always requests page 1, with no paging. isShowHead tells whether a pull-to-refresh spinner
	 * is running and must be stopped on a successful reply.
	 */
	public void getTaskRecordList(String sid, final boolean isShowHead){

		RequestMoneyList.doPostGetTaskRecord(sid, 1, true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only status 200 counts as success. Any other status shows the no-data
						// panel with the empty icon, not the failure icon.
						if(responseInfo.getStatus()==200){
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.GONE);
							resultLv.setVisibility(View.VISIBLE);

							//如果数据成功，将下拉控件显示效果关闭
							if(isShowHead){
								mySwipeRefreshLayout.setRefreshing(false);
							}

							// Task records are parsed from getResult(), while tx records below are
							// parsed from getMessage().
							List<TaskInfo> list=DataParseComm.parseTaskInfoList(responseInfo.getResult());
							// A null or empty list is shown like "no records": the list is hidden,
							// and the empty icon and text are shown.
							if(list!=null&&list.size()>0){
								TaskInfoList.clear();
								TaskInfoList.addAll(list);
								// A new adapter is built over the same list on each load, instead
								// of notifying the previous one.
								TaskAdapter= new TaskRecordListAdapter(activity,TaskInfoList);
								resultLv.setAdapter(TaskAdapter);
							}else{
								bar.setVisibility(View.GONE);
								NoDataLL.setVisibility(View.VISIBLE);
								resultLv.setVisibility(View.GONE);
								NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
								Tip.setText("哎呦~还没有记录...");
							}
						}
						else{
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
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure the refresh spinner is stopped whatever isShowHead is. The
						// panel shows the failure icon and a network hint.
						bar.setVisibility(View.GONE);
						NoDataLL.setVisibility(View.VISIBLE);
						resultLv.setVisibility(View.GONE);
						NoDataIv.setBackgroundResource(R.drawable.get_data_fail);
						Tip.setText("获取失败，请检查你的网络");
						//如果获取数据失败，将下拉控件显示效果关闭
						mySwipeRefreshLayout.setRefreshing(false);
					}
				});
			}

			@Override
			public void onCanceled(int nTaskId) {

			}
		});

	}

	/**
	 * sid is final because the tx adapter below also receives it. Unlike the task request, no page
	 * number is sent.
	 */
	public void getTxRecordList(final String sid, final boolean isShowHead){
		RequestMoneyList.doPostGetTxRecord(sid, true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(responseInfo.getStatus()==200){
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.GONE);
							resultLv.setVisibility(View.VISIBLE);
							//如果数据成功，将下拉控件显示效果关闭
							if(isShowHead){
								mySwipeRefreshLayout.setRefreshing(false);
							}
							// Tx records are read from the message field of the response, not from
							// the result field.
							List<TxInfo> list=DataParseComm.parseTxRecordInfoList(responseInfo.getMessage());
							if(list!=null&&list.size()>0){
								TxInfoList.clear();
								TxInfoList.addAll(list);
								TxAdapter=new  TxRecordListAdapter(activity,TxInfoList,sid);
								resultLv.setAdapter(TxAdapter);
							}else{
								// The progress bar is not hidden again here, because the 200
								// branch above already hid it.
								NoDataLL.setVisibility(View.VISIBLE);
								resultLv.setVisibility(View.GONE);
								NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
								Tip.setText("哎呦~还没有记录...");
							}
						}else{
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
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bar.setVisibility(View.GONE);
						NoDataLL.setVisibility(View.VISIBLE);
						resultLv.setVisibility(View.GONE);
						NoDataIv.setBackgroundResource(R.drawable.get_data_fail);
						Tip.setText("获取失败，请检查你的网络");
						//如果获取数据失败，将下拉控件显示效果关闭
						mySwipeRefreshLayout.setRefreshing(false);
					}
				});
			}

			@Override
			public void onCanceled(int nTaskId) {

			}
		});
	}

}
