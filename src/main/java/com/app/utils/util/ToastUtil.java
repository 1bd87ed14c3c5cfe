/*
 * Shows toasts through the application context, so no activity is needed. Text toasts use the
 * standard layout. Icon toasts build a centred vertical layout with the icon above white text on a
 * translucent black background. A null or empty message shows nothing.
 */
package com.app.utils.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;

/**
 * 提示
 */
public class ToastUtil {

	public static void showShort(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	//出错提示: 带失败图标
	public static void showError(String msg) {
		showWithIcon(R.drawable.handle_fail, msg);
	}

	//图标在上、文字在下的居中提示
	public static void showWithIcon(int iconRes, String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Context context = AppApplication.getInstance();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16dp of padding on every side, converted for the current density.
		int pad = DisplayUtil.dp2px(context, 16);
		layout.setPadding(pad, pad, pad, pad);
		// An alpha of 0xCC is about 80% opaque black behind the icon and text.
		layout.setBackgroundColor(0xCC000000);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		layout.addView(icon);
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setText(msg);
		layout.addView(text);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// Icon toasts are always short, whatever the message.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	private static void show(String msg, int duration) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		// A null or empty message has already returned, so makeText always gets visible text.
		Toast.makeText(AppApplication.getInstance(), msg, duration).show();
	}
}
