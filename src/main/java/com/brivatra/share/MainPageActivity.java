/*
 * Hosts the app's bottom tab bar. onCreate reads the is_switch preference into isXs, builds one
 * Intent per tab, and adds three or four tabs depending on isXs; buildTabSpec keeps each tab's
 * icon and label views so onTabChanged can recolor them. At startup an upgrade check runs, and
 * when an upgrade is found showUpgradeDialog offers a download on UpdateAppThread. The broadcast
 * Receiver writes that thread's progress onto the dialog button, switches tabs on a login
 * broadcast and closes the activity on a logout broadcast; it is unregistered in onDestroy.
 */
package com.brivatra.share;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.UpgradeInfo;
import com.brivatra.share.dialog.CustomDialog;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;
import com.brivatra.share.tool.UpdateAppThread;
import com.umeng.analytics.MobclickAgent;

public class MainPageActivity extends TabActivity implements TabHost.OnTabChangeListener {

	private TabHost mTabHost;
	// 首页
	private static final String TAB_TAG_HOMEPAGE = "tab_tag_homePage";

	// 提现
	private static final String TAB_TAG_WITHDRAW = "tab_tag_withDraw";

	/**
	 * Tag for the 收徒 tab, which is added in every configuration, unlike the withdraw tab.
	 */
	private static final String TAB_TAG_SHOUTU = "tab_tag_shoutu";

	// 我的
	private static final String TAB_TAG_PERSONL = "tab_tag_personl";

	private Intent mMainPageIntent;
	private Intent mWithdrawIntent;
	private Intent mPersonalIntent;
	private Intent mShoutuIntent;
	private Context mContext;

	private Receiver receiver;

	/**
	 * Icon and label views of each tab indicator, filled in by buildTabSpec; the New* pair stays
	 * null when isXs is false because the withdraw tab is never built.
	 */
	private ImageView TaskIv;
	private ImageView NewIv;
	private ImageView PersonlIv;
	private ImageView ShoutuIv;
	private ImageView TaskTipIv;
	private ImageView NewTipIv;
	private ImageView ShoutuTipIv;

	private TextView TaskTv;
	private TextView NewTv;
	private TextView PersonlTv;
	private TextView ShoutuTv;

