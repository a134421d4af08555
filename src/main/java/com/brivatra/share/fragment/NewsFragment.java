/*
 * Fragment that pages through a task list for one channel and starts loading as soon as it is
 * created. Page 1 is requested with what == SET_NEWSLIST from onCreate, pull-to-refresh and a tap
 * on the no-data panel. The scroll-to-bottom callback sends another what value, which requests
 * page + 1 and appends the result. page only advances after a non-empty reply, and an empty or
 * failed load-more leaves the list as it is. Replies are applied on the UI thread through the
 * activity saved in onAttach.
 */
package com.brivatra.share.fragment;

import android.app.Activity;
import android.os.Bundle;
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
import com.brivatra.share.adapter.TaskListAdapter;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.TaskInfo;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.listener.AutoLoadListener;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;
import com.brivatra.share.view.ScollListView;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment{
	public static final int SET_NEWSLIST=0;
	private static String YOUR_AD_PLACE_ID = "YOUR_AD_PLACE_ID";
	private ProgressBar bar;
	private LinearLayout NoDataLL;
	private ImageView NoDataIv;
	private TextView Tip;
	/**
	 * page is the number of the last page loaded, 0 until a first page arrives.
	 */
	private int page,id;
	private int channel_id,type;
	private ScollListView mListView;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private List<TaskInfo> TaskInfoList=new ArrayList<TaskInfo>();
	private TaskListAdapter mAdapter;

	private int pageCount=50;
	private Activity activity;
	private String sid="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
	Bundle argument=this.getArguments();
		// channel_id is 0 when arguments exist but lack the key, and 31 when there are no
		// arguments at all.
		channel_id=argument!=null?argument.getInt("channel_id",0):31;
		id=argument!=null?argument.getInt("id",0):0;
		type=argument!=null?argument.getInt("type",0):0;
		// onAttach has already run, so activity is set when the callbacks use it.
		sid= ToolUtil.getSharpValue("ssid", activity);
		// Starts loading page 1 here, before onCreateView has built the views.
		getReplayRwList(sid,channel_id,SET_NEWSLIST,false);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity=activity;
		super.onAttach(activity);
	}

	
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}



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
				// Retry: shows the spinner and hides the panel, then requests page 1 again with
				// isShowHead true.
				bar.setVisibility(View.VISIBLE);
				NoDataLL.setVisibility(View.GONE);
				getReplayRwList(sid, channel_id, SET_NEWSLIST,true);
			}
		});
		mListView=(ScollListView) mView.findViewById(R.id.mListView);
		// Scroll events go to AutoLoadListener, which calls callBack below to fetch the next page.
		mListView.setOnScrollListener(new AutoLoadListener(callBack));
		//下拉容器
		mySwipeRefreshLayout=(SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
		mySwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		//监听下拉事件
		mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//调用获取接口数据
				getReplayRwList(sid, channel_id, SET_NEWSLIST,true);

			}
		});
		return mView;
		
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	 /**
	  * Passes 1 as what, which differs from SET_NEWSLIST (0), so the request asks for page + 1 and
	  * appends.
	  */
	 AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() { 
	        @Override 
	        public void execute() { 
	             // 滚动到底部时加载下一页
	             getReplayRwList(sid, channel_id,1,false);
	        } 
	    };

	public void getReplayRwList(final String ss_id, final int channel_id, final int what, final boolean isShowHead){
		// Example: with page 2 loaded, a load-more sends page 3, and a non-empty reply sets page
		// to 3; a refresh always sends 1.
		RequestMoneyList.doPostRelay(ss_id, channel_id,what==SET_NEWSLIST?1:page+1,true,new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(responseInfo.getStatus()== 200){
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							//如果数据成功，将下拉控件显示效果关闭
							if(isShowHead){
								mySwipeRefreshLayout.setRefreshing(false);
							}
							List<TaskInfo> list=DataParseComm.parseTaskInfoList(responseInfo.getResult());

							if(list!=null&&list.size()>0){
								if(what==SET_NEWSLIST){
									// Reset to 1, so the next load-more asks for page 2.
									page=1;
									TaskInfoList.clear();
									TaskInfoList.addAll(list);
									// type and channel_id from the arguments go to the adapter
									// together with the session id.
									mAdapter=new TaskListAdapter(activity,TaskInfoList,ss_id,type,channel_id);
									mListView.setAdapter(mAdapter);
								}else{
									page=page+1;
									TaskInfoList.addAll(list);
									// Appends to the list the adapter already holds and notifies
									// it, instead of rebuilding the adapter.
									mAdapter.notifyDataSetChanged();
								}
							}else if(what==SET_NEWSLIST){
								// An empty first page hides the list; an empty load-more keeps it.
								mListView.setVisibility(View.GONE);
								bar.setVisibility(View.GONE);
								NoDataLL.setVisibility(View.VISIBLE);
								NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
								Tip.setText("无数据");
							}
						}else if(what==SET_NEWSLIST){
							    mListView.setVisibility(View.GONE);
								bar.setVisibility(View.GONE);
								NoDataLL.setVisibility(View.VISIBLE);
								NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
								Tip.setText("无数据");
								//将下拉控件显示效果关闭
								if(isShowHead) {
									mySwipeRefreshLayout.setRefreshing(false);
								}
						}
					}
				});
			}

			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo, Object objExtra) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed load-more changes nothing, so the rows already shown stay
						// visible.
						if(what==SET_NEWSLIST) {
							mListView.setVisibility(View.GONE);
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.VISIBLE);
							NoDataIv.setBackgroundResource(R.drawable.get_data_fail);
							Tip.setText("获取数据失败，请重试");
							//如果获取数据失败，将下拉控件显示效果关闭
							if(isShowHead) {
								mySwipeRefreshLayout.setRefreshing(false);
							}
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
