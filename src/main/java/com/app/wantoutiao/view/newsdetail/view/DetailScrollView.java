/*
 * Scroll container for a detail page whose single child group holds the body first and the comment
 * section last. scrollToComments saves the current offset and jumps to the top of the comments.
 * scrollToContent jumps back to that saved offset, and scrollState records which side is shown.
 * Scroll changes are forwarded to an optional listener.
 */
package com.app.wantoutiao.view.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.app.wantoutiao.custom.view.dataview.DetailNewsView;

/**
 * 详情页的滚动容器: 唯一的子布局里上面是正文, 最后一个是评论区;
 * 可在正文与评论之间来回跳转
 */
public class DetailScrollView extends ScrollView {
	//0 在正文, 1 在评论
	public int scrollState;
	/**
	 * Offset saved by the last jump to comments; it is 0 until then, so scrollToContent goes to
	 * the top.
	 */
	private int contentScrollY;
	/**
	 * When true, the comment section is hidden and jumps to it are refused.
	 */
	private boolean loadComplete;
	private DetailNewsView.OnScrollListener scrollListener;

	public DetailScrollView(Context context) {
		super(context);
	}

	public DetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(DetailNewsView.OnScrollListener listener) {
		scrollListener = listener;
	}

	//没有评论区要加载: 只显示正文
	public void setLoadComplete(boolean complete) {
		loadComplete = complete;
		View comments = commentsView();
		if (comments != null) {
			comments.setVisibility(complete ? View.GONE : View.VISIBLE);
		}
	}

	//跳到评论区顶部, 记下正文的阅读位置
	public void scrollToComments() {
		View comments = commentsView();
		if (!loadComplete && comments != null) {
			contentScrollY = getScrollY();
			// For example, reading at 800 with comments at 2400 jumps to 2400, and a later return
			// goes back to 800.
			scrollTo(0, comments.getTop());
			scrollState = 1;
		}
	}

	//回到跳走前正文的位置
	public void scrollToContent() {
		scrollTo(0, contentScrollY);
		scrollState = 0;
	}

	private View commentsView() {
		// Null when there is no child or the child is not a group.
		if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
			return null;
		}
		ViewGroup inner = (ViewGroup) getChildAt(0);
		// Needs at least two children, so a body on its own never counts as comments.
		return inner.getChildCount() < 2 ? null : inner.getChildAt(inner.getChildCount() - 1);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.scroll(l, t, oldl, oldt);
		}
	}
}
