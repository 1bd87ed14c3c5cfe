/*
 * Vertical container for a news article: a JavaScript-enabled web view holding the HTML body, then
 * an inflated section with an expand control and a list of related news and ad rows. init builds
 * these children and must run before any other method. The host passes in lifecycle calls, which
 * skip the web view once it has been destroyed. The host also calls onPageFinished, which reveals
 * the related section only after the body loads. NewsWebView applies the saved text size on every
 * content load.
 */
package com.app.wantoutiao.custom.view.dataview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.DisplayUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.api.NewsActionHelper;
import com.app.wantoutiao.api.SettingsHolder;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.view.newsdetail.view.DetailScrollView;

import java.util.List;

/**
 * 新闻详情正文: 网页正文, 超长时的"展开全文", 相关推荐与广告
 */
public class DetailNewsView extends LinearLayout {
	//正文字号档位 0..3 对应的网页缩放
	static final int[] TEXT_ZOOM = {85, 100, 115, 130};

	public interface OnScrollListener {
		void scroll(int l, int t, int oldl, int oldt);
	}

	public String pageTag;
	public NewsWebView webView;
	public View expandView;
	private LinearLayout relatedLayout;
	private LinearLayout relatedList;

	public DetailNewsView(Context context) {
		super(context);
	}

	public DetailNewsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		setOrientation(VERTICAL);
		// The web view is added before the layout is inflated, so it sits above the expand control
		// and the related list.
		webView = new NewsWebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(getContext()).inflate(R.layout.view_detail_news, this, true);
		expandView = findViewById(R.id.tv_news_expand);
		relatedLayout = (LinearLayout) findViewById(R.id.ll_news_related);
		relatedList = (LinearLayout) findViewById(R.id.ll_news_related_list);
		//展开全文: 网页恢复全部高度
		expandView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the height back to WRAP_CONTENT drops any fixed height on the web view
				// so the whole article shows; the control then hides itself.
				ViewGroup.LayoutParams lp = webView.getLayoutParams();
				lp.height = LayoutParams.WRAP_CONTENT;
				webView.setLayoutParams(lp);
				expandView.setVisibility(View.GONE);
			}
		});
	}

	public void setNewsContent(NewsContent content) {
		// Goes through NewsWebView's override, which sets the text zoom before the HTML is loaded.
		webView.loadDataWithBaseURL(null, content.getArticleContent(), "text/html", "utf-8", null);
	}

	//页面滚动交给外层 DetailScrollView 通知
	public void setOnScrollListener(OnScrollListener listener) {
		// Walks up to the nearest DetailScrollView ancestor. If there is none, for example when
		// called before the view is attached, the listener is silently dropped.
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof DetailScrollView)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			((DetailScrollView) parent).setScrollListener(listener);
		}
	}

	//相关推荐, 置顶广告位在前, 广告位列表在推荐之后 (行的 tag 是它的条目)
	public void setRelatedData(List<NewsEntity> aboutList, List<NativeAd> adList, NativeAd topAdInfo, final Activity activity) {
		// Clearing first lets this be called again with fresh data without duplicating rows.
		relatedList.removeAllViews();
		if (topAdInfo != null) {
			addRow("广告", topAdInfo);
		}
		if (aboutList != null) {
			for (final NewsEntity entity : aboutList) {
				// Only news rows get a click handler here; ad rows carry just their NativeAd as
				// the tag.
				addRow(entity.getTitle(), entity).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NewsActionHelper.openNews(entity, activity, null);
					}
				});
			}
		}
		if (adList != null) {
			for (NativeAd ad : adList) {
				addRow("广告", ad);
			}
		}
	}

	private View addRow(String text, Object item) {
		TextView row = new TextView(getContext());
		// Rows are plain TextViews with 12dp padding on every side. The row is returned so the
		// caller can attach a click handler.
		int pad = DisplayUtil.dp2px(getContext(), 12);
		row.setPadding(pad, pad, pad, pad);
		row.setTextColor(Color.DKGRAY);
		row.setText(text);
		row.setTag(item);
		relatedList.addView(row);
		return row;
	}

	//正文加载完后才显示相关推荐
	public void onPageFinished() {
		// This only ever shows the section, and only when setRelatedData added at least one row.
		if (relatedList.getChildCount() > 0) {
			relatedLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onResume() {
		// The flag keeps lifecycle calls from reaching the web view after onDestroy.
		if (!webView.isDestroyed()) {
			webView.onResume();
		}
	}

	public void onPause() {
		if (!webView.isDestroyed()) {
			webView.onPause();
		}
	}

	public void onDestroy() {
		webView.destroy();
	}

	/**
	 * 正文网页: 每次载入内容都按当前字号显示, 记录是否已销毁
	 */
	public static class NewsWebView extends WebView {
		private boolean destroyed;

		public NewsWebView(Context context) {
			super(context);
		}

		@Override
		public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			// Clamps the stored level to 0..3, so a setting of 5 uses 130 and -1 uses 85.
			int size = Math.max(0, Math.min(TEXT_ZOOM.length - 1, SettingsHolder.fontSize));
			getSettings().setTextZoom(TEXT_ZOOM[size]);
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}

		@Override
		public void destroy() {
			// Set before super.destroy, so isDestroyed returns true from this call on.
			destroyed = true;
			super.destroy();
		}

		public boolean isDestroyed() {
			return destroyed;
		}
	}
}
