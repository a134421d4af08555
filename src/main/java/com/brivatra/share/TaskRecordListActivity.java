/*
 * Shows a paged list of task records fetched for the session id stored under "ssid". onCreate
 * requests the first page, and later requests come from three places through getTaskRecordList:
 * the retry image, the list's load-more listener and a broadcast receiver. That method takes
 * what=0 to reload from page 1 or any other value to append the next page. Responses are applied
 * on the UI thread, where the shared page counter and TaskInfoList change only after a successful,
 * non-empty page. A page of exactly pageCount rows keeps load-more enabled, and a shorter page
 * ends it.
 */
package com.brivatra.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatra.share.adapter.TaskRecordListAdapter;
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

public class TaskRecordListActivity extends BaseActivity{
	private TaskRecordListAdapter TaskAdapter;
	private List<TaskInfo> TaskInfoList = new ArrayList<TaskInfo>();
	private Context mContext;
	private ProgressBar bar;
	private ScollListView resultLv;
	private String sid;
	/**
	 * Number of the last page loaded. It is reset to 1 on a reload and raised only after a
	 * non-empty append, so a failed or empty append leaves it as it was and the next load-more
	 * asks for the same page again.
	 */
	private int page;
	/**
	 * Size of a full page, compared with each result's size to decide whether load-more stays
	 * enabled.
	 */
	private int pageCount = 20;
	private LinearLayout NoDataLL;
	private ImageView NoDataIv;
	private TextView Tip;
	private Receiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_record_layout);
		mContext = this;
		initControl();
		registerReceiver();
		sid=ToolUtil.getSharpValue("ssid", mContext);
		getTaskRecordList(sid, 0, false);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is released here, so its lifetime matches the
		// activity's.
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Each "cn.dk.fresh.tx" broadcast makes the receiver reload the list from page 1.
	 */
	private void registerReceiver() {
		receiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.dk.fresh.tx");
		registerReceiver(receiver, intentFilter);
	}
	
	
	public void initControl()
	{
		bar = (ProgressBar) findViewById(R.id.progress_wv);
		NoDataLL = (LinearLayout)findViewById(R.id.get_data_no_result);
		NoDataIv =(ImageView) findViewById(R.id.get_data_fail);
		Tip = (TextView) findViewById(R.id.get_data_head_tip);
	      NoDataIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Retry shows the spinner and hides the empty or error panel before reloading
					// page 1 without the refresh header.
					bar.setVisibility(ProgressBar.VISIBLE);
					NoDataLL.setVisibility(LinearLayout.GONE);
					getTaskRecordList(sid, 0, false);
				}
			});
	
		
		resultLv = (ScollListView) findViewById(R.id.new_result_lv);
		resultLv.setOnLoadMoreListener(new ScollListView.OnLoadingListener() {
			
			@Override
			public void onLoading() {
		
				// Load-more asks for page+1, so after page 2 has loaded it requests page 3.
				getTaskRecordList(sid,1,true);
				
				
			}
		});
	
		
	}


    public void getTaskRecordList(String  sid,final int what,final boolean isShowHead)
    {
    	// Derives the page to request: what 0 always means page 1, otherwise page+1 (page 1
    	// becomes 2).
    	int Page =1;
    	if(what == 0)
    	Page =1;
    	else
    	Page  = page+1;
    	
    	
    	RequestMoneyList.doPostGetTaskRecord(sid, Page, true, new ResponseCallBack(){

			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
				
				// Views and the shared list are touched only inside runOnUiThread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						ToolUtil.log("responseInfo.getMessage()  ="+responseInfo.getMessage());
						
						if(responseInfo.getStatus()== 200)
						{
							
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.GONE);
							resultLv.setVisibility(View.VISIBLE);
							
							
							List<TaskInfo> list = DataParseComm.parseTaskInfoList(responseInfo.getResult());
							
							if(list!=null && list.size()>0)
							{
								// With pageCount 20, a 20-row page calls stopLoadMore(true) and
								// load-more stays available, while a 12-row page calls
								// stopLoadMore(false).
								if(list.size()==pageCount)
								{
									
									resultLv.stopLoadMore(true,"");
									
								}else
								{
								
									resultLv.stopLoadMore(false,"");
								}
							
								if(what == 0)
								{	
									// A reload replaces the list contents and builds a new adapter
									// around TaskInfoList.
									page = 1;
									TaskInfoList.clear();
									TaskInfoList.addAll(list);						
									
									TaskAdapter = new TaskRecordListAdapter(mContext, TaskInfoList);
									resultLv.setAdapter(TaskAdapter);
									if(isShowHead)
									{
										resultLv.onRefreshComplete("获取成功");
									}
									
								}else
								{
								
									// An append advances page only here, after rows were received,
									// and notifies the adapter made by the last reload.
									page = page + 1;
									TaskInfoList.addAll(list);
								    TaskAdapter.notifyDataSetChanged();
								}
								
								
							}else
							{
								// An empty append keeps the rows and ends load-more.
								if(what == 0 )
								{	
								// An empty first page hides the list and shows the empty panel
								// with the empty image.
								bar.setVisibility(View.GONE);
								NoDataLL.setVisibility(View.VISIBLE);
								resultLv.setVisibility(View.GONE);
								NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
								Tip.setText("哎呦~还没有记录...");
										
								}else
								{
									resultLv.stopLoadMore(false,"");
								}
								
								
							}
							
							
						
							
						}else
						{
						  // A non-200 status is handled like an empty result: the empty panel on a
						  // reload, or ending load-more on an append.
						  if(what == 0)
						   {
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.VISIBLE);
							resultLv.setVisibility(View.GONE);
							NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
							Tip.setText("哎呦~还没有记录...");
							
						   }else
						   {
							
							   resultLv.stopLoadMore(false,"");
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
						
						if(what == 0)
						{
						// A failed reload shows the fail image with a network tip, and ends the
						// refresh header only when isShowHead is set.
						bar.setVisibility(View.GONE);
						NoDataLL.setVisibility(View.VISIBLE);
						resultLv.setVisibility(View.GONE);
						NoDataIv.setBackgroundResource(R.drawable.get_data_fail);
						Tip.setText("获取失败，请检查你的网络");
						
							if(isShowHead)
							{
								resultLv.onRefreshComplete("获取失败 ,请重试..."); 
							}
					    }else
					     {
					     // A failed append only ends load-more, and page is not advanced.
					     resultLv.stopLoadMore(false,"");
					     
					     }
						
					}
				});	
				
			}
			
			@Override
			public void onCanceled(int nTaskId) {
				
			}});	 
    	
    }
    
    private class Receiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any exception from the action check or the reload is caught and printed.
			try {
				if(intent.getAction().equals("cn.dk.fresh.tx")){
					getTaskRecordList(sid, 0, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
    
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back finishes the activity and consumes the event, and every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	
	

}
