/*
 * Stores itself in a static field in onCreate, so getInstance returns null until the application
 * object has been created.
 */
package com.app.wantoutiao.app;

import android.app.Application;

/**
 * 应用入口, 提供全局 Context
 */
public class AppApplication extends Application {
	private static AppApplication instance;

	public static AppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
