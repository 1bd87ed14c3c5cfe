/*
 * Makes the given view the one bound player, resetting any other first, and prepares the
 * MediaPlayer only when its url differs or it is not ready.
 */
package com.app.wantoutiao.videoplayer;

import android.text.TextUtils;

/**
 * 把播放器接到共享的 MediaPlayer 上: 事件和画面都交给它. MediaPlayer 里不是它的地址或没准备好时,
 * 从它的 seekPosition 重新准备; 否则接着播 (列表里的视频进详情页继续播放)
 */
public class PlayerBinder {

	public static void bind(JCVideoPlayerStandard player) {
		PlayerManager manager = PlayerManager.getInstance();
		if (manager.player != null && manager.player != player) {
			manager.player.reset();
		}
		manager.player = player;
		player.attachSurface();
		if (!manager.prepared || !TextUtils.equals(manager.url, player.url)) {
			manager.prepare(player.url, player.seekPosition);
		}
	}
}
