/*
 * Static entry points that act on whichever view PlayerManager has bound, so callers need no
 * reference to a player view.
 */
package com.app.wantoutiao.videoplayer;

/**
 * 对当前播放器的全局操作: 停止, 暂停, 返回键
 */
public class PlayerController {
	//界面是否横屏, MainActivity 随屏幕方向设置
	public static boolean isLandscape;

	public static void stopPlayback() {
		PlayerManager.getInstance().release();
	}

	public static void pausePlayback() {
		JCVideoPlayerStandard player = PlayerManager.getInstance().player;
		// Pauses only from STATE_PLAYING; while preparing or after completion the call does
		// nothing.
		if (player != null && player.currentState == JCVideoPlayerStandard.STATE_PLAYING) {
			PlayerManager.getInstance().mediaPlayer.pause();
			player.setState(JCVideoPlayerStandard.STATE_PAUSE);
		}
	}

	//返回键先给播放器: 小窗里的视频回到原处时返回 true
	public static boolean handleBackPressed() {
		JCVideoPlayerStandard player = PlayerManager.getInstance().player;
		return player != null && player.backToHome();
	}
}
