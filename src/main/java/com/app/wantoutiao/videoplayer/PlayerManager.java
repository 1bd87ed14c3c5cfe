/*
 * Owns the one MediaPlayer and the url it holds, and turns its prepared, completion and error
 * events into state changes on the bound view. prepare, release and the callbacks all share the
 * prepared flag, which PlayerBinder reads to decide whether a bind can continue playback instead
 * of reloading.
 */
package com.app.wantoutiao.videoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * 全应用共用一个 MediaPlayer; 它的事件交给当前绑定的播放器 (PlayerBinder)
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static PlayerManager instance;

	public MediaPlayer mediaPlayer;
	//当前绑定的播放器
	JCVideoPlayerStandard player;
	//mediaPlayer 里的地址, 以及是否已准备好可以播放
	String url;
	boolean prepared;
	/**
	 * Position in milliseconds, applied once the player is prepared; 0 means start at the
	 * beginning.
	 */
	private int seekTo;

	public static synchronized PlayerManager getInstance() {
		if (instance == null) {
			instance = new PlayerManager();
		}
		return instance;
	}

	private PlayerManager() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	//准备 url, 好了以后从 position (毫秒) 开始播放
	void prepare(String url, int position) {
		this.url = url;
		prepared = false;
		seekTo = position;
		try {
			// reset returns the MediaPlayer to the idle state that setDataSource needs; a failure
			// here goes through onError, so the view shows the error state.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	void setSurface(Surface surface) {
		mediaPlayer.setSurface(surface);
	}

	//停止播放, 当前播放器回到封面
	void release() {
		JCVideoPlayerStandard current = player;
		// Fields are cleared before current.reset, so surface callbacks fired by removing its
		// texture view see no bound player.
		player = null;
		url = null;
		prepared = false;
		mediaPlayer.reset();
		if (current != null) {
			current.reset();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		// Seeks only for a positive position, and playback starts right after.
		if (seekTo > 0) {
			mp.seekTo(seekTo);
		}
		mp.start();
		if (player != null) {
			player.showPlayingState();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 播完后再播要重新准备
		prepared = false;
		if (player != null) {
			player.setState(JCVideoPlayerStandard.STATE_COMPLETE);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		if (player != null) {
			player.setState(JCVideoPlayerStandard.STATE_ERROR);
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}
}
