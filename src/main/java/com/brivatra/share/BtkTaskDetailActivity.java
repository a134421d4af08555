/*
 * Shows one share task and what sharing it has earned. onCreate reads the task, session id and
 * user from the launching intent, binds the views, then starts a chain of three requests, each
 * started only from the previous one's non-empty success. The task detail fills HostInfo, the
 * share info fills info, and the settlement query sets the button label and the three highlighted
 * money lines from HostInfo and SettlementInfo. Every callback moves to the UI thread before
 * touching fields or views. The share button opens a popup whose picks launch ShareActivity with
 * info's link, image, text and title, then report the share to the server.
 */
package com.brivatra.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvitro.common.ShareActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.BtkInfo;
import com.brivatra.share.bean.BtkTaskDetailInfo;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.btkhttp.BtkRequestMoneyList;
import com.brivatra.share.btkhttp.BtkResponseCallBack;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.Options;
import com.brivatra.share.tool.ToolUtil;
import com.brivatra.share.view.SharePopupWindow;

import java.text.DecimalFormat;

/***分享任务详情页面**/
public class BtkTaskDetailActivity extends BaseActivity {
	private Context mContext;
	private BtkInfo taskInfo;
	private String sid;
	private UserInfo userInfo;  // 用户信息
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView pic;
	private TextView titleTv,subTitleTv,YdStv,totalSy,InComeSr;
	private SharePopupWindow menuWindow;
	private ProgressBar bar;//进度条
	private DisplayImageOptions options;

