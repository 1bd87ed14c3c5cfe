/*
 * onTouchEvent tracks a pull that starts at scroll position 0, or reaches it during the gesture,
 * and scales the header from its top edge in proportion to the pull. On release or cancel it
 * resets the scale and calls onRefresh if the pull was long enough. onScrollChanged forwards every
 * vertical offset to the same callback.
 */
package com.app.utils.util.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 顶部下拉放大的滚动视图: 内容在顶部时下拉, 头部(内容的第一个子视图)随下拉距离放大,
 * 松手时复原, 下拉超过刷新距离则回调 onRefresh
 */
public abstract class PullToZoomBase extends ScrollView {

	public interface ZoomScrollCallback {
		void onScrollChanged(int offset);

		void onRefresh();
	}

	private ZoomScrollCallback callback;
	private float downY = -1;
	private float pulled;

	public PullToZoomBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Overscroll effects are turned off so the header zoom is the only pull feedback.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setZoomScrollCallback(ZoomScrollCallback callback) {
		this.callback = callback;
	}

	/** 下拉多少才刷新 */
	private int refreshDistance() {
		// 60dp in pixels; at density 3 this is 180px.
		return (int) (60 * getResources().getDisplayMetrics().density);
	}

	private View zoomView() {
		View content = getChildAt(0);
		// Null when the scroll view has no child.
		return content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0 ? ((ViewGroup) content).getChildAt(0) : content;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// -1 means no pull is being tracked; a pull can only start at the top.
				downY = getScrollY() == 0 ? ev.getY() : -1;
				pulled = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower in the content starts a pull once it has scrolled back
				// to the top.
				if (downY < 0 && getScrollY() == 0) {
					downY = ev.getY();
				}
				if (downY >= 0 && ev.getY() > downY) {
					pulled = ev.getY() - downY;
					View zoom = zoomView();
					if (zoom != null && zoom.getHeight() > 0) {
						// Half the pull is added to the height. For example, pulling 200px on a
						// 400px header gives 1 + 200 / 2 / 400 = 1.25.
						float scale = 1 + pulled / 2 / zoom.getHeight();
						// A pivot of 0 keeps the top edge fixed, so the header grows downward.
						zoom.setPivotY(0);
						zoom.setScaleX(scale);
						zoom.setScaleY(scale);
					}
					// Consuming the move stops the ScrollView from scrolling while the header
					// zooms.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				View zoom = zoomView();
				if (zoom != null) {
					zoom.setScaleX(1);
					zoom.setScaleY(1);
				}
				// Decided before the reset below, which clears pulled.
				boolean refresh = pulled >= refreshDistance();
				downY = -1;
				pulled = 0;
				if (refresh && callback != null) {
					callback.onRefresh();
					// The release is consumed, so the ScrollView does not handle it.
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callback != null) {
			callback.onScrollChanged(t);
		}
	}
}
