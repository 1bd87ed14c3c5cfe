/*
 * Reads the app version and device identity through the context held by AppApplication. The
 * version and id getters turn a missing value into "" or 0 instead of null, and getImei does the
 * same on failure. launchApp starts another installed app by its package name.
 */
package com.app.utils.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.app.wantoutiao.app.AppApplication;

/**
 * 设备与应用版本信息
 */
public class DeviceUtil {

	/**
	 * Returns null when the lookup throws, for example when AppApplication.onCreate has not yet
	 * set the instance.
	 */
	private static PackageInfo packageInfo() {
		try {
			Context context = AppApplication.getInstance();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName() {
		PackageInfo info = packageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode() {
		PackageInfo info = packageInfo();
		return info == null ? 0 : info.versionCode;
	}

	//接口参数中的版本号
	public static String getVersion() {
		// The version sent with API parameters is the version name, not the version code.
		return getVersionName();
	}

	//终端类型
	public static String getTerminal() {
		return "android";
	}

	public static String getDeviceId() {
		String id = Settings.Secure.getString(AppApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) AppApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone permission this call throws a SecurityException, which the catch turns
			// into "".
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	//打开已安装的应用
	public static boolean launchApp(Context context, String packageName) {
		// The intent is null when the package is not installed or has no launcher activity. In
		// that case nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		// NEW_TASK lets a non-activity context start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
