package com.brivatra.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh (a text header pulled down from the top) and a load-more footer
 * (ListViewFoot) that asks for the next page when a scroll stops at the end of the list or the
 * footer is tapped.
 */
public class ScollListView extends ListView {
	/**
	 * Header states: DONE is hidden, PULL is pulled below threshold, RELEASE is past it (letting
	 * go refreshes), and REFRESHING lasts until onRefreshComplete.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** ListViewFoot states: 1 tap for more, 2 loading, 3 no more (with text). */
	private static final int FOOT_NORMAL = 1;
	private static final int FOOT_LOADING = 2;
	private static final int FOOT_NO_DATA = 3;

	private TextView mHeader;
	private ListViewFoot mFooter;
	private OnRefreshListener refreshListener;
	private OnLoadingListener loadListener;
	private int state = STATE_DONE;
	private int threshold;
	private float startY;
	private boolean tracking;
	private boolean loadEnable = true;
	private boolean hasMore = true;
	/**
	 * true from loadMore until stopLoadMore, onRefreshComplete or a new refresh. onRefreshComplete
	 * uses it to route its text to the footer.
	 */
	private boolean loading;

	public ScollListView(Context context) {
		super(context);
		init(context);
	}

	public ScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 60 dp in pixels, for example 180 px at density 3.0.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextSize(14);
		mHeader.setTextColor(0xff757575);
		LinearLayout box = new LinearLayout(context);
		// Height 0 hides the header until a drag sets it.
		box.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so taps on the header do nothing.
		addHeaderView(box, null, false);

		mFooter = new ListViewFoot(context);
		mFooter.setState(FOOT_NORMAL, "");
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Set on super. A later setOnScrollListener call replaces this listener and ends
		// load-on-scroll.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads when a scroll stops with the footer (the last row) in view.
				if (scrollState == SCROLL_STATE_IDLE
						&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
						&& getLastVisiblePosition() == getCount() - 1) {
					// The count includes header and footer, so a list holding only those two rows
					// never loads.
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	private void loadMore() {
		// No load without a listener, with loading disabled, after the last page, or while a
		// refresh runs.
		if (loadListener == null || !loadEnable || !hasMore || state == STATE_REFRESHING) {
			return;
		}
		// State and footer are set before the call, so a listener that calls stopLoadMore at once
		// leaves its own state last.
		loading = true;
		mFooter.setState(FOOT_LOADING, "");
		loadListener.onLoading();
	}

	private void setHeaderHeight(int height) {
		// The params are changed in place, and requestLayout applies them.
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a refresh listener, or during a refresh, touches go straight to the list.
		if (refreshListener != null && state != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pulling starts only with row 0 in view. A drag that reaches the top later starts
				// tracking in MOVE from that point.
				tracking = getFirstVisiblePosition() == 0;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!tracking && getFirstVisiblePosition() == 0) {
					tracking = true;
					startY = ev.getY();
				}
				if (tracking) {
					// Half the finger distance, so a 400 px drag opens the header 200 px.
					int dy = (int) ((ev.getY() - startY) / 2);
					setHeaderHeight(Math.max(dy, 0));
					// At density 3.0 the threshold is 180 px, so the finger must travel 360 px to
					// reach RELEASE.
					state = dy <= 0 ? STATE_DONE : dy >= threshold ? STATE_RELEASE : STATE_PULL;
					mHeader.setText(state == STATE_RELEASE ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				if (state == STATE_RELEASE) {
					state = STATE_REFRESHING;
					// A reload starts paging over.
					hasMore = true;
					loading = false;
					mFooter.setState(FOOT_NORMAL, "");
					// The header stays open at threshold height while refreshing.
					setHeaderHeight(threshold);
					mHeader.setText("正在刷新...");
					refreshListener.onRefresh();
				} else {
					state = STATE_DONE;
					setHeaderHeight(0);
				}
				break;
			}
		}
		// The event is always passed on, so the list still scrolls under the pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * Ends a refresh by showing text in the header for a moment, and ends a running load-more by
	 * showing text in the footer (end of list or a failed load); no more pages are then asked for.
	 */
	public void onRefreshComplete(String text) {
		// State stays REFRESHING for the 800 ms delay, so no new pull or load starts until the
		// header collapses.
		if (state == STATE_REFRESHING) {
			mHeader.setText(text);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					state = STATE_DONE;
					setHeaderHeight(0);
				}
			}, 800);
		}
		// Any call during a load-more marks the list ended. hasMore stays false until the next
		// pull-to-refresh.
		if (loading) {
			loading = false;
			hasMore = false;
			mFooter.setState(FOOT_NO_DATA, text);
		}
	}

	/** Ends a load: true keeps load-more on, false means the last page came and shows text. */
	public void stopLoadMore(boolean more, String text) {
		loading = false;
		// false blocks loadMore until a pull-to-refresh sets hasMore again.
		hasMore = more;
		mFooter.setState(more ? FOOT_NORMAL : FOOT_NO_DATA, text);
	}

	/** Shows or removes the load-more footer. */
	public void setLoadEnable(boolean enable) {
		loadEnable = enable;
		if (!enable) {
			removeFooterView(mFooter);
		} else if (loadListener != null && getFooterViewsCount() == 0) {
			addFooterView(mFooter, null, false);
		}
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadingListener listener) {
		loadListener = listener;
		// The count check keeps the footer from being added twice, but any other footer view also
		// blocks it.
		if (loadEnable && getFooterViewsCount() == 0) {
			addFooterView(mFooter, null, false);
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadingListener {
		void onLoading();
	}
}
