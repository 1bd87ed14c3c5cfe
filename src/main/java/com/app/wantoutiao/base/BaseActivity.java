/*
 * A base for screens. onCreate fills in pageTag, registers with AppManager and tints the status
 * bar. onDestroy cancels requests sent under pageTag and unregisters. A screen gets the shared
 * title bar by calling setContentLayout instead of setContentView; before that, setTitleText and
 * showTitleBar do nothing. requestData sends every request with the common parameters under
 * pageTag. dispatchTouchEvent closes the screen on a rightward swipe from the left edge.
 */
package com.app.wantoutiao.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.manager.AppManager;
import com.app.wantoutiao.net.ApiCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 界面基类: 标题栏, 请求(按 pageTag 在销毁时取消), 状态栏颜色, 右滑返回
 */
public class BaseActivity extends FragmentActivity {
	//本页请求的标记, 子类可在 super.onCreate 之前设置
	public String pageTag;
	//是否按主题色给状态栏着色
	protected boolean tintStatusBar = true;
	//setContentLayout 时是否显示标题栏
	protected boolean showDefaultTitle = true;
	//是否可从左边缘右滑关闭
	protected boolean swipeBackEnabled = true;
	/**
	 * Set to this in onCreate, and null before it.
	 */
	protected Activity activity;

	private View titleBar;
	private TextView titleText;
	private float downX;
	private float downY;
	private boolean swiping;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Without a preset tag the simple class name is used, so two open screens of the same
		// class share one tag.
		if (pageTag == null) {
			pageTag = getClass().getSimpleName();
		}
		AppManager.getInstance().addActivity(this);
		if (tintStatusBar) {
			// Tinting only takes effect on API 21 or later; see setStatusBarColor.
			setStatusBarColor(R.color.app_theme);
		}
	}

	//把布局放到基类标题栏下面
	public void setContentLayout(int layoutRes) {
		setContentView(R.layout.base_title_activity);
		titleBar = findViewById(R.id.base_title_bar);
		titleText = (TextView) findViewById(R.id.base_title_text);
		findViewById(R.id.base_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
		LayoutInflater.from(this).inflate(layoutRes, content, true);
		// The title bar starts with the activity's own title.
		titleText.setText(getTitle());
		// showDefaultTitle is read only here, so it must be set before setContentLayout is called.
		showTitleBar(showDefaultTitle);
	}

	public void setTitleText(String text) {
		if (titleText != null) {
			titleText.setText(text);
		}
	}

	public void showTitleBar(boolean show) {
		if (titleBar != null) {
			titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarColor(int colorRes) {
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(colorRes));
		}
	}

	//带公共参数、以本页标记发出的请求
	public void requestData(String url, Type type, Map<String, String> params, ApiCallback callback) {
		if (params == null) {
			// A null map is replaced so the common parameters always have somewhere to go.
			params = new HashMap<String, String>();
		}
		ApiClient.addCommonParams(params);
		ApiClient.post(url, type, pageTag, params, callback);
	}

	//同 requestData, 但不回调 onStart (不显示加载状态)
	public void requestDataQuietly(String url, Type type, Map<String, String> params, final ApiCallback callback) {
		// callback must not be null: the wrapper forwards onSuccess and onError to it
		// unconditionally.
		requestData(url, type, params, new ApiCallback<Object>() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object result) {
				callback.onSuccess(result);
			}

			@Override
			public void onError(VolleyError error) {
				callback.onError(error);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeBackEnabled) {
			int width = getResources().getDisplayMetrics().widthPixels;
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					// The swipe must start in the left tenth of the screen; on a 1080px-wide
					// screen that is x below 108.
					swiping = downX < width / 10f;
					break;
				case MotionEvent.ACTION_UP:
					float dx = ev.getX() - downX;
					// The finger must end over a third of the width to the right, and move more
					// sideways than vertically. At 1080px that is dx above 360 with |dy| below dx.
					// Returning true keeps this up event from reaching the views.
					if (swiping && dx > width / 3f && Math.abs(ev.getY() - downY) < dx) {
						swiping = false;
						onBackPressed();
						return true;
					}
					// Every up event resets the swipe, so a new gesture must start at the edge
					// again.
					swiping = false;
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still pending under this screen's tag, so its callbacks do not run
		// after the screen is gone.
		ApiClient.cancel(pageTag);
		AppManager.getInstance().removeActivity(this);
	}
}
