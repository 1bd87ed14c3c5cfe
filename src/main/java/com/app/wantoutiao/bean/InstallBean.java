/*
 * Reports whether a package is installed by asking the app's PackageManager for its info; an empty
 * name and NameNotFoundException both give false.
 */
package com.app.wantoutiao.bean;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.wantoutiao.app.AppApplication;

/**
 * 某个包名的应用是否已安装
 */
public class InstallBean {
	private final String packageName;

	public InstallBean(String packageName) {
		this.packageName = packageName;
	}

	public boolean isinstall() {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			AppApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
