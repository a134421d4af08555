/*
 * Shows the signed-in user's earnings and routes to the two withdrawal screens. Each onResume
 * fetches the profile with the stored "ssid". When the reply parses, the profile is stored in
 * userInfo and showUser fills the header views. The withdraw buttons read that userInfo to build
 * the extras for WeChatWithdrawActivity or TelephoneWithdrawActivity. Below them, a two-page pager
 * of FragmentContent pages, told apart by their channel_id argument, stays in step with two tab
 * labels in both directions.
 */
package com.brivatra.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.fragment.FragmentContent;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.Options;
import com.brivatra.share.tool.ToolUtil;

/**
 * Withdraw tab: the user's earnings, the WeChat and phone-credit withdraw entries, and pages of
 * task records (channel_id 0) and withdrawal records (channel_id 1).
 */
public class WithdrawActivity extends FragmentActivity implements View.OnClickListener {
	private Context mContext;
	/**
	 * Null until the first successful profile load. Later loads replace it, and failed ones leave
	 * it as it is.
	 */
	private UserInfo userInfo;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageView headIv;
	private TextView todayTv, balanceTv, totalTv, tudiTv;
	/**
	 * Tab labels indexed like the pager pages: 0 is task records and 1 is withdrawal records.
	 */
	private TextView[] tabs;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_layout);
		mContext = this;
		options = Options.getHeadOptions();
		headIv = (ImageView) findViewById(R.id.user_head);
		todayTv = (TextView) findViewById(R.id.today_income);
		balanceTv = (TextView) findViewById(R.id.balance_tv);
		totalTv = (TextView) findViewById(R.id.total_income);
		tudiTv = (TextView) findViewById(R.id.tudi_num);
		findViewById(R.id.wechat_withdraw_btn).setOnClickListener(this);
		findViewById(R.id.phone_withdraw_btn).setOnClickListener(this);
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_task_record),
				(TextView) findViewById(R.id.tab_tx_record) };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			// The listener reads mViewPager only when clicked, after onCreate has assigned it
			// below, so it can be registered first.
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
		}
		mViewPager = (ViewPager) findViewById(R.id.withdraw_pager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				// The page index itself is the channel_id, so the page order and the tabs array
				// must stay aligned.
				args.putInt("channel_id", position);
				FragmentContent fragment = new FragmentContent();
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The first page does not arrive through onPageSelected, so tab 0 is styled here.
		selectTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return so the balance is current after a withdrawal.
		getUserInfo(ToolUtil.getSharpValue("ssid", mContext));
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? 0xffd84315 : 0xff333333);
		}
	}

	@Override
	public void onClick(View v) {
		// Nothing happens until the user has been loaded.
		if (userInfo == null) {
			return;
		}
		// Any view other than the WeChat button opens the phone-credit screen; only the two
		// withdraw buttons are registered with this listener.
		Intent intent = new Intent(mContext,
				v.getId() == R.id.wechat_withdraw_btn ? WeChatWithdrawActivity.class
						: TelephoneWithdrawActivity.class);
		Bundle b = new Bundle();
		// The balance is the string from the last successful load, so it can be older than the
		// server's value if the latest reload failed.
		b.putString("balance", userInfo.getSurplusCashes());
		// WeChat pays to the WeChat openid, phone credit uses the account openid.
		b.putString("openid", v.getId() == R.id.wechat_withdraw_btn ? userInfo.getTxOpenID()
				: userInfo.getOpenId());
		b.putString("name", userInfo.getNickName());
		intent.putExtras(b);
		startActivity(intent);
	}

	private void getUserInfo(String sid) {
		RequestMoneyList.doPostGetMyMsg(sid, true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (responseInfo.getStatus() == 200) {
							// The profile is parsed from getMessage, not getResult. A null parse
							// leaves the previous data on screen.
							UserInfo info = DataParseComm.parseUserInfo(responseInfo.getMessage());
							if (info != null) {
								userInfo = info;
								showUser();
							}
						}
					}
				});
			}

			// Failure is silent; the header keeps whatever it last showed.
			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo, Object objExtra) {
			}

			@Override
			public void onCanceled(int nTaskId) {
			}
		});
	}

	private void showUser() {
		// Called only after userInfo has been set from a successful parse.
		imageLoader.displayImage(userInfo.getUserIconUrl(), headIv, options);
		todayTv.setText(userInfo.getCashes());
		balanceTv.setText(userInfo.getSurplusCashes());
		totalTv.setText(userInfo.getTotleCashes());
		// String.valueOf turns the count into text; passed as a bare int, setText would look it up
		// as a string resource id.
		tudiTv.setText(String.valueOf(userInfo.getMyTuDi()));
	}
}
