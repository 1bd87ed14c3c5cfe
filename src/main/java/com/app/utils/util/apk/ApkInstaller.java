package com.app.utils.util.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;

public class ApkInstaller {

	/** 交给系统的安装程序 */
	public static void install(File apkFile, Context context) {
		if (Build.VERSION.SDK_INT >= 24) {
			// 直接传 file:// 地址, 否则 7.0 以上会抛 FileUriExposedException
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when the given context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