	private Button ReadBtn,SettlementBtn,ShareBtn;
	/**
	 * Filled in this order by the detail, share-info and settlement responses; each stays null
	 * until its request succeeds, which is why the click handlers check HostInfo and info first.
	 */
	private BtkTaskDetailInfo HostInfo,info,SettlementInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btk_task_detail_layout);
		mContext = this;
		// Must be set before initControl, which passes options to imageLoader.displayImage.
		options = Options.getListOptions();
		// Runs before initControl and CheckTaskDetail because both read taskInfo, sid and
		// userInfo.
		receiveMessage(); // 接收外部传递信息
		initControl();
		CheckTaskDetail();
	}

	// 接受外部传递信息
	@SuppressWarnings("unchecked")
	private void receiveMessage() {
		// Any exception while reading the extras is printed and swallowed, leaving the fields as
		// they were (null).
		try {
			Intent intent = getIntent();
			if (null != intent) {
				Bundle infod = intent.getExtras();
				if (null != infod) {
					taskInfo = (BtkInfo) infod.getSerializable("taskInfo");
					sid = infod.getString("sid");
					userInfo=(UserInfo)infod.getSerializable("userInfo"); //用户信息传递过来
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
	}

	@SuppressLint("JavascriptInterface")
	private void initControl() {
		ImageView back = (ImageView) findViewById(R.id.task_detail_back);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.button_activity_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ImageView) findViewById(R.id.ico_message)).setVisibility(View.INVISIBLE);
	
		bar = (ProgressBar) findViewById(R.id.progress_wv);
		// The share and read buttons only get click listeners when a task was passed in.
		if(taskInfo!=null){
			ShareBtn=(Button)findViewById(R.id.share_app_btn);//分享。。
			ShareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A value of 0 blocks sharing with a toast; any other value opens the popup
					// anchored at the bottom centre of mainLayout.
					if(taskInfo.getIs_share()!=0){ //依据是否已经被领完
						//实例化SharePopupWindow
						menuWindow = new SharePopupWindow(mContext, itemsOnClick,2,"","");
						//显示窗口
						menuWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
						}
					else{
						ToolUtil.showToast(mContext, "任务已经被领完", false);
					}
				}
			});
			ReadBtn=(Button)findViewById(R.id.read_wz_btn);//阅读文章
			ReadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// HostInfo is set only after the detail request succeeds; a tap before then
					// does nothing.
					if(HostInfo==null){
						return;
					}
					Intent intent = new Intent(mContext, HelpActivity.class);
					Bundle bundle = new Bundle();
					// The article opens at the URL from the detail response, not one from the list
					// item.
					bundle.putString("url", HostInfo.getHostUrl());
					bundle.putString("Title","文章详情");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		SettlementBtn=(Button)findViewById(R.id.prize_ff_btn);//奖励结算
		totalSy=(TextView)findViewById(R.id.sy_jl_je_tv);//剩余奖励金额
		InComeSr=(TextView)findViewById(R.id.t_income_cash);//悬赏金额
		titleTv=(TextView)findViewById(R.id.ad_name);
		subTitleTv=(TextView)findViewById(R.id.ad_name_xiao);
		pic=(ImageView)findViewById(R.id.lottery_item_iv_head);
		YdStv=(TextView)findViewById(R.id.reads);
		// Title, subtitle and image come from the list item passed in, so they appear before any
		// request returns.
		titleTv.setText(taskInfo.getTitle());
		subTitleTv.setText(taskInfo.getShareContent());
		imageLoader.displayImage(taskInfo.getPics(), pic, options);
	}

	//拉取任务详情
	private void CheckTaskDetail(){
		// Sends the task id, sid and the user's phone, icon, nickname and sex; an empty success
		// body stops the chain here and leaves the progress bar showing.
		BtkRequestMoneyList.doPostGetTasksDetil(taskInfo.getId(), sid, userInfo.getMyPhone(), userInfo.getUserIconUrl(), userInfo.getNickName(), userInfo.getSex(), true, new BtkResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final String responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(responseInfo)) {
							HostInfo=DataParseComm.parseBtkTask(responseInfo);
							CheckTaskShareInfo(); //开始查宿分享
						}
					}
				});
			}
			@Override
			public void onFailed(int nTaskId,String responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToolUtil.showToast(mContext, "网络连接失败，请重试", false);
						// Closing is the only recovery offered, since every later step needs this
						// response.
						finish();
					}
				});
			}
			@Override
			public void onCanceled(int nTaskId) {
			}
		});
	}
	//拉取分享数据
	private void CheckTaskShareInfo(){
		// Second link of the chain: a non-empty body becomes info and triggers the settlement
		// query; an empty body stops the chain.
		BtkRequestMoneyList.doPostShareInfo(taskInfo.getId(), sid, true, new BtkResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final String responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(responseInfo)) {
							info=DataParseComm.parseBtkTask(responseInfo);
							getShareMsg(); //开始查宿分享
						}
					}
				});
			}
			@Override
			public void onFailed(int nTaskId,String responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToolUtil.showToast(mContext, "网络连接失败，请重试", false);
						finish();
					}
				});
			}
			@Override
			public void onCanceled(int nTaskId) {
			}
		});
	}
	
		// 为弹出窗口实现监听类
		private View.OnClickListener itemsOnClick = new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissed before the switch, so the popup closes even for an id that matches no
				// platform.
				menuWindow.dismiss();
				switch (v.getId()) {
				case R.id.WEIXIN_CIRCLE_Btn: //微信朋友圈
					// Each case passes the platform key that ShareActivity receives as the
					// "platform" extra.
					goToUmengBorad("wechat_moments", 0);
					break;
				case R.id.WEIXIN_Btn:
					goToUmengBorad("wechat_friend", 0);
					break;
				case R.id.QQ_Btn:
					goToUmengBorad("qq_mobile", 1);
					break;
				case R.id.QQ_QZONE_Btn:
					goToUmengBorad("qq_zone", 1);
					break;
				default:
					break;
				}
			}
		};
		
		
		public void goToUmengBorad(String platform, int type) {
			// info is only set after CheckTaskShareInfo succeeds; a pick before then does nothing.
			if(info==null){
				return;
			}
			Intent intent = new Intent(this, ShareActivity.class);
			ToolUtil.log("-------------- taskInfo.getQQLink() ="+info.getShareUrl());
			ToolUtil.log("-------------- taskInfo.getAppAvatar() ="+info.getPhotoIcon());
			ToolUtil.log("-------------- taskInfo.getDescription() ="+info.getShareContent());
			ToolUtil.log("-------------- taskInfo.getAppName() ="+info.getTitle());
			intent.putExtra("link", info.getShareUrl());
			intent.putExtra("image", info.getPhotoIcon());
			// The fallback text is chosen when info has no share content.
			intent.putExtra("describe", TextUtils.isEmpty(info.getShareContent())?"详情请点击查看":info.getShareContent());
			intent.putExtra("title", info.getTitle());
			intent.putExtra("platform", platform);
			startActivity(intent);
			// Reports the share right after starting ShareActivity, before the share itself
			// finishes.
			postShareMsg();
		}
	
	public void postShareMsg() {
		// Passes null as the callback, so nothing on this screen reacts to the reply; it needs
		// info, which goToUmengBorad has already checked.
		RequestMoneyList.doPostShareMeg(sid, info.getId(), true, null);
	}

	/**
	 * 判断是否分享成功，用于结算奖励
	 */
	public void getShareMsg() {
		// Third link of the chain, queried with sid and the id from the share-info response.
		RequestMoneyList.doPostGetShareMeg(sid, info.getId(), true,
				new ResponseCallBack() {
					public void onSuccess(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						runOnUiThread(new Runnable() {
							public void run() {					
								// Runs only after task details and share info have loaded, since
								// it is reached through CheckTaskDetail then CheckTaskShareInfo;
								// HostInfo and info are set by then. Hiding the bar here is the
								// only place it is hidden on this screen, besides a failure.
								bar.setVisibility(View.GONE);
								// Status 200 means settlement data exists; any other status takes
								// the all-zero branch.
								if(responseInfo.getStatus()==200){
									//表示已经产生了结算数据了  关闭分享就显示已结算，消失时间则为0
									SettlementInfo=DataParseComm.parseBtkTask(responseInfo.getResult());
									// getTime is parsed with Integer.parseInt, so non-numeric text
									// throws here. An open task with a positive hour count shows
									// the countdown; a closed task or a count of zero or less
									// shows the reward as paid.
									if(SettlementInfo.getIs_close()==0&&Integer.parseInt(SettlementInfo.getTime())>0){
										SettlementBtn.setText("奖励将在"+SettlementInfo.getTime()+"小时候后发放");
									}else{
										SettlementBtn.setText("奖励已派发");
									}
									ToolUtil.log("*---------"+(float)SettlementInfo.getCash());
									ToolUtil.log("*---------"+(float)SettlementInfo.getCloseReads());
									ToolUtil.log("*---------"+(float)(SettlementInfo.getCash()*SettlementInfo.getCloseReads()));
									ToolUtil.log("*---------"+SettlementInfo.getCash()*SettlementInfo.getCloseReads()/200f);
									//分享后阅读数
									float money=SettlementInfo.getCash()*SettlementInfo.getCloseReads()/200f;
									int lenght=(""+money).length();
									String TotleReads="我分享后的阅读数："+SettlementInfo.getCloseReads()+"个  预计领取"+money+"元";
									// The prefix before the reads is 9 characters and the text
									// between reads and money is 7, so the money starts at 16 plus
									// the digits of the read count; with 40 reads it spans 18 to
									// 21.
									ToolUtil.setTextViewColor(mContext, YdStv, TotleReads, 16+(""+SettlementInfo.getCloseReads()).length(),16+(""+SettlementInfo.getCloseReads()).length()+lenght, -52686, 1.0f);
									float price;
									// Example: TotleCash 1000 with ClosrMoney 2 gives
									// (1000-2*200)/200 = 3.0; with ClosrMoney 0 it is simply
									// 1000/200 = 5.0.
									if(SettlementInfo.getClosrMoney()==0){
										price=HostInfo.getTotleCash()/200f;
									}else{
										price=(HostInfo.getTotleCash()-SettlementInfo.getClosrMoney()*200f)/200f;
									}
									//剩余奖励数
									DecimalFormat decimalFormat = new DecimalFormat(".00");
									String p = decimalFormat.format(price);
									String total="剩余奖励:"+p+"元";
									// The span starts after the five-character prefix "剩余奖励:".
									ToolUtil.setTextViewColor(mContext, totalSy, total, 5, 6+(""+p).length(), -52686, 1.0f);
									// The shown cash is halved with integer division when the
									// value is an int; the highlight covers the halved number.
									String cash="悬赏金额:"+HostInfo.getCash()/2+"分/阅读";
									ToolUtil.setTextViewColor(mContext, InComeSr, cash, 5, 5+(""+HostInfo.getCash()/2).length(), -52686, 1.0f);
									
								}else{//还是数据未出
									// With no settlement data the read count and estimate are
									// fixed zeros; the span 9 to 10 covers the single "0" read
									// count.
									SettlementBtn.setText("奖励未到发放时间");
									String TotleReads="我分享后的阅读数：0个  预计领取0元";
									ToolUtil.setTextViewColor(mContext, YdStv, TotleReads, 9, 10,-52686, 1.0f);
									// The highlight covers the amount, divided by 200 as shown.
									String total="剩余奖励:"+HostInfo.getTotleCash()/200+"元";
									ToolUtil.setTextViewColor(mContext, totalSy, total, 5, 5+(""+HostInfo.getTotleCash()/200).length(), -52686, 1.0f);
									String cash="悬赏金额:"+HostInfo.getCash()/2+"分/阅读";
									ToolUtil.setTextViewColor(mContext, InComeSr, cash, 5, 5+(""+HostInfo.getCash()/2).length(), -52686, 1.0f);
								}
								
							}

						});
					}

					public void onFailed(int nTaskId,
							ResponseInfo responseInfo, Object objExtra) {
						runOnUiThread(new Runnable() {
							public void run() {
								// Unlike the two earlier requests, a failure here keeps the screen
								// open; the button and money lines keep their layout text.
								bar.setVisibility(View.GONE);
								ToolUtil.showToast(mContext, "网络连接失败，请重试", false);
							}
						});
					}

					public void onCanceled(int nTaskId) {
					}
				});
	}

}
