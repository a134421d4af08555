package com.brivatra.share.listener;

import android.widget.AbsListView;

/**
 * Scroll listener that calls back when a scroll stops with the last item of the list in view.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {
	/**
	 * Not null-checked, so a null callback throws once the list stops at its end.
	 */
	private AutoLoadCallBack mCallback;

	public AutoLoadListener(AutoLoadCallBack callback) {
		mCallback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count check stops an empty list from firing, where the last visible position -1
		// equals count - 1 = -1.
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			mCallback.execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public interface AutoLoadCallBack {
		/** Called when the list has been scrolled to its last item. */
		void execute();
	}
}
