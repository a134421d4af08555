/*
 * Builds the home screen. onCreate wires the pager, the search button and the check-in icon, then
 * getCategory asks the server for categories. On a non-empty reply, showChannels turns channelList
 * into one tab TextView and one NewsFragment page per entry. Tab i and page i both refer to
 * channelList.get(i), so a tab click moves the pager, and a page change calls selectTab to restyle
 * and centre the matching tab. The search button passes the trimmed query to SearchListActivity as
 * the "title" extra.
 */
package com.brivatra.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatra.share.bean.ChannelItem;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.fragment.NewsFragment;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: a row of task categories over a pager with one NewsFragment per category, a search
 * box and a check-in entry.
 */
public class MainActivity extends FragmentActivity {
	private Context mContext;
	private HorizontalScrollView tabScroll;
	private LinearLayout tabLayout;
	private ViewPager mViewPager;
	private EditText searchEdt;
	/**
	 * Backing list for both the tab row and the pager adapter. It is cleared and refilled in
	 * place, then showChannels rebuilds both the tabs and the adapter from it.
	 */
	private List<ChannelItem> channelList = new ArrayList<ChannelItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mContext = this;
		tabScroll = (HorizontalScrollView) findViewById(R.id.category_scroll);
		tabLayout = (LinearLayout) findViewById(R.id.category_layout);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// Keeps the tab highlight in step with swipes as well as with tab clicks.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		searchEdt = (EditText) findViewById(R.id.search_edt);
		Button searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a query of only spaces counts as empty and shows a toast instead of
				// opening the search screen.
				String text = searchEdt.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					ToolUtil.showToast(mContext, "请输入搜索内容", false);
					return;
				}
				Intent intent = new Intent(mContext, SearchListActivity.class);
				intent.putExtra("title", text);
				startActivity(intent);
			}
		});
		findViewById(R.id.sign_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, SignListActivity.class));
			}
		});
		// Tabs and pages appear only after this request answers; until then the pager has no
		// adapter.
		getCategory();
	}

	/** Loads the categories; each one becomes a tab and a page. */
	private void getCategory() {
		RequestMoneyList.doPostGetCategory(true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
				// The handler changes views and channelList, which belong to the main thread, so
				// the work is posted through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A status other than 200, a null parse and an empty list all end in the
						// same toast, and the channels already shown stay as they were.
						List<ChannelItem> list = responseInfo.getStatus() == 200
								? DataParseComm.parseCategoryInfoList(responseInfo.getResult()) : null;
						if (list != null && list.size() > 0) {
							channelList.clear();
							channelList.addAll(list);
							showChannels();
						} else {
							ToolUtil.showToast(mContext, "暂无分类", false);
						}
					}
				});
			}

			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToolUtil.showToast(mContext, "获取分类失败，请检查你的网络", false);
					}
				});
			}

			// Cancellation shows nothing and leaves the screen unchanged.
			@Override
			public void onCanceled(int nTaskId) {
			}
		});
	}

	private void showChannels() {
		// Old tabs are removed first so that a second successful load does not append duplicate
		// tabs.
		tabLayout.removeAllViews();
		// Converts 14dp of horizontal padding to pixels for this screen's density, for example
		// 42px at density 3.0.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics());
		for (int i = 0; i < channelList.size(); i++) {
			// Copied into a final local so that each click listener keeps its own position.
			final int index = i;
			TextView tab = new TextView(mContext);
			tab.setText(channelList.get(i).getName());
			tab.setTextSize(15);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				ChannelItem item = channelList.get(position);
				Bundle args = new Bundle();
				// The same category id goes under both "channel_id" and "id", with its type under
				// "type"; the NewsFragment receives these as its arguments.
				args.putInt("channel_id", item.getId());
				args.putInt("id", item.getId());
				args.putInt("type", item.getType());
				NewsFragment fragment = new NewsFragment();
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return channelList.size();
			}
		});
		// ViewPager does not report the initial page through onPageSelected, so the current page's
		// tab is styled here directly.
		selectTab(mViewPager.getCurrentItem());
	}

	/** Highlights the tab of the shown page and scrolls the row to centre it. */
	private void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			// The selected tab gets the accent colour and fake bold, and the others get plain dark
			// text. invalidate is needed because changing the Paint alone does not redraw the
			// view.
			tab.setTextColor(i == position ? 0xffd84315 : 0xff333333);
			tab.getPaint().setFakeBoldText(i == position);
			tab.invalidate();
		}
		// getChildAt returns null for a position with no tab, which skips the scroll.
		View tab = tabLayout.getChildAt(position);
		if (tab != null) {
			// Centres the tab in the visible row. For example, a tab at left 600 and 120 wide in a
			// 720-wide scroll view gives 600 - (720 - 120) / 2 = 300. For early tabs the target is
			// negative, and the scroll view clamps it to its start.
			tabScroll.smoothScrollTo(tab.getLeft() - (tabScroll.getWidth() - tab.getWidth()) / 2, 0);
		}
	}
}
