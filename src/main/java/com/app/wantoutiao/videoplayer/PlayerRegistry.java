/*
 * Keeps one player view per activity and stops shared playback when the activity owning the bound
 * player is destroyed. The lifecycle callbacks are registered on the application the first time
 * the instance is requested. Players from other activities are dropped without touching playback.
 */
package com.app.wantoutiao.videoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 记下各页面接上的播放器; 页面销毁时它若仍是当前播放器就停止播放
 */
public class PlayerRegistry implements Application.ActivityLifecycleCallbacks {
	private static PlayerRegistry instance;
	/**
	 * Activities stay referenced as keys until onActivityDestroyed removes them; a second attach
	 * for the same activity replaces the earlier view.
	 */
	private final Map<Activity, JCVideoPlayerStandard> players = new HashMap<Activity, JCVideoPlayerStandard>();

	public static synchronized PlayerRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new PlayerRegistry();
			((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public void attach(Activity activity, JCVideoPlayerStandard player) {
		players.put(activity, player);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		JCVideoPlayerStandard player = players.remove(activity);
		// Destroying a page whose view is not the bound one leaves playback running.
		if (player != null && player == PlayerManager.getInstance().player) {
			PlayerController.stopPlayback();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
