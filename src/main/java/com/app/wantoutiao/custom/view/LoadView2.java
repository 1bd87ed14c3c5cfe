/*
 * Overlay that shows one of three inflated pages (loading, error or empty) and hides itself
 * entirely when content should show. Each show method sets its text, falling back to a string
 * resource when the message is empty, then calls show. show makes exactly one page visible and the
 * overlay itself visible.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.wantoutiao.R;

/**
 * 页面加载状态: 加载中, 出错(点击重试), 空, 内容(自身隐藏)
 */
public class LoadView2 extends FrameLayout {
	private View loadingPage;
	private TextView loadingText;
	private View errorPage;
	private TextView errorText;
	private View emptyPage;
	private ImageView emptyIcon;
	private TextView emptyText;

	public LoadView2(Context context) {
		super(context);
		init(context);
	}

	public LoadView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Runs from both constructors, so the page fields are set before any show call. The ids
		// below must exist in view_load.
		LayoutInflater.from(context).inflate(R.layout.view_load, this, true);
		loadingPage = findViewById(R.id.load_loading_page);
		loadingText = (TextView) findViewById(R.id.load_loading_text);
		errorPage = findViewById(R.id.error_page);
		errorText = (TextView) findViewById(R.id.load_error_text);
		emptyPage = findViewById(R.id.load_empty_page);
		emptyIcon = (ImageView) findViewById(R.id.load_empty_icon);
		emptyText = (TextView) findViewById(R.id.load_empty_text);
		// 遮住下面的内容, 也不让点击穿透
		setClickable(true);
	}

	//点击出错页重试
	public void setOnErrorClickListener(OnClickListener listener) {
		errorPage.setOnClickListener(listener);
	}

	public void showLoading(CharSequence msg) {
		loadingText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.loading) : msg);
		show(loadingPage);
	}

	public void showError(String msg) {
		errorText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.neterror_click) : msg);
		show(errorPage);
	}

	public void showEmpty(int iconRes, String msg) {
		// An iconRes of 0 picks the default empty icon.
		emptyIcon.setImageResource(iconRes == 0 ? R.drawable.empty_icon_news : iconRes);
		emptyText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.load_empty) : msg);
		show(emptyPage);
	}

	public void showContent() {
		// Hides the whole overlay and leaves the pages as they are; the next show call sets them
		// again.
		setVisibility(View.GONE);
	}

	public void hide() {
		showContent();
	}

	private void show(View page) {
		// Pages are compared by reference, so only the page passed in stays visible.
		loadingPage.setVisibility(page == loadingPage ? View.VISIBLE : View.GONE);
		errorPage.setVisibility(page == errorPage ? View.VISIBLE : View.GONE);
		emptyPage.setVisibility(page == emptyPage ? View.VISIBLE : View.GONE);
		setVisibility(View.VISIBLE);
	}
}
