/*
 * ViewPager that, after startAutoScroll, posts a repeating runnable that moves one page forward
 * every INTERVAL milliseconds and wraps to the first page. A touch cancels the pending step and
 * lifting the finger reschedules it. Detaching stops the cycle and reattaching restarts it.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横幅轮播: startAutoScroll 后每隔几秒翻到下一页, 手指按住时暂停
 */
public class BannerViewPager extends ViewPager {
	static final long INTERVAL = 4000;
	private boolean autoScroll;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// With 3 pages, index 2 moves to (2+1)%3 = 0. The runnable reposts itself even
				// when there is nothing to scroll.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			postDelayed(this, INTERVAL);
		}
	};

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Clearing first keeps repeated calls from stacking runnables.
		removeCallbacks(next);
		postDelayed(next, INTERVAL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoScroll) {
			removeCallbacks(next);
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				postDelayed(next, INTERVAL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			startAutoScroll();
		}
	}
}
