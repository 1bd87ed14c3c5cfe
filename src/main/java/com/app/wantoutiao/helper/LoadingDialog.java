/*
 * Shows a loading dialog with one line of text, built from the dialog_loading layout in the shared
 * dialog style.
 */
package com.app.wantoutiao.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.wantoutiao.R;

/**
 * 等待框: 转圈和一行文字
 */
public class LoadingDialog extends Dialog {
	private final TextView msgView;

	public LoadingDialog(Context context, boolean cancelable) {
		super(context, R.style.CustomDialogStyle);
		setContentView(R.layout.dialog_loading);
		msgView = (TextView) findViewById(R.id.tv_loading_msg);
		setCancelable(cancelable);
		// Touching outside never closes it; only the back key can, and only when cancelable is
		// true.
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String msg) {
		// A null or empty message shows the app's loading string.
		msgView.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.loading) : msg);
	}
}
