/*
 * Shows a personal-center screen. On creation it reads a stored session id and a mode flag from
 * preferences, fires two asynchronous requests (profile and withdrawal-record list) and binds the
 * menu views, each of which opens a web page, another screen, a group join or an update check.
 * Network results are handed to runOnUiThread before they touch views or the shared fields
 * userInfo and TxInfoList. The flag isXs picks labels, visibility and targets in initControl and
 * onClick. userInfo stays null until the profile request succeeds, and back must be pressed twice
 * within two seconds to finish.
 */
package com.brivatra.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brivatra.share.adapter.AllTxRecordListAdapter;
import com.brivatra.share.app.ConstantsApp;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.TxInfo;
import com.brivatra.share.bean.UpgradeInfo;
import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.db.UserInfoDao;
import com.brivatra.share.dialog.CustomDialog;
import com.brivatra.share.dialog.CustomProgressdialog;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;
import com.brivatra.share.tool.UpdateAppThread;
import com.brivatra.share.view.ScollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心页面
 */
public class MainPersonalActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;

	private UserInfo userInfo;
	private ImageView UserHeadIcon;
	/**
	 * Shared loader singleton; every avatar load here goes through it with the options built in
	 * onCreate.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private AllTxRecordListAdapter TxAdapter;
	/**
	 * Session id read from the "ssid" preference; it is sent with both requests and appended to
	 * several page URLs.
	 */
	private String sid;
	/**
	 * Read from the "is_switch" preference; it chooses labels and visibility in initControl and
	 * the targets of several menu branches in onClick.
	 */
	private boolean isXs;
	private Button b_space;
	private ProgressBar bar;
	private TextView HightQTv;
	private TextView withDrawTv;
	private LinearLayout setRl, prizeRl, withDrawRl, highQualityRl,
			RankRl, updataRl, KefuQQRl;
	RelativeLayout businessRl, ActivityRl;
	CustomProgressdialog pd;
	private ScollListView resultLv;
	/**
	 * One list object that is cleared and refilled on each non-empty successful fetch, so the
	 * adapter always wraps this same instance.
	 */
	private List<TxInfo> TxInfoList = new ArrayList<TxInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_fragement);
		mContext = this;
		// The same round default head is used while loading, for an empty URL and on failure;
		// RoundedBitmapDisplayer rounds the avatar with a 120 px corner radius.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_round_head)
				.showImageOnFail(R.drawable.default_round_head)
				.showImageOnLoading(R.drawable.default_round_head)
				.cacheInMemory(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(120)).build();
		sid = ToolUtil.getSharpValue("ssid", mContext);
		isXs = ToolUtil.getSharpBooleanValue("is_switch", mContext);
		// Both handlers use views bound in initControl, so they must not run before initControl
		// has returned.
		getUserInfo(sid);
		getTxRecordList(sid, false);
		initControl();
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
	public void onDestroy() {
		super.onDestroy();
	}

	private void initControl() {
		resultLv = (ScollListView) findViewById(R.id.new_result_lv);
		// Loading more is switched off, so the only reload path is pull-to-refresh. That calls
		// getTxRecordList with true, which is what ends the refresh header.
		resultLv.setLoadEnable(false);
		resultLv.setonRefreshListener(new ScollListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getTxRecordList(sid, true);

            }
        });
		UserHeadIcon = (ImageView) findViewById(R.id.user_icon_bg);
		businessRl = (RelativeLayout) findViewById(R.id.layout_user_message);
		withDrawTv = (TextView) findViewById(R.id.widthtv);
		HightQTv = (TextView) findViewById(R.id.hight_q_tv);
		// The labels set here match the onClick branches: when isXs is false, menu7 withdraws and
		// menu6 opens the apprentice screen, and the business row is hidden.
		if (!isXs) {
			businessRl.setVisibility(View.GONE);
			withDrawTv.setText("提现");
			HightQTv.setText("收徒");
		} else {
			withDrawTv.setText("新手学堂");
			HightQTv.setText("优质任务");
		}
		businessRl.setOnClickListener(this);
		setRl = (LinearLayout) findViewById(R.id.menu1);
		setRl.setOnClickListener(this);
		RankRl = (LinearLayout) findViewById(R.id.menu2);
		RankRl.setOnClickListener(this);
		prizeRl = (LinearLayout) findViewById(R.id.menu3);
		prizeRl.setOnClickListener(this);
		KefuQQRl = (LinearLayout) findViewById(R.id.menu4);
		KefuQQRl.setOnClickListener(this);
		ActivityRl = (RelativeLayout) findViewById(R.id.menu5);
		ActivityRl.setOnClickListener(this);
		highQualityRl = (LinearLayout) findViewById(R.id.menu6);
		highQualityRl.setOnClickListener(this);
		withDrawRl = (LinearLayout) findViewById(R.id.menu7);
		withDrawRl.setOnClickListener(this);
		updataRl = (LinearLayout) findViewById(R.id.menu8);
		updataRl.setOnClickListener(this);
		bar = (ProgressBar) findViewById(R.id.progress_wv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu1:
			// 跳转设置页面
			Intent intent3 = new Intent(mContext, MainSetActivity.class);
			Bundle bundle3 = new Bundle();
			// userInfo is passed as is, so it is still null if the profile request has not
			// succeeded yet.
			bundle3.putSerializable("userInfo", userInfo);
			intent3.putExtras(bundle3);
			mContext.startActivity(intent3);
			break;
		case R.id.menu2:
			// 跳转排行榜页面页面
			MobclickAgent.onEvent(mContext, "qzk_00014", "排行榜按钮");
			Intent intent = new Intent(mContext, HelpActivity.class);
			Bundle bundle2 = new Bundle();
			// Example: with sid "abc" the page is UP_LOADIMAGE_HOST + "Ranking/index/sid/abc",
			// shown in HelpActivity under the given title.
			bundle2.putString("url", ConstantsApp.UP_LOADIMAGE_HOST
					+ "Ranking/index/sid/" + sid);
			bundle2.putString("Title", "排行榜");
			intent.putExtras(bundle2);
			mContext.startActivity(intent);

			break;
		case R.id.menu3:
			MobclickAgent.onEvent(mContext, "qzk_00012", "游戏中心按钮");
			Intent prizeintent = new Intent(mContext, HelpActivity.class);
			Bundle prizebundle = new Bundle();
			// Each mode opens a different fixed external page, both in HelpActivity with the same
			// title.
			if (isXs) {
				prizebundle
						.putString("url",
								"http://m.cudaojia.com?appKey=YOUR_APP_KEY&appType=app&appEntrance=1&business=money");
			} else {
				prizebundle
						.putString("url",
								"http://link_dianke3.m1758.com/static/partner/common/spf.html?chn=link_dianke3");
			}
			prizebundle.putString("Title", "奖品中心");
			prizeintent.putExtras(prizebundle);
			mContext.startActivity(prizeintent);

			break;
		case R.id.menu4:
			MobclickAgent.onEvent(mContext, "qzk_00013", "专属客服按钮");
			ToolUtil.joinQQ2Group(mContext);
			break;
		case R.id.menu5:
			MobclickAgent.onEvent(mContext, "qzk_00010", "最新活动按钮");
			Intent activeintent = new Intent(mContext, HelpActivity.class);
			Bundle activebundle = new Bundle();
			// Only the isXs page carries the session id; the other branch uses a fixed path.
			if (isXs) {
				activebundle.putString("url", ConstantsApp.UP_LOADIMAGE_HOST
						+ "ActiveList/index/sid/" + sid);
			} else {
				activebundle.putString("url", ConstantsApp.UP_LOADIMAGE_HOST
						+ "Zflink/shy/userid/3");
			}

			activebundle.putString("Title", "活动中心");
			activeintent.putExtras(activebundle);
			mContext.startActivity(activeintent);
			break;

		case R.id.menu6:

			MobclickAgent.onEvent(mContext, "qzk_00011", "优质任务按钮");
			// Both targets are guarded, so a tap does nothing until the profile has loaded.
			if (userInfo != null) {
				if (isXs) {
					Intent xsIntent = new Intent(mContext,
							BtkTaskListActivity.class);
					Bundle args = new Bundle();
					args.putSerializable("userInfo", userInfo);
					xsIntent.putExtras(args);
					mContext.startActivity(xsIntent);
				} else {
					Intent tuIntent = new Intent(mContext, ShouTuActivity.class);
					Bundle bundle = new Bundle();
					// This branch runs only when isXs is false, so the extra put here is always
					// true.
					bundle.putBoolean("isXs", !isXs);
					tuIntent.putExtras(bundle);
					mContext.startActivity(tuIntent);
				}

			}

			break;
		case R.id.menu7:
			MobclickAgent.onEvent(mContext, "qzk_00015", "关注公众号教程按钮");
			// 新手学堂
			if (isXs) {
				Intent tuitiintent2 = new Intent(mContext, HelpActivity.class);
				Bundle tuiinfo = new Bundle();
				tuiinfo.putString("url", ConstantsApp.UP_LOADIMAGE_HOST
						+ "Qzk/qzxt");
				tuiinfo.putString("Title", "推客学堂");
				tuitiintent2.putExtras(tuiinfo);
				mContext.startActivity(tuitiintent2);
			} else if (userInfo != null) {
				// 去提现
				Intent i = new Intent(mContext, TelephoneWithdrawActivity.class);
				Bundle b = new Bundle();
				b.putString("balance", userInfo.getSurplusCashes());
				b.putString("openid", userInfo.getOpenId());
				i.putExtras(b);
				mContext.startActivity(i);
			}
			break;
		case R.id.menu8:
			// 检查升级
			checkUpdata();
			break;
		case R.id.layout_user_message:
			MobclickAgent.onEvent(mContext, "qzk_00016", "个人中心商务合作按钮");
			Intent boutiintent = new Intent(mContext, HelpActivity.class);
			Bundle boutibundle = new Bundle();
			boutibundle.putString("url", ConstantsApp.UP_LOADIMAGE_HOST
					+ "Qzk/swhz");
			boutibundle.putString("Title", "商务合作");
			boutiintent.putExtras(boutibundle);
			mContext.startActivity(boutiintent);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the installed version code. A non-empty result with status 200 is parsed and opens the
	 * upgrade dialog. Status 300, or an empty result, shows the already-latest toast. Any other
	 * status with a non-empty result shows nothing, a failed request shows an error toast, and
	 * cancellation is ignored.
	 */
	public void checkUpdata() {
		RequestMoneyList.doGetUpDataInfo(ToolUtil.getVersionCode(mContext),
				true, new ResponseCallBack() {

					@Override
					public void onSuccess(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String response = responseInfo.getResult();
								if (!TextUtils.isEmpty(response)) {
									if (responseInfo.getStatus() == 200) {
										UpgradeInfo upgradeInfo = DataParseComm
												.parseUpgradeInfo(responseInfo
														.getResult());
										showUpgradeDialog(
												upgradeInfo.getIntro(),
												upgradeInfo.getUpgrade_url());
									} else if (responseInfo.getStatus() == 300) {
										ToolUtil.showToast(mContext, "已是最新版...",
												false);
									}
								} else {
									ToolUtil.showToast(mContext, "已是最新版...",
											false);
								}
							}
						});
					}

					@Override
					public void onFailed(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToolUtil.showToast(mContext, "请查更新失败，请稍后再试...",
										false);
							}
						});
					}

					@Override
					public void onCanceled(int nTaskId) {

					}
				});

	}

	/**
	 * The dialog cannot be dismissed by touching outside it. Its single button starts
	 * UpdateAppThread with downUrl and then closes the dialog, and the button is kept in the
	 * b_space field, replaced on each call.
	 */
	public void showUpgradeDialog(String UpgradeDes, final String downUrl) {
		final CustomDialog dialog = new CustomDialog(mContext, true);
		dialog.setCanceledOnTouchOutside(false);
		View view = View.inflate(mContext, R.layout.dialog_upg_layout, null);
		TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
		tv_title.setText("升级提示");
		TextView tv_content = (TextView) view
				.findViewById(R.id.dialog_upg_layout_tv_description);
		tv_content.setText(UpgradeDes);

		b_space = (Button) view.findViewById(R.id.dialog_upg_layout_b_space);
		b_space.setText("立即更新");
		b_space.setTextColor(Color.WHITE);
		b_space.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new UpdateAppThread(mContext, downUrl).start();
				dialog.dismiss();

			}
		});
		dialog.setView(view);
		dialog.show();
	}

	/**
	 * On status 200 the body is taken from getMessage, while the other handlers here read
	 * getResult. It is parsed into userInfo, saved through UserInfoDao, logged and used to load
	 * the avatar. A non-200 status or a failed request leaves userInfo unchanged.
	 */
	private void getUserInfo(String sid) {
		RequestMoneyList.doPostGetMyMsg(sid, true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId,
					final ResponseInfo responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final String response = responseInfo.getMessage();
						if (responseInfo.getStatus() == 200) {
							userInfo = DataParseComm.parseUserInfo(response);
							UserInfoDao.getInstance().save(userInfo);
							ToolUtil.log("userInfo.getNickName()  ="
									+ userInfo.getNickName());
							ToolUtil.log("userInfo.getSid()  ="
									+ userInfo.getSid());
							ToolUtil.log("userInfo.getCashes()  ="
									+ userInfo.getCashes());
							ToolUtil.log("userInfo.getMyPhone()  ="
									+ userInfo.getMyPhone());
							ToolUtil.log("userInfo.getMyTuDi()  ="
									+ userInfo.getMyTuDi());
							ToolUtil.log("userInfo.getSex()  ="
									+ userInfo.getSex());
							ToolUtil.log("userInfo.getUserIconUrl()  ="
									+ userInfo.getUserIconUrl());
							ToolUtil.log("userInfo.getSurplusCashes()  ="
									+ userInfo.getSurplusCashes());
							ToolUtil.log("userInfo.getTotleCashes()  ="
									+ userInfo.getTotleCashes());
							imageLoader.displayImage(
									userInfo.getUserIconUrl(),
									UserHeadIcon, options);
						}
					}
				});
			}

			@Override
			public void onFailed(int nTaskId,
					final ResponseInfo responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

					}

				});
			}

			@Override
			public void onCanceled(int nTaskId) {
			}
		});
	}

	/**
	 * isShowHead is true only for pull-to-refresh, so onRefreshComplete is called only when a
	 * refresh header is showing. The first load from onCreate passes false.
	 */
	public void getTxRecordList(String sid, final boolean isShowHead) {
		RequestMoneyList.doPostGetTxAllRecord(sid, true,
				new ResponseCallBack() {
					@Override
					public void onSuccess(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Every outcome hides the progress bar. Only a 200 status with a
								// non-empty parsed list leaves the list visible.
								if (responseInfo.getStatus() == 200) {
									bar.setVisibility(View.GONE);
									resultLv.setVisibility(View.VISIBLE);
									List<TxInfo> list = DataParseComm
											.parseTxRecordInfoList(responseInfo
													.getResult());
									if(isShowHead){
										resultLv.onRefreshComplete("获取成功");
									}
									if (list != null && list.size() > 0) {
										// Clearing and refilling the shared list, then setting a
										// new adapter over it, replaces the old rows instead of
										// appending to them.
										TxInfoList.clear();
										TxInfoList.addAll(list);
										TxAdapter = new AllTxRecordListAdapter(
												mContext, TxInfoList);
										resultLv.setAdapter(TxAdapter);
									} else {
										// An empty or null parsed list hides the view rather than
										// showing an empty list.
										resultLv.setVisibility(View.GONE);
									}
								} else {
									bar.setVisibility(View.GONE);
									resultLv.setVisibility(View.GONE);
									if(isShowHead){
										resultLv.onRefreshComplete("获取失败");
									}
								}
							}

						});
					}

					@Override
					public void onFailed(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A failed request is handled like a non-200 status: both views
								// are hidden and an open refresh header is closed.
								bar.setVisibility(View.GONE);
								resultLv.setVisibility(View.GONE);
								if(isShowHead){
									resultLv.onRefreshComplete("获取失败");
								}
							}
						});
					}

					@Override
					public void onCanceled(int nTaskId) {
					}
				});
	}

	/**
	 * 再按一次退出程序
	 */
	private long mExitTime;

	/**
	 * mExitTime starts at 0, so the first back press always shows the toast. Example: a press at t
	 * records t; a second press at t+1500 gives 1500, which is not over 2000, so the activity
	 * finishes. A press at t+2500 shows the toast again and records the new time.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				finish();
			}
			return true;
		}
		// 拦截MENU按钮点击事件，让他无任何操作
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		// Keys other than back and menu get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
