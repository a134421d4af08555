/*
 * Runs the follower-recruiting screen: it shows the user's follower count and earned cash from the
 * server and lets the user share the recruiting link through a platform popup, SMS or the
 * clipboard. onCreate reads the stored session id and flag, sizes the banner from the screen
 * width, then either asks the server for a market switch or goes straight to the assistant upgrade
 * check with the switch on. onResume refetches the share data into shareInfo each time, and the
 * click actions that use links or counts do nothing while that field is null. The back key needs
 * two presses within 2000 ms unless the launching intent set the isXs extra.
 */
package com.brivatra.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitro.common.ShareActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.ShareInfo;
import com.brivatra.share.bean.UpgradeInfo;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;
import com.brivatra.share.view.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;

public class ShouTuActivity extends BaseActivity implements View.OnClickListener{
	private TextView FirstTipTv , joinQQTv;
	private LinearLayout TudiNum ,TudiCash;
	
	private TextView TDnumTv;
	private TextView TotleCash;
	private TextView MasterId;
	
	private ImageView BannerIv;
	private RelativeLayout messageBtn , ShareBtn , CopyLinkBtn;
	private ProgressBar bar;
	private String sid;
	
	/**
	 * Decides whether the assistant download dialog is shown; it starts false and server values
	 * other than 1 or 2 leave it unchanged.
	 */
	private boolean is_switch;
	/**
	 * Null until postShouTuMessage parses a status-200 response; a null parse result sets it back
	 * to null.
	 */
	private ShareInfo shareInfo;
	private Context mContext;
	private SharePopupWindow menuWindow;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 屏幕宽度
	private int ScreenWidth;
	/**
	 * Comes from the launching intent's "isXs" extra, while isXs below comes from stored
	 * preferences under "is_switch"; the two are separate sources.
	 */
	private boolean fromXs;
	private boolean isXs;
	/**
	 * Starts at 0, so the first back press always lands in the toast branch, because the current
	 * time is far above 2000 ms.
	 */
	private long mExitTime;
	private UpgradeInfo upgradeInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shout_detail_layout);
		mContext = this;
		// This session id is sent with the friends request and the task-record request.
		sid = ToolUtil.getSharpValue("ssid", mContext);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		ScreenWidth = metric.widthPixels;
		isXs = ToolUtil.getSharpBooleanValue("is_switch", mContext);
		receiveMessage();
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.banner)
				.showImageOnLoading(R.drawable.banner)
				.cacheInMemory(true)
				.considerExifParams(true).build();
		// One manufacturer value is matched by suffix and the other exactly; only these devices
		// make the extra market request.
		if(ToolUtil.getAndroidMF(mContext).endsWith("letv")
				|| ToolUtil.getAndroidMF(mContext).equals("huawei")){
			CheckMarket();
		}else{
			// The other devices skip the market request and force the switch on, so the dialog
			// appears whenever the upgrade request returns status 200.
			is_switch = true;
			CheckShareAssist(is_switch);
		}
		initControl();
	}
	
	@SuppressWarnings("deprecation")
	private void receiveMessage(){
		try{
			Intent intent = this.getIntent();
			if(intent != null){
				Bundle infod = intent.getExtras();
				if(infod != null){
					// getBoolean returns false when the key is absent, so a missing extra selects
					// the double-press exit.
					fromXs = infod.getBoolean("isXs");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		// Refetching on every resume updates the counts after the user returns from the record or
		// share screens.
		postShouTuMessage();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initControl() {
		TDnumTv = (TextView) findViewById(R.id.t_tudi_num);
		TotleCash = (TextView) findViewById(R.id.t_income_cash);
		FirstTipTv = (TextView)findViewById(R.id.first_tip_tv);
		joinQQTv  =(TextView)findViewById(R.id.join_qq_tv);
		// Characters 30 up to, but not including, 39 become clickable and 1.1 times larger; if the
		// text is edited these indices must move with it, and an end past the string length makes
		// setSpan throw.
		setHightClick(joinQQTv , "徒弟完成一步奖励实时到账！温馨提示：如遇到问题，请加QQ群：100000001" ,1.1f , 30, 39, QQclickListener);
		FirstTipTv.setOnClickListener(this);
		bar = (ProgressBar) findViewById(R.id.progress_wv);
		TudiNum = (LinearLayout) findViewById(R.id.shoutu_record_rl);
		TudiNum.setOnClickListener(this);
		TudiCash = (LinearLayout) findViewById(R.id.shoutu_record_cash);
		TudiCash.setOnClickListener(this);
		BannerIv  = (ImageView) findViewById(R.id.lottery_pic);
		// Keeps a 750:350 aspect ratio with integer math; for example, a width of 1080 gives 1080
		// * 350 / 750 = 504 pixels.
		int h = ScreenWidth * 350 / 750;
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		BannerIv.setLayoutParams(linearParams);
		BannerIv.setOnClickListener(this);
		messageBtn = (RelativeLayout)findViewById(R.id.send_meaagse_btn);
		messageBtn.setOnClickListener(this);
		ShareBtn = (RelativeLayout)findViewById(R.id.share_key_btn);
		ShareBtn.setOnClickListener(this);
		CopyLinkBtn = (RelativeLayout)findViewById(R.id.btn_copy_link);
		CopyLinkBtn.setOnClickListener(this);
	}
	
	public void setHightClick(TextView textView, String string , float size , int begin, int end, View.OnClickListener clickListener) {
		textView.setHighlightColor(getResources().getColor(R.color.menu_text));
		SpannableString spanableInfo = new SpannableString(string);
		// Both spans cover the same range; with SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either
		// edge is not included in them.
		spanableInfo.setSpan(new Clickable(clickListener), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new RelativeSizeSpan(size), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spanableInfo);
		// Without LinkMovementMethod, taps never reach the ClickableSpan.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Forwards span taps to a plain view listener; updateDrawState sets only the color, so the
	 * default underline is not drawn.
	 */
	class Clickable extends ClickableSpan {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.menu_text));
		}
	}
	
	/**
	 * Sends the version code and manufacturer; the reply sets the switch that is passed on to the
	 * upgrade check.
	 */
	private void CheckMarket(){
		RequestMoneyList.doGetMarket(ToolUtil.getVersionCode(mContext),
				ToolUtil.getAndroidMF(mContext),true, new ResponseCallBack() {

					@Override
					public void onSuccess(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						runOnUiThread(new Runnable() {
							public void run() {
								String response = responseInfo.getResult();
								// An empty result body does nothing: there is no toast and no
								// upgrade check.
								if(!TextUtils.isEmpty(response)){
									if (responseInfo.getStatus()==200) {
										// Only 1 and 2 change the switch; any other value still
										// runs the check with the previous value.
										if(responseInfo.getIs_switch()==1){
											is_switch = true;
											
										}else if (responseInfo.getIs_switch()==2) {
											is_switch = false;
										
										}
										CheckShareAssist(is_switch);
									}else if(responseInfo.getStatus() == 300){
										is_switch = true;
										CheckShareAssist(is_switch);
							
									}else{
										ToolUtil.showToast(mContext, "网络连接失败，请重试", false);
								
									}
								}
							}
						});
					}

					@Override
					public void onFailed(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						runOnUiThread(new Runnable() {
							public void run() {
								ToolUtil.showToast(mContext, "网络连接失败，请重试", false);
								
							}
						});
					}

					@Override
					public void onCanceled(int nTaskId) {
						
					}
				});
	}
	
	/**
	 * The parameter shadows the field, so the runnable uses the value passed at call time rather
	 * than any later field change.
	 */
	private void CheckShareAssist(final boolean is_switch){
		RequestMoneyList.doGetAssistUpDataInfo(true, new ResponseCallBack() {
			
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					public void run() {
						String response = responseInfo.getResult();
						if(!TextUtils.isEmpty(response)){
							if (responseInfo.getStatus() == 200) {
								upgradeInfo = DataParseComm.parseUpgradeInfo(responseInfo.getResult());
								// With the switch off, upgradeInfo is still stored but no dialog
								// is shown.
								if(is_switch){
									ToolUtil.showDownShareAssistantDialog(ShouTuActivity.this, upgradeInfo.getUpgrade_url()
											, upgradeInfo.getPackageName(), upgradeInfo.getVersionCode());
								}
								
							}
						}
					}
				});
				
			}
			
			// Failures and cancels are ignored, so no dialog and no message appear.
			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo,
					Object objExtra) {
				
			}
			
			@Override
			public void onCanceled(int nTaskId) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both layouts open the same record screen; the counts are passed as strings built by
		// concatenation.
		case R.id.shoutu_record_rl:
		case R.id.shoutu_record_cash:
			if(shareInfo != null){
				Intent intent3 = new Intent(mContext,TuDiRecordListActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putBoolean("hide", false);
				bundle3.putString("TDCount", ""+shareInfo.getTDCount());
				bundle3.putString("Cash", ""+shareInfo.getCash());
				intent3.putExtras(bundle3);
				mContext.startActivity(intent3);
			
			}
			break;
		case R.id.lottery_pic:
			if(shareInfo != null){
				// The banner opens the help page only when the stored flag is false; when it is
				// true, the banner only shows the server image.
				if(!isXs){
					Intent intent4 = new Intent(mContext,HelpActivity.class);
					Bundle bundle4 = new Bundle();
					bundle4.putString("url", shareInfo.getGradeUrl());
					bundle4.putString("Title", "活动页面");
					intent4.putExtras(bundle4);
					mContext.startActivity(intent4);
				}
			}
			break;
			
		case R.id.share_key_btn:
			MobclickAgent.onEvent(mContext, "qzk_00007", "开始收徒按钮");
			// A new popup is built on each tap and kept in menuWindow so that itemsOnClick can
			// dismiss it.
			menuWindow = new SharePopupWindow(mContext, itemsOnClick,1,"","");
			menuWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.send_meaagse_btn:
			MobclickAgent.onEvent(mContext, "qzk_00008", "短信收徒按钮");
			if(shareInfo != null){
				// The link is appended directly after the fixed message text, with no separator.
				sendSMS("【推客赚】我用了一段时间了！这个应用让阅读分享价值转变为现金，我已经提现了，推荐你试试，哈哈..."+shareInfo.getAllLink());
			}
			break;
		case R.id.btn_copy_link:
			MobclickAgent.onEvent(mContext, "qzk_00009", "复制收徒链接按钮");
			if(shareInfo != null){
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setText(shareInfo.getAllLink());
				ToolUtil.showToast(mContext, "推广链接复制成功，可以发给朋友们了", false);
			}
			break;
		default:
			break;
		}
	}
	
	// 点击QQ群号时加群
	private View.OnClickListener QQclickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ToolUtil.joinQQ1Group(mContext);
		}
	};
	
	private void sendSMS(String smsBody)
	{        
		// "smsto:" with no number opens the messaging app with the body filled in and leaves the
		// recipient for the user to choose.
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		sendIntent.putExtra("sms_body", smsBody);
		startActivity(sendIntent);
	}
	
	/**
	 * 打开分享页面，分享收徒链接到指定平台
	 * @param boradType 分享平台
	 * @param type 0 使用微信链接，1 使用QQ链接
	 */
	public void goToUmengBorad(String boradType , int type) {
		// With no share data the call does nothing, not even the toast.
		if (shareInfo != null) {
			ToolUtil.showToast(mContext, "程序启动中...", false);
			Intent intent = new Intent(ShouTuActivity.this,
					ShareActivity.class);
			ToolUtil.log("-------------- shareInfo.type =" + type);
			ToolUtil.log("-------------- shareInfo.getWeChatLink() ="
					+ shareInfo.getWeChatLink());
			ToolUtil.log("-------------- shareInfo.getQQLink() ="
					+ shareInfo.getQQLink());
			// A type other than 0 or 1 adds no "link" extra at all.
			if (type == 0) {
				intent.putExtra(
						"link",
						shareInfo
								.getWeChatLink());
			} else if (type == 1) {
				intent.putExtra(
						"link",
						shareInfo.getQQLink());
			}
			// Records the task as complete with a fixed key and no callback, before the share
			// screen starts, whether or not the user goes on to share.
			getTaskIsComplete(sid);
			intent.putExtra("image",
					shareInfo.getPhotoIcon());
			intent.putExtra(
					"describe",
					TextUtils.isEmpty(shareInfo.getShareContent()) ? "详情请点击查看"
							: shareInfo.getShareContent());
			intent.putExtra("title",
					shareInfo.getShareTitle());
			intent.putExtra("platform", boradType);
			startActivity(intent);
		}
	}
	
	/**
	 * 分享弹出框各平台按钮的点击监听
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Dismissing first closes the popup for every button, including ids with no case
			// below.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.WEIXIN_CIRCLE_Btn:
				//分享到微信朋友圈
				goToUmengBorad("wechat_moments",0);
				break;
			case R.id.WEIXIN_Btn:
				//分享给微信好友
				goToUmengBorad("wechat_friend",0);

				break;
			case R.id.QQ_Btn:
				//分享给QQ好友
				goToUmengBorad("qq_mobile",1);
				break;
			case R.id.QQ_QZONE_Btn:
				//分享到QQ空间
				goToUmengBorad("qq_zone",1);

				break;
			default:
				break;
			}

		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow = new SharePopupWindow(mContext, itemsOnClick,1,"","");
			menuWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	};
	
	/**
	 * Opens the system chooser with plain text made from a fixed prefix plus the url.
	 */
	public void shareWenZhang(String url) {
		Intent textIntent = new Intent(Intent.ACTION_SEND);
		textIntent.setType("text/plain");
		String msg = "推荐给大家热文分享：" + url;
		textIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
		startActivity(Intent.createChooser(textIntent, "选择分享"));
	}
	
	private void postShouTuMessage(){
		RequestMoneyList.doPostGetFriends(sid, true, new ResponseCallBack() {
			
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					public void run() {
						String response = responseInfo.getResult();
						if(!TextUtils.isEmpty(response)){
							// The progress bar is hidden only when the body is non-empty; an empty
							// success body leaves it spinning, while a failure always hides it.
							bar.setVisibility(View.GONE);
							if (responseInfo.getStatus() == 200) {
								shareInfo = DataParseComm.parseShareInfo(response);
								if(shareInfo != null){
									TDnumTv.setText((shareInfo.getTDCount()) + "个");
									TotleCash.setText((shareInfo.getCash())+"元");
									// When the flag is true, the server banner loads with the
									// banner drawable shown while loading and on failure;
									// otherwise the static drawable is set as the background.
									if(isXs){
										imageLoader.displayImage(shareInfo.getBannerUrl(),BannerIv,options);
									}else{
										BannerIv.setBackgroundResource(R.drawable.banner);
									}
								}
							}
						}
					}
				});
				
			}
			
			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					public void run() {
						bar.setVisibility(View.GONE);
					}
				});
			}
			
			@Override
			public void onCanceled(int nTaskId) {
				
			}
		});
	}
	
	private void getTaskIsComplete(String sid){
		// The null callback means the result of this request is never seen.
		RequestMoneyList.doGetTaskCompleteRecord(sid, "xsrw_zfst", true, null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!fromXs){
				// With a press at time t, another press at t+1500 ms finishes the activity, while
				// one at t+2500 ms shows the toast again and restarts the window.
				if((System.currentTimeMillis() - mExitTime) > 2000){
					Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT ).show();
					mExitTime = System.currentTimeMillis();
				}else{
					finish();
				}
			}else{
				finish();
			}
			// Returning true consumes the key, so the default back handling in super does not also
			// run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
