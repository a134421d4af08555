/*
 * Shows two task lists fetched from the server, a draw button and an ad banner, and counts down
 * until the draw button is enabled. onCreate reads the "is_switch" flag and the stored session id,
 * sets the first panel visibility and calls getReplayRwList. Its callback parses the result into
 * taskInfo and commTaskInfo, fills both lists, and either enables the button at once or starts
 * MyCountDownTimer. The timer writes the remaining time into TimeTv on each tick, and when it ends
 * it enables the button and starts a four-hour countdown. onDestroy cancels the timer.
 */
package com.brivatra.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatra.share.adapter.SignAdapter;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.TaskNewInfo;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;

public class SignListActivity extends BaseActivity {

	private ListView mListView;
	
	private ListView CommListView;
	
	private Button beginBtn;
	
	private LinearLayout NewTaskLL;
	
	private LinearLayout CommTaskLL;
	
    private LinearLayout Tip;
	
	private ImageView AdBtn;
	
	private Context mContext;

	/**
	 * Both start as fresh objects and are replaced, possibly with null, by the parsed server
	 * result; the click listeners read taskInfo when clicked, not when created.
	 */
	private TaskNewInfo taskInfo=new TaskNewInfo();
	
	private TaskNewInfo commTaskInfo=new TaskNewInfo();
	
	private SignAdapter mAdapter;
	
	private SignAdapter commAdapter;
	
	/**
	 * Read once in onCreate; when false, both task panels stay hidden and only the tip shows, both
	 * before and after the data arrives.
	 */
	private boolean isXs;
	
	private String sid="";
	
	public static final int SET_NEWSLIST=0;

	/**
	 * At most one countdown is held here; startTimer reuses it and cancelTimer clears it.
	 */
	private MyCountDownTimer timer;
	
	private TextView TimeTv;

