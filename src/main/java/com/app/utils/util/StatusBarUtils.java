/*
 * Colours an activity's status bar. setStatusBarTintResource does nothing unless tinting was
 * enabled first and the device runs API 21 or later.
 */
package com.app.utils.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarUtils {
	private final Activity activity;
	private boolean tintEnabled;

	public StatusBarUtils(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		tintEnabled = enabled;
	}

	public void setStatusBarTintResource(int colorRes) {
		if (!tintEnabled || Build.VERSION.SDK_INT < 21) {
			return;
		}
		Window window = activity.getWindow();
		// The window must draw the system bar background itself, or setStatusBarColor has no
		// effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(colorRes));
	}
}
