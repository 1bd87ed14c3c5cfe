/*
 * Keeps a stack of open activities so that one, all, or those of a given class can be found or
 * finished.
 */
package com.app.wantoutiao.manager;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 界面栈管理
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Adding an activity already in the stack does nothing, so each appears once.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	//离开前台且正在结束的界面出栈
	public void onActivityPaused(Activity activity) {
		if (activity.isFinishing()) {
			removeActivity(activity);
		}
	}

	public boolean containsActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			// An activity that is finishing does not count as present.
			if (activity.getClass().equals(cls) && !activity.isFinishing()) {
				return true;
			}
		}
		return false;
	}

	public void finishCurrentActivity() {
		if (!activityStack.isEmpty()) {
			// Finishes the activity most recently added, not necessarily the one on screen.
			activityStack.pop().finish();
		}
	}

	public void finishAllActivities() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}

	/**
	 * Finishes every tracked activity and clears the stack; the context is not used.
	 */
	public void exitApp(Context context) {
		finishAllActivities();
	}
}
