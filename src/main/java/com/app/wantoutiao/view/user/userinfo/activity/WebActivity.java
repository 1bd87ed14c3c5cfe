/*
 * Shows a web page in a WebView, titled by the "title" extra and loaded from the "url" extra. When
 * a non-empty "rightStr" extra is present, a right-hand text shows it and a tap opens another
 * instance of this screen on "rightUrl". The back key steps back through the page history before
 * leaving.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;

/**
 * 网页: extras url, title; 有 rightStr 时右上方显示它, 点击以网页打开 rightUrl
 */
public class WebActivity extends BaseActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_web);
		// Final so the click listener can still read the right-hand extras when it is tapped
		// later.
		final Intent intent = getIntent();
		setTitleText(intent.getStringExtra("title"));
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links followed inside the page load in this WebView.
		webView.setWebViewClient(new WebViewClient());
		TextView rightText = (TextView) findViewById(R.id.web_right);
		if (!TextUtils.isEmpty(intent.getStringExtra("rightStr"))) {
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(intent.getStringExtra("rightStr"));
			rightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The new screen gets no "rightStr" extra, so its own onCreate skips this
					// branch.
					Intent next = new Intent(WebActivity.this, WebActivity.class);
					next.putExtra("url", intent.getStringExtra("rightUrl"));
					next.putExtra("title", intent.getStringExtra("rightStr"));
					startActivity(next);
				}
			});
		}
		webView.loadUrl(intent.getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