	private ProgressBar bar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_layout);
		mContext=this;
		
		bar=(ProgressBar) findViewById(R.id.progress_wv);
		
		receiveMessage();
		
		isXs=ToolUtil.getSharpBooleanValue("is_switch", mContext);
		
		ImageView back=(ImageView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		mListView=(ListView) findViewById(R.id.mListView);
		CommListView=(ListView) findViewById(R.id.comm_ListView);
		
		NewTaskLL=(LinearLayout) findViewById(R.id.new_task_ll);
		CommTaskLL=(LinearLayout) findViewById(R.id.comm_task_ll);
		
		Tip=(LinearLayout) findViewById(R.id.lottery_tip);
		
		// This is only the visibility before the request returns; the success callback sets the
		// panels again.
		if(!isXs){
			NewTaskLL.setVisibility(View.GONE);
			CommTaskLL.setVisibility(View.GONE);
			Tip.setVisibility(View.VISIBLE);
		}else{
			NewTaskLL.setVisibility(View.VISIBLE);
			CommTaskLL.setVisibility(View.VISIBLE);
			Tip.setVisibility(View.GONE);
		}
		
		beginBtn=(Button) findViewById(R.id.chou_btn);
		beginBtn.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View paramView) {
					if(taskInfo!=null){
						Intent mIntent=new Intent(mContext,HelpActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("url",taskInfo.getDrawUrl() );
						bundle.putString("Title", "抽奖");
						mIntent.putExtras(bundle);
						mContext.startActivity(mIntent);
					}
					
				
				}
			});
		// Stays disabled until the server reports no remaining wait or the countdown finishes.
		beginBtn.setEnabled(false);
		AdBtn=(ImageView) findViewById(R.id.ad_banner);
		AdBtn.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View paramView) {
				if(taskInfo==null){
					return;
				}
				Intent mIntent=new Intent(mContext,HelpActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("url", taskInfo.getTuiaUrl());
				bundle.putString("Title", "边玩边赚");
				mIntent.putExtras(bundle);
				mContext.startActivity(mIntent);
			}
		});
		
		TimeTv=(TextView) findViewById(R.id.time);
		
		    // The stored session id is what the task request is made with.
		    sid=ToolUtil.getSharpValue("ssid", mContext);
		    
		    getReplayRwList(sid);
	}
	
	private void receiveMessage() {
		try {

			Intent mIntent = getIntent();
			if (mIntent != null) {
				mIntent.getExtras();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		// Cancelling first stops ticks that would otherwise keep writing to views of a destroyed
		// screen.
		cancelTimer();
		super.onDestroy();
	}
	
	public void getReplayRwList(String sid) {
		// Both callbacks post their view changes through runOnUiThread, so the views are only
		// touched on the main thread.
		RequestMoneyList.doPostNewTask(sid, true, new ResponseCallBack() {

			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// An empty result only hides the spinner and shows the common panel; no
						// adapters are set.
						if (!TextUtils.isEmpty(responseInfo.getResult())) {
							bar.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);

							taskInfo = DataParseComm.parseNewTaskInfo(responseInfo.getResult());
							commTaskInfo = DataParseComm.parseCommTaskInfo(responseInfo.getResult());
							if(taskInfo!=null){
								mAdapter=new SignAdapter(SignListActivity.this,taskInfo.getNewTaskList(),0);
								commAdapter=new SignAdapter(SignListActivity.this,commTaskInfo.getCommTasklist(),1);
								mListView.setAdapter(mAdapter);
								CommListView.setAdapter(commAdapter);
								// A zero wait enables the draw at once and shows 00:00:00 without
								// starting a timer.
								if (taskInfo.getSuplusTime() == 0) {
									beginBtn.setEnabled(true);
									TimeTv.setText(String.format("%02d:%02d:%02d", 0,0,0));
								} else if (!isFinishing()) {
									// The server gives the remaining wait in seconds and the timer
									// takes milliseconds, so 90 becomes 90000 ms, ticking once a
									// second; a screen already closing starts none.
									startTimer(taskInfo.getSuplusTime() * 1000, 1000);
								}
							}else{
								// A null parse result shows the common panel here, but the flag
								// check below still decides the final visibility.
								NewTaskLL.setVisibility(View.GONE);
								CommTaskLL.setVisibility(View.VISIBLE);
							}
							if(!isXs){
								NewTaskLL.setVisibility(View.GONE);
								CommTaskLL.setVisibility(View.GONE);
								Tip.setVisibility(View.VISIBLE);
							}else{
								// With the flag on, the new-task panel shows only while the status
								// is exactly "uncomplete"; any other status, or a null taskInfo,
								// shows the common panel instead.
								if(taskInfo!=null && taskInfo.getExStatus().equals("uncomplete")){
									CommTaskLL.setVisibility(View.GONE);
									NewTaskLL.setVisibility(View.VISIBLE);
								}else{
									NewTaskLL.setVisibility(View.GONE);
									CommTaskLL.setVisibility(View.VISIBLE);
								}
							}
							
						} else {
							NewTaskLL.setVisibility(View.GONE);
							CommTaskLL.setVisibility(View.VISIBLE);
							bar.setVisibility(View.GONE);

						}
					}
				});

			}

			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// On failure only the spinner and the new-task list are hidden; the panels
						// keep the visibility set in onCreate.
						mListView.setVisibility(View.GONE);
						bar.setVisibility(View.GONE);
					}
				});
				
			}

			@Override
			public void onCanceled(int nTaskId) {
			}
		});

	}
	
	private void startTimer(int TIME,int INTERVAL) {
		// If a timer already exists it is restarted with its first length, and the TIME given here
		// is not used.
		if (timer == null) {
			timer = new MyCountDownTimer(TIME, INTERVAL);
		}
		timer.start();
	}


	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			// Clearing the field lets the next startTimer build a timer with a new length.
			timer = null;
		}
	}
	
	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The division drops the partial second, so 125999 ms shows as 125 s.
			long time = (millisUntilFinished / 1000);
			// shows the remaining time as hh:mm:ss
			if (time < 60 * 60) {
				// Under one hour the hours part is 0 and time / 60 is the minutes, so 125 s shows
				// 00:02:05.
				TimeTv.setText(String.format("%02d:%02d:%02d", time / 60 / 60, time / 60, time % 60));
			} else {
				// From one hour up, the minutes in the whole hours are taken away: 5400 s gives 1
				// hour, 90 - 60 = 30 minutes and 0 seconds, so 01:30:00.
				TimeTv.setText(String.format("%02d:%02d:%02d", time / 60 / 60, (time / 60) - ((time / 60 / 60) * 60),time % 60));
			}

		}

		@Override
		public void onFinish() {
			// the finished timer is cleared first, so the four-hour countdown gets a timer of its own
			cancelTimer();
			startTimer(4 * 60 * 60 * 1000, 1000);
			// The button is enabled after the new countdown has started, so the draw is open while
			// the four hours count down.
			beginBtn.setEnabled(true);

		}
	}

}
