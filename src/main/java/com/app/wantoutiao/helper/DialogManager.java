/*
 * Manages two dialogs for the app: one built around a caller's view, and one loading dialog.
 * Showing either first closes the one of the same kind already open, so at most one of each is
 * shown. A calling activity that implements DialogListener is told when the content dialog shows
 * and when it goes away. release and dismissAll close both.
 */
package com.app.wantoutiao.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.utils.util.DisplayUtil;
import com.app.wantoutiao.R;

import java.util.Map;

/**
 * 弹窗: 一个自定义内容的对话框和一个等待框
 */
public class DialogManager {
	private static DialogManager instance;
	private Dialog dialog;
	private LoadingDialog loadingDialog;

	/** 弹窗出现和消失时通知打开它的界面 */
	public interface DialogListener {
		void onDialogShow();

		void onDialogDismiss();
	}

	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * 以 view 为内容弹出对话框; options: "width" 宽(dp, 默认屏宽的 4/5), "touchOutside" 点外部关闭(默认 true)
	 */
	public void showDialog(View view, Activity activity, Map<String, Object> options) {
		// Does nothing for a null or finishing activity.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dismiss();
		final Dialog d = new Dialog(activity, R.style.CustomDialogStyle);
		// A view can belong to only one parent, so it is taken out of any earlier layout before it
		// becomes the dialog's content.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		d.setContentView(view);
		Object width = options == null ? null : options.get("width");
		Object touchOutside = options == null ? null : options.get("touchOutside");
		// Any value that is not a Boolean, including a missing one, counts as true.
		d.setCanceledOnTouchOutside(!(touchOutside instanceof Boolean) || (Boolean) touchOutside);
		Window window = d.getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			// An Integer width is taken as dp. Otherwise the width is 4/5 of the screen in whole
			// pixels, so a 1080 px screen gives 864.
			lp.width = width instanceof Integer ? DisplayUtil.dp2px(activity, (Integer) width) : DisplayUtil.getScreenWidth() * 4 / 5;
			window.setAttributes(lp);
		}
		if (activity instanceof DialogListener) {
			final DialogListener listener = (DialogListener) activity;
			d.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface di) {
					listener.onDialogDismiss();
				}
			});
			// The listener hears about the show before show() is called, and hears about the
			// dismiss from the dismiss listener, whatever the cause.
			listener.onDialogShow();
		}
		dialog = d;
		d.show();
	}

	public void dismiss() {
		// The field is cleared before closing, so dialog never points at a dialog being dismissed.
		Dialog d = dialog;
		dialog = null;
		close(d);
	}

	//所属界面已销毁时窗口已不在, dismiss 会抛异常
	private static void close(Dialog d) {
		try {
			if (d != null && d.isShowing()) {
				d.dismiss();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void showLoading(Activity activity, String msg) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dismissLoading();
		loadingDialog = new LoadingDialog(activity, true);
		loadingDialog.setMessage(msg);
		loadingDialog.show();
	}

	public void dismissLoading() {
		Dialog d = loadingDialog;
		loadingDialog = null;
		close(d);
	}

	public void dismissAll() {
		dismiss();
		dismissLoading();
	}

	//界面销毁时关闭并放开所有弹窗
	public void release() {
		dismissAll();
	}
}