	/**
	 * ARGB colors: labels use NormalColor when unselected and CheckColor when selected.
	 */
	private int NormalColor = 0xff898989;
	private int CheckColor = 0xffFF704E;
	/**
	 * Non-null while a download started from the upgrade dialog is running; the click handler uses
	 * it to refuse a second download, and the receiver clears it once progress reaches 100.
	 */
	private UpdateAppThread UpThread;
	/**
	 * Read once in onCreate; decides whether the withdraw tab exists and whether onTabChanged
	 * touches its views.
	 */
	private boolean isXs;
	/**
	 * Download button of the most recent upgrade dialog; the receiver writes progress text into
	 * it.
	 */
	private Button b_space;
	private GifView gf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.main_page_layout);
		// Must be read before setupIntent, which uses isXs to decide whether to add the withdraw
		// tab.
		isXs = ToolUtil.getSharpBooleanValue("is_switch", mContext);
		// prepareIntent has to come first because setupIntent passes the Intents it creates to
		// buildTabSpec.
		prepareIntent();
		setupIntent();
		MobclickAgent.setDebugMode(false);
		CheckUpdate();
		// Registered after setupIntent, so a login broadcast finds mTabHost already set.
		registerReceiver();
		gf = (GifView) findViewById(R.id.fab);
		gf.setGifImage(R.drawable.hudong);
		// 设置监听
		gf.setOnClickListener(new View.OnClickListener() {
			// Opens HelpActivity with a fixed page address and title passed as extras.
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HelpActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url",
						"https://interaction.bayimob.com/gameHtml?appkey=YOUR_APP_KEY&adSpaceKey=YOUR_AD_SPACE_KEY");
				bundle.putString("Title", "免费抽奖");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	protected void onDestroy() {
		super.onDestroy();
		// Only unregisters when onCreate got as far as creating the receiver.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Listens for three actions: login selects a tab, logout finishes the activity, and the update
	 * action refreshes download progress.
	 */
	private void registerReceiver() {
		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dk.login");
		filter.addAction("com.deposer.login.out");
		filter.addAction("com.dk.updata.upg");
		registerReceiver(receiver, filter);
	}

	private void prepareIntent() {
		mMainPageIntent = new Intent(this, MainActivity.class);
		mShoutuIntent = new Intent(this, ShouTuActivity.class);
		mWithdrawIntent = new Intent(this, WithdrawActivity.class);
		mPersonalIntent = new Intent(this, MainPersonalActivity.class);
	}

	private void setupIntent() {
		// Tabs are indexed in the order added, so with isXs true the indexes are home 0, withdraw
		// 1, 收徒 2, mine 3; with isXs false 收徒 is 1 and mine is 2. The login broadcast's index
		// extra relies on this order.
		mTabHost = getTabHost();
		// 首页
		mTabHost.addTab(buildTabSpec(TAB_TAG_HOMEPAGE, R.drawable.selector_tab_mainpage_bg, mMainPageIntent));
		// 提现
		if (isXs) {
			mTabHost.addTab(buildTabSpec(TAB_TAG_WITHDRAW, R.drawable.selector_tab_withdrawals_bg, mWithdrawIntent));
		}
		// 收徒
		mTabHost.addTab(buildTabSpec(TAB_TAG_SHOUTU, R.drawable.selector_tab_shoutu_bg, mShoutuIntent));
		// 我的
		mTabHost.addTab(buildTabSpec(TAB_TAG_PERSONL, R.drawable.selector_tab_personl_bg, mPersonalIntent));
		// Home is also the first tab added, and buildTabSpec already gives its label CheckColor.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTabByTag(TAB_TAG_HOMEPAGE);
	}

	/**
	 * Inflates a tab_item view and picks the branch by icon resource rather than by tag, storing
	 * that view's icon and label in the matching fields; home starts in CheckColor and the others
	 * in NormalColor. An icon with no case gets the bare view with no text.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resIconId, final Intent content) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
		switch (resIconId) {
		case R.drawable.selector_tab_mainpage_bg:
			TaskIv = (ImageView) v.findViewById(R.id.tab_icon);
			TaskIv.setImageResource(resIconId);
			TaskTv = (TextView) v.findViewById(R.id.tab_name);
			TaskTv.setText("首页");
			TaskTv.setTextColor(CheckColor);
			break;
		case R.drawable.selector_tab_personl_bg:
			PersonlIv = (ImageView) v.findViewById(R.id.tab_icon);
			PersonlIv.setImageResource(resIconId);
			PersonlTv = (TextView) v.findViewById(R.id.tab_name);
			PersonlTv.setText("我的");
			PersonlTv.setTextColor(NormalColor);
			break;
		case R.drawable.selector_tab_shoutu_bg:
			ShoutuIv = (ImageView) v.findViewById(R.id.tab_icon);
			ShoutuIv.setImageResource(resIconId);
			ShoutuTv = (TextView) v.findViewById(R.id.tab_name);
			ShoutuTv.setText("收徒");
			ShoutuTv.setTextColor(NormalColor);
			break;
		case R.drawable.selector_tab_withdrawals_bg:
			NewIv = (ImageView) v.findViewById(R.id.tab_icon);
			NewIv.setImageResource(resIconId);
			NewTv = (TextView) v.findViewById(R.id.tab_name);
			NewTv.setText("提现");
			NewTv.setTextColor(NormalColor);
			break;
		}
		return mTabHost.newTabSpec(tag).setIndicator(v).setContent(content);
	}

	/**
	 * Resets every tab to its _0 icon and NormalColor label except the chosen one, which gets its
	 * _1 icon and CheckColor. The withdraw views are touched only when isXs is true, since they
	 * are null otherwise. For example, selecting tab_tag_shoutu sets ShoutuIv to
	 * foot_menu_shoutu_1 and the other icons to their _0 images.
	 */
	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals(TAB_TAG_HOMEPAGE)) {
			TaskTv.setTextColor(CheckColor);
			ShoutuTv.setTextColor(NormalColor);
			if (isXs) {
				NewTv.setTextColor(NormalColor);
				NewIv.setImageResource(R.drawable.foot_menu_withdrawals_0);
			}
			PersonlTv.setTextColor(NormalColor);
			ShoutuIv.setImageResource(R.drawable.foot_menu_shoutu_0);
			PersonlIv.setImageResource(R.drawable.foot_menu_user_0);
			TaskIv.setImageResource(R.drawable.foot_menu_home_page_1);
		} else if (tabId.equals(TAB_TAG_SHOUTU)) {
			TaskTv.setTextColor(NormalColor);
			ShoutuTv.setTextColor(CheckColor);
			if (isXs) {
				NewTv.setTextColor(NormalColor);
				NewIv.setImageResource(R.drawable.foot_menu_withdrawals_0);
			}
			PersonlTv.setTextColor(NormalColor);
			ShoutuIv.setImageResource(R.drawable.foot_menu_shoutu_1);
			PersonlIv.setImageResource(R.drawable.foot_menu_user_0);
			TaskIv.setImageResource(R.drawable.foot_menu_home_page_0);
		} else if (tabId.equals(TAB_TAG_WITHDRAW)) {
			TaskTv.setTextColor(NormalColor);
			ShoutuTv.setTextColor(NormalColor);
			NewTv.setTextColor(CheckColor);
			PersonlTv.setTextColor(NormalColor);
			NewIv.setImageResource(R.drawable.foot_menu_withdrawals_1);
			TaskIv.setImageResource(R.drawable.foot_menu_home_page_0);
			PersonlIv.setImageResource(R.drawable.foot_menu_user_0);
			ShoutuIv.setImageResource(R.drawable.foot_menu_shoutu_0);
		} else if (tabId.equals(TAB_TAG_PERSONL)) {
			TaskTv.setTextColor(NormalColor);
			ShoutuTv.setTextColor(NormalColor);
			if (isXs) {
				NewTv.setTextColor(NormalColor);
				NewIv.setImageResource(R.drawable.foot_menu_withdrawals_0);
			}
			PersonlTv.setTextColor(CheckColor);
			TaskIv.setImageResource(R.drawable.foot_menu_home_page_0);
			PersonlIv.setImageResource(R.drawable.foot_menu_user_1);
			ShoutuIv.setImageResource(R.drawable.foot_menu_shoutu_0);
		}
	}


	/**
	 * Sends the installed version code to the upgrade endpoint. Failures and cancellations are
	 * ignored, so the user sees nothing unless an upgrade is found.
	 */
	private void CheckUpdate() {
		RequestMoneyList.doGetUpDataInfo(ToolUtil.getVersionCode(mContext), true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
				// Posted to the UI thread because it creates a dialog. The dialog appears only
				// when the result is non-empty, the status is 200, parsing yields an UpgradeInfo
				// and the activity is not finishing.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String response = responseInfo.getResult();
						if (!TextUtils.isEmpty(response)) {
							if (responseInfo.getStatus() == 200) {
								UpgradeInfo upgradeInfo = DataParseComm.parseUpgradeInfo(responseInfo.getResult());
								if (upgradeInfo != null && !isFinishing()) {
									showUpgradeDialog(upgradeInfo.getIntro(), upgradeInfo.getUpgrade_url(),
											upgradeInfo.getIsForce());
								}
							}
						}
					}
				});
			}

			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo, Object objExtra) {

			}

			@Override
			public void onCanceled(int nTaskId) {

			}
		});
	}

	/**
	 * Builds the upgrade dialog; it can be cancelled only when isForce is not 1, and a touch
	 * outside never closes it.
	 */
	public void showUpgradeDialog(String UpgradeDes, final String downUrl, final int isForce) {
		final CustomDialog dialog = new CustomDialog(mContext, isForce != 1);
		dialog.setCanceledOnTouchOutside(false);
		View view = View.inflate(mContext, R.layout.dialog_upg_layout, null);
		TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
		tv_title.setText("升级提示");
		TextView tv_content = (TextView) view.findViewById(R.id.dialog_upg_layout_tv_description);
		tv_content.setText(UpgradeDes);
		b_space = (Button) view.findViewById(R.id.dialog_upg_layout_b_space);
		b_space.setTextColor(Color.WHITE);
		b_space.setText("立即更新");
		b_space.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap starts UpdateAppThread with downUrl. Further taps while UpThread
				// is set only show a toast, so the dialog cannot start a second parallel download.
				if (UpThread == null) {
					UpThread = new UpdateAppThread(mContext, downUrl);
					UpThread.start();
					ToolUtil.showToast(mContext, "下载中,请稍后...", false);
					// With isForce 0 the dialog closes once the download starts; otherwise it
					// stays open and its button shows progress.
					if(isForce ==0){
						dialog.dismiss();
					}
				} else {
					ToolUtil.showToast(mContext, "下载进行中..", false);
				}
			}
		});
		dialog.setView(view);
		dialog.show();
	}

	/**
	 * Handles the three actions registered in registerReceiver. Any exception is printed and
	 * swallowed, so one bad broadcast does not crash the activity.
	 */
	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals("cn.dk.login")) {
					// index defaults to 0, the home tab; it is a position, so its meaning shifts
					// with whether the withdraw tab exists.
					mTabHost.setCurrentTab(intent.getIntExtra("index", 0));
				}
				if (intent.getAction().equals("com.deposer.login.out")) {
					finish();
				}
				if (intent.getAction().equals("com.dk.updata.upg")) {
					if(b_space != null){
						// Progress appears as a percentage such as 42%. At 100 or more UpThread is
						// cleared, so the next tap on the button, now labelled 重新下载, starts a new
						// download.
						b_space.setText(UpThread.getProgress()+"%");
						if(UpThread.getProgress() >= 100){
							UpThread = null;
							b_space.setText("重新下载");
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

}
