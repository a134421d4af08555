/*
 * Shows one task's web page with share buttons, and offers up to five other tasks to switch to.
 * onCreate reads the TaskInfo, sid and channel_id from the launching intent, then builds the
 * WebView and share buttons from that TaskInfo. A share tap sends a completion record and starts
 * ShareActivity with the task's link, avatar, title and description. Two seconds after creation
 * the delayed runnable requests a task list, and showLayout fills five fixed slots from it.
 * Tapping a slot closes this screen and opens a new instance for the chosen task, passing the same
 * sid and channel_id along.
 */
package com.brivatra.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvitro.common.ShareActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.TaskInfo;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.Options;
import com.brivatra.share.tool.ToolUtil;

import java.util.List;

/**
 * Fields read from the intent stay fixed for the life of one screen; switching to another task
 * always goes through a fresh instance rather than updating these fields in place.
 */
public class TaskDetailActivity extends BaseActivity {
	private  Context mContext;
	
	private Handler mHandler=new Handler();
	
	private TaskInfo taskInfo;
	
	private  WebView wv;
	private ProgressBar bar;
	private LinearLayout WeiXinLL;
	private LinearLayout WeinCircleLL;
	private LinearLayout QQLL;
	private LinearLayout QQZoneLL;
	
	/**
	 * Loaded from the "is_switch" preference in onCreate before initControl, which hides popLayout
	 * when it is false.
	 */
	private boolean isXs;//悬浮标识
	
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private  LinearLayout popLayout;
	/**
	 * sid and channel_id come from the intent extras and are put unchanged into every relaunch
	 * bundle in showLayout, so a chain of screens carries the same pair.
	 */
	private  String sid;
	private  int channel_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail_layout);
		mContext = this;
		// Must run before initControl, which reads taskInfo; if the extras are missing, taskInfo
		// stays null and no web page or share listeners are set up.
		receiveMessage();
		options = Options.getListOptions();
		isXs=ToolUtil.getSharpBooleanValue("is_switch", mContext);
		initControl();
		
		// The list request is posted 2 seconds after creation rather than run inline; onDestroy
		// removes it if the screen closes first.
		mHandler.postDelayed(run, 2000);
	}
	
	/**
	 * Leaves taskInfo and sid null and channel_id 0 when the intent or its extras are absent;
	 * getInt also yields 0 when only the "channel_id" key is missing. Any exception, such as a
	 * failed cast of the serialized task, is printed and swallowed, with the same null result.
	 */
	private void receiveMessage() {
		try {
			Intent intent = getIntent();

			if (intent != null) {

				Bundle infod = intent.getExtras();
				if (infod != null) {
					
					taskInfo= (TaskInfo) infod.getSerializable("taskInfo");
					sid=infod.getString("sid");
					channel_id=infod.getInt("channel_id");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback stops the delayed list request if the screen is destroyed within
		// the two seconds; wv is only assigned when taskInfo was present, hence the null check.
		mHandler.removeCallbacks(run);
		if(wv!=null)
		wv.destroy();
	}

	@SuppressLint("JavascriptInterface")
	private void initControl() {
		ImageView back = (ImageView) findViewById(R.id.task_detail_back);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.button_activity_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TaskDetailActivity.this.finish();
			}
		});
		popLayout=(LinearLayout) findViewById(R.id.pop_layout);
		if(!isXs) popLayout.setVisibility(View.GONE);
		bar = (ProgressBar) findViewById(R.id.progress_wv);
		
		// Everything below depends on taskInfo, so without it the WebView stays unconfigured and
		// the four share layouts get neither visibility changes nor click listeners.
		if(taskInfo!=null)
		{
			wv =(WebView) findViewById(R.id.discover_wv);
			wv.getSettings().setJavaScriptEnabled(true);//启用javaScript支持
			wv.getSettings().setDomStorageEnabled(true);
		    wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		    wv.getSettings().setUseWideViewPort(true);
		    wv.getSettings().setLoadWithOverviewMode(true);
		    wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		    wv.loadUrl(taskInfo.getApplink());
		    wv.setWebViewClient(new WebViewClient()//所有链接跳转在当前页面
		    { 
				public boolean shouldOverrideUrlLoading(WebView view,String url) {
					return (!url.contains("http://") && !url.contains("https://"));
				}
				
				// On a load error both the page and the progress bar are hidden, leaving that area
				// empty.
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					
					wv.setVisibility(View.GONE);
					bar.setVisibility(View.GONE);
				}
				// Cancelling stops the load on any certificate error; the page is never shown in
				// that case.
				public void onReceivedSslError(WebView webView,SslErrorHandler sslErrorHandler, SslError sslError) {
			        sslErrorHandler.cancel();
			    }
			});
		    
		    wv.setWebChromeClient(new WebChromeClient()//进度
		    { 
				public void onProgressChanged(WebView view, int progress) {
					// The bar only disappears at exactly 100; lower values leave it as it is.
					if (progress == 100)
						bar.setVisibility(View.GONE);
					
					super.onProgressChanged(view, progress);
				}
			});
		    
		    WeiXinLL=(LinearLayout) findViewById(R.id.wecht_ll);
		    WeinCircleLL=(LinearLayout) findViewById(R.id.wecht_circle_ll);
		    QQLL=(LinearLayout) findViewById(R.id.qq_ll);
		    QQZoneLL=(LinearLayout) findViewById(R.id.qq_zone_ll);
		    
		    // fxCate picks the visible buttons: 1 shows all four, 2 shows WeiXinLL and
		    // WeinCircleLL, 3 shows WeinCircleLL and QQZoneLL, and any other value shows QQLL and
		    // QQZoneLL.
		    if(taskInfo.getFxCate()==1)
		    {
		    	WeiXinLL.setVisibility(View.VISIBLE);
			    QQLL.setVisibility(View.VISIBLE);
			    WeinCircleLL.setVisibility(View.VISIBLE);
			    QQZoneLL.setVisibility(View.VISIBLE);
		    }
		    else if(taskInfo.getFxCate()==2)//微信
		    {
		    	WeiXinLL.setVisibility(View.VISIBLE);
			    QQLL.setVisibility(View.GONE);
			    WeinCircleLL.setVisibility(View.VISIBLE);
			    QQZoneLL.setVisibility(View.GONE);
		    }
		    else if(taskInfo.getFxCate()==3)
		    {
		    	WeiXinLL.setVisibility(View.GONE);
			    QQLL.setVisibility(View.GONE);
			    WeinCircleLL.setVisibility(View.VISIBLE);
			    QQZoneLL.setVisibility(View.VISIBLE);
		    }
		    else
		    {
		    	WeiXinLL.setVisibility(View.GONE);
			    QQLL.setVisibility(View.VISIBLE);
			    WeinCircleLL.setVisibility(View.GONE);
			    QQZoneLL.setVisibility(View.VISIBLE);
		    }
		   
		    
		    // Each button passes a platform key plus a type; type 0 makes goToUmengBorad use
		    // getWeChatLink and type 1 getQQLink.
		    WeiXinLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                   goToUmengBorad("wechat_moments",0);
				}
			});
		    QQLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToUmengBorad("qq_mobile",1);					
				}
			});
		    
		    WeinCircleLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToUmengBorad("wechat_friend",0);					
				}
			});
		    
		    QQZoneLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToUmengBorad("qq_zone",1);					
				}
			});
		}
	}
	
	/**
	 * Builds the ShareActivity intent. Only type 0 or 1 adds a "link" extra, so other values send
	 * none. An empty or null description is replaced by fixed fallback text. The completion record
	 * is sent before startActivity and is not awaited, so the share screen opens whatever that
	 * request returns. taskInfo must be non-null, which holds because the buttons only get
	 * listeners when it is.
	 */
	public void goToUmengBorad(String platform,int type)
	{
		ToolUtil.showToast(mContext, "程序启动中...", false);
		Intent intent=new Intent(this,ShareActivity.class);
		ToolUtil.log("-------------- taskInfo.getFxCate() ="+taskInfo.getFxCate());
		ToolUtil.log("-------------- taskInfo.getWeChatLink() ="+taskInfo.getWeChatLink());
		ToolUtil.log("-------------- taskInfo.getQQLink() ="+taskInfo.getQQLink());
		ToolUtil.log("-------------- taskInfo.getAppAvatar() ="+taskInfo.getAppAvatar());
		ToolUtil.log("-------------- taskInfo.getDescription() ="+taskInfo.getDescription());
		ToolUtil.log("-------------- taskInfo.getAppName() ="+taskInfo.getAppName());

		if(type==0)
			intent.putExtra("link", taskInfo.getWeChatLink());
		else if(type==1)
			intent.putExtra("link", taskInfo.getQQLink());
		
		getTaskIsComplete(sid);
		
		intent.putExtra("image", taskInfo.getAppAvatar());
		intent.putExtra("describe", TextUtils.isEmpty(taskInfo.getDescription())?"详情请点击查看":taskInfo.getDescription());
		intent.putExtra("title", taskInfo.getAppName());
		intent.putExtra("platform", platform);
		startActivity(intent);
	}
	
	
	/**
	 * Sends the completion record for this sid under the fixed tag "xsrw_zfwz"; passing a null
	 * callback means the response is never read here.
	 */
	private   void getTaskIsComplete(String sid)
	{
		 RequestMoneyList.doGetTaskCompleteRecord(sid, "xsrw_zfwz", true, null);
		
	}
	
	
	
	
	
	/**
	 * Fills slot n from list index n-1 for at most five items; a longer list's extra items are
	 * ignored, and a null or empty list changes nothing. Each slot is only shown and made
	 * clickable when its index exists, so a list of three fills slots one to three and leaves four
	 * and five untouched.
	 */
	public void showLayout(final List<TaskInfo> taskInfoList)
	{
		if(taskInfoList!=null && taskInfoList.size()!=0)
		{
			ImageView adIv= (ImageView) findViewById(R.id.lottery_item_iv_head);
			TextView ad_name=(TextView) findViewById(R.id.ad_name);
			TextView ad_reading_quantity=(TextView) findViewById(R.id.reading_quantity);
			TextView ad_bz=(TextView) findViewById(R.id.reading_price);
			LinearLayout AdOneLL=(LinearLayout) findViewById(R.id.ad_one_layout);
			
			ImageView adTwoIv= (ImageView) findViewById(R.id.lottery_two_iv_head);
			TextView adTwoname=(TextView) findViewById(R.id.ad_two_name);
			TextView readingTwoquantity=(TextView) findViewById(R.id.reading_two_quantity);
			TextView ad_two_bz=(TextView) findViewById(R.id.reading_two_price);
			LinearLayout AdTwoLL=(LinearLayout) findViewById(R.id.ad_two_layout);
		
			ImageView adThreeIv= (ImageView) findViewById(R.id.lottery_three_iv_head);
			TextView adThreename=(TextView) findViewById(R.id.ad_three_name);
			TextView readingThreeQuantity=(TextView) findViewById(R.id.reading_three_quantity);
			TextView ad_three_bz=(TextView) findViewById(R.id.reading_three_price);
			LinearLayout AdThreeLL=(LinearLayout) findViewById(R.id.ad_three_layout);
			
			ImageView adFourIv= (ImageView) findViewById(R.id.lottery_four_iv_head);
			TextView adFourname=(TextView) findViewById(R.id.ad_four_name);
			TextView readingFourquantity=(TextView) findViewById(R.id.reading_four_quantity);
			TextView ad_four_bz=(TextView) findViewById(R.id.reading_four_price);
			LinearLayout AdFourLL=(LinearLayout) findViewById(R.id.ad_four_layout);
			
			ImageView adFiveIv= (ImageView) findViewById(R.id.lottery_five_iv_head);
			TextView adFivename=(TextView) findViewById(R.id.ad_five_name);
			TextView readingFivequantity=(TextView) findViewById(R.id.reading_five_quantity);
			TextView ad_five_bz=(TextView) findViewById(R.id.reading_five_price);
			LinearLayout AdFiveLL=(LinearLayout) findViewById(R.id.ad_five_layout);
			
			ad_name.setText(taskInfoList.get(0).getAppName());
			ToolUtil.setTextViewSizeColor(mContext, ad_reading_quantity, taskInfoList.get(0).getTotalcashes()+"元/阅读", 0, 4, 4, Color.RED, (float) 1.0);//样式   
			// An isAd value of 1 hides the slot's marker label; any other value shows it.
			if(taskInfoList.get(0).getIsAd()==1)
			ad_bz.setVisibility(View.GONE);
			else
			ad_bz.setVisibility(View.VISIBLE);
			
			AdOneLL.setVisibility(View.VISIBLE);
			AdOneLL.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
                    // This screen finishes first, then a new TaskDetailActivity receives the
                    // chosen item through the same "taskInfo", "sid" and "channel_id" keys that
                    // receiveMessage reads.
                    finish();
                    
					Intent intent=new Intent(mContext,TaskDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("taskInfo", taskInfoList.get(0));
					bundle.putString("sid", sid);
					bundle.putInt("channel_id", channel_id);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					
				}
			});
			
			imageLoader.displayImage(taskInfoList.get(0).getAppAvatar(), adIv, options);
			
			// Slots two to five repeat slot one's steps, each guarded by the list size so an index
			// past the end is never read.
			if(taskInfoList.size()>1)
			{
				adTwoname.setText(taskInfoList.get(1).getAppName());
				imageLoader.displayImage(taskInfoList.get(1).getAppAvatar(), adTwoIv, options);
				ToolUtil.setTextViewSizeColor(mContext, readingTwoquantity, taskInfoList.get(1).getTotalcashes()+"元/阅读", 0, 5, 5, Color.RED, (float) 1.0);//样式
				if(taskInfoList.get(1).getIsAd()==1)
				ad_two_bz.setVisibility(View.GONE);
				else
				ad_two_bz.setVisibility(View.VISIBLE);
				
				AdTwoLL.setVisibility(View.VISIBLE);
				AdTwoLL.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
	                    
						Intent intent=new Intent(mContext,TaskDetailActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("taskInfo", taskInfoList.get(1));
						bundle.putString("sid", sid);
						bundle.putInt("channel_id", channel_id);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
			}
			
			if(taskInfoList.size()>2)
			{
				adThreename.setText(taskInfoList.get(2).getAppName());
				imageLoader.displayImage(taskInfoList.get(2).getAppAvatar(), adThreeIv, options);
				ToolUtil.setTextViewSizeColor(mContext, readingThreeQuantity, taskInfoList.get(2).getTotalcashes()+"元/阅读", 0, 5, 5, Color.RED, (float) 1.0);//样式
				if(taskInfoList.get(2).getIsAd()==1)
				ad_three_bz.setVisibility(View.GONE);
				else
				ad_three_bz.setVisibility(View.VISIBLE);
				
				AdThreeLL.setVisibility(View.VISIBLE);
				AdThreeLL.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
	                    
						Intent intent=new Intent(mContext,TaskDetailActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("taskInfo", taskInfoList.get(2));
						bundle.putString("sid", sid);
						bundle.putInt("channel_id", channel_id);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
			}
			
			if(taskInfoList.size()>3)
			{
				adFourname.setText(taskInfoList.get(3).getAppName());
				imageLoader.displayImage(taskInfoList.get(3).getAppAvatar(), adFourIv, options);
				ToolUtil.setTextViewSizeColor(mContext, readingFourquantity, taskInfoList.get(3).getTotalcashes()+"元/阅读", 0, 5, 5, Color.RED, (float) 1.0);//样式
				if(taskInfoList.get(3).getIsAd()==1)
				ad_four_bz.setVisibility(View.GONE);
				else
				ad_four_bz.setVisibility(View.VISIBLE);
				
				AdFourLL.setVisibility(View.VISIBLE);
				AdFourLL.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
	                    
						Intent intent=new Intent(mContext,TaskDetailActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("taskInfo", taskInfoList.get(3));
						bundle.putString("sid", sid);
						bundle.putInt("channel_id", channel_id);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
			}
			
			if(taskInfoList.size()>4)
			{
				adFivename.setText(taskInfoList.get(4).getAppName());
				imageLoader.displayImage(taskInfoList.get(4).getAppAvatar(), adFiveIv, options);
				ToolUtil.setTextViewSizeColor(mContext, readingFivequantity, taskInfoList.get(4).getTotalcashes()+"元/阅读", 0, 5, 5, Color.RED, (float) 1.0);//样式
				if(taskInfoList.get(4).getIsAd()==1)
				ad_five_bz.setVisibility(View.GONE);
				else
				ad_five_bz.setVisibility(View.VISIBLE);
				
				AdFiveLL.setVisibility(View.VISIBLE);
				AdFiveLL.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
	                    
						Intent intent=new Intent(mContext,TaskDetailActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("taskInfo", taskInfoList.get(4));
						bundle.putString("sid", sid);
						bundle.putInt("channel_id", channel_id);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
			}
			
			
		}
	}
	
	
	
	/**
	 * The request callback can arrive off the main thread, so each branch hops to the UI thread
	 * with runOnUiThread before touching views. Only a status of 200 with a non-empty parsed list
	 * reaches showLayout; any other status, an empty result, a failure or a cancel leaves the
	 * slots unchanged.
	 */
	public  void getReplayRwList(String sid, int channel_id, int what,final boolean isShowHead)
	{
		
		RequestMoneyList.doPostArtPage(sid, channel_id, true, new ResponseCallBack() {
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						if (responseInfo.getStatus() == 200) {
							
							
							// The raw result string is parsed into TaskInfo objects; the null
							// check below covers a parse that yields no list.
							List<TaskInfo>  list=DataParseComm.parseTaskInfoList(responseInfo.getResult());
							ToolUtil.log("---------------  ----ddd --list ="+list);
							if(list!=null&&list.size()>0)
							{
								showLayout(list);
							}
						}
						
					}
				});
			}
			
			public void onFailed(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
			public void onCanceled(int nTaskId) {
			
			}
		});
		
		
	}
	
	
	
	
	
	
	 /**
	  * Posted once from onCreate with a two-second delay; it passes the stored sid and the literal
	  * 3 as the channel, and the remaining two arguments are 0 and false.
	  */
	 Runnable run=new Runnable() {
		public void run() {
			getReplayRwList(sid, 3, 0, false);
		}
	};
}
