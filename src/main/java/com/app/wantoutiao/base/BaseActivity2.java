/*
 * Base activity with Fragment support that reports whether the current process holds every
 * permission in the given array.
 */
package com.app.wantoutiao.base;

import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app.FragmentActivity;

/**
 * 主界面基类: 支持 Fragment, 权限检查
 */
public class BaseActivity2 extends FragmentActivity {

	//全部权限都已授予
	public boolean hasPermission(String[] permissions) {
		// An empty array never enters the loop, so it returns true; the first denied permission
		// ends the check at once.
		for (String permission : permissions) {
			if (checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
