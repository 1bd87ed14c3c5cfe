/*
 * Shared permission requester. With explain false it asks the system straight away; otherwise the
 * explanation dialog must be accepted first, and cancelling it requests nothing.
 */
package com.app.wantoutiao.custom.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

/** 申请权限; explain 为 true 时先弹窗说明, 用户同意后再向系统申请 */
public class InviteDialog {
	private static InviteDialog instance;

	public static synchronized InviteDialog getInstance() {
		if (instance == null) {
			instance = new InviteDialog();
		}
		return instance;
	}

	public void requestPermissions(final Activity activity, boolean explain, final String[] permissions) {
		if (!explain) {
			request(activity, permissions);
			return;
		}
		new AlertDialog.Builder(activity).setTitle("权限申请").setMessage("需要读取手机状态, 用于识别设备")
				.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request(activity, permissions);
					}
				}).setNegativeButton("取消", null).show();
	}

	private static void request(Activity activity, String[] permissions) {
		// Activity.requestPermissions exists from API 23, so below that nothing is requested. The
		// result comes back to the activity's onRequestPermissionsResult with request code 100.
		if (Build.VERSION.SDK_INT >= 23) {
			activity.requestPermissions(permissions, 100);
		}
	}
}
