/*
 * Web page tab: shows the title argument and loads the url argument in a JavaScript-enabled
 * WebView, adding the logged-in user's uid as a query parameter. reload rebuilds that URL for the
 * current user, and handleBack lets the host route back presses into the page history.
 */
package com.app.wantoutiao.view.newsdetail.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.manager.UserManager;

/** 网页 tab (收徒): 参数 url, title; 页面地址带上当前用户的 uid */
public class NewWebFragment extends Fragment {
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_web, container, false);
		((TextView) view.findViewById(R.id.tv_web_title)).setText(getArguments().getString("title"));
		webView = (WebView) view.findViewById(R.id.wv_new_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		reload();
		return view;
	}

	/** 以当前用户重新打开页面 */
	public void reload() {
		// Does nothing before the view is created.
		if (webView != null) {
			// Rebuilt from the argument on every call, so an earlier uid never lingers; for
			// example, a url ending in ?a=1 gets &uid= and the id appended when logged in.
			Uri.Builder url = Uri.parse(getArguments().getString("url")).buildUpon();
			if (UserManager.getInstance().isLogin()) {
				url.appendQueryParameter("uid", UserManager.getInstance().getUser().getUid());
			}
			webView.loadUrl(url.toString());
		}
	}

	/** 页面能后退时后退, 返回 true */
	public boolean handleBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
