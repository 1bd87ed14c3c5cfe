/*
 * Wraps the app's private preferences file "settings" with typed getters and setters behind one
 * shared accessor. The instance is tied to the application object that is current when it is
 * requested, and it is rebuilt when that object changes. Each put opens its own editor and calls
 * apply, so the disk write is asynchronous while readers of the same SharedPreferences see the new
 * value at once.
 */
package com.app.wantoutiao.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.wantoutiao.app.AppApplication;

/**
 * 本地配置, 存于 SharedPreferences
 */
public class SettingsManager {
	private static SettingsManager instance;
	private final Context app;
	private final SharedPreferences preferences;

	private SettingsManager(Context app) {
		this.app = app;
		preferences = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	//应用对象换了(如每个测试一个)就重新打开
	public static synchronized SettingsManager getInstance() {
		// The check uses identity, so any different application object reopens the file, even if
		// it is equal to the old one.
		if (instance == null || instance.app != AppApplication.getInstance()) {
			instance = new SettingsManager(AppApplication.getInstance());
		}
		return instance;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public String getString(String key, String def) {
		return preferences.getString(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		return preferences.getBoolean(key, def);
	}

	public int getInt(String key, int def) {
		return preferences.getInt(key, def);
	}

	public long getLong(String key, long def) {
		return preferences.getLong(key, def);
	}

	/**
	 * Every setter opens a separate editor, so two puts in a row are two independent applies, not
	 * one atomic change.
	 */
	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public void remove(String key) {
		preferences.edit().remove(key).apply();
	}
}
