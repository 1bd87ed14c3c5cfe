/*
 * Shows one video item: a cover image and title, a play/pause button, a loading indicator, and an
 * end screen with replay and share. The view does not own playback. startVideo adds a fresh
 * TextureView and binds this view to the single MediaPlayer through PlayerBinder, and from then on
 * PlayerManager drives its state through setState. The surface reaches the MediaPlayer either at
 * bind time or later through onSurfaceTextureAvailable. The view can also move out of its parent
 * into a corner of the activity's content area and move back, with a blank placeholder keeping its
 * old slot.
 */
package com.app.wantoutiao.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.DisplayUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.news.ShareBean;
import com.app.wantoutiao.bean.news.VideoContent;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.helper.ShareHelper2;

/**
 * 视频播放器: 封面, 播放/暂停, 播完后重播/分享, 小窗; 画面和声音来自 PlayerManager 的共享 MediaPlayer
 */
public class JCVideoPlayerStandard extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {
	/**
	 * setState maps each of these values to the overlay views that are visible, and onClick
	 * branches on them by name.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_PAUSE = 5;
	public static final int STATE_COMPLETE = 6;
	public static final int STATE_ERROR = 7;

	/**
	 * Read by PlayerController to decide whether a pause applies; in the shown code it changes
	 * only through setState.
	 */
	public int currentState = STATE_NORMAL;
	/**
	 * Package-visible so PlayerBinder can compare it with the url loaded in the MediaPlayer; an
	 * empty value means there is nothing to play.
	 */
	String url;
	//开始播放的位置 (毫秒)
	int seekPosition;

	/**
	 * Share targets: onClick uses videoContent when it is set, otherwise shareBean.
	 */
	private VideoContent videoContent;
	private ShareBean shareBean;
	private FrameLayout surfaceContainer;
	private TextureView textureView;
	private CustomImageView thumbView;
	private TextView titleView;
	private View loadingView;
	private ImageView startButton;
	private View completeLayout;

	//进小窗前的位置
	private ViewGroup homeParent;
	private int homeIndex;
	private ViewGroup.LayoutParams homeParams;
	/**
	 * A blank view holding the original slot while the player sits in the tiny window; it is
	 * non-null exactly when homeParent is.
	 */
	private View placeholder;

	public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_player, this, true);
		surfaceContainer = (FrameLayout) findViewById(R.id.player_surface);
		thumbView = (CustomImageView) findViewById(R.id.player_thumb);
		titleView = (TextView) findViewById(R.id.player_title);
		loadingView = findViewById(R.id.player_loading);
		startButton = (ImageView) findViewById(R.id.player_start);
		completeLayout = findViewById(R.id.player_complete);
		startButton.setOnClickListener(this);
		findViewById(R.id.player_replay).setOnClickListener(this);
		findViewById(R.id.player_share).setOnClickListener(this);
		// Starts on the cover: thumbnail, title and play button visible, loading and end screen
		// hidden.
		setState(STATE_NORMAL);
	}

	public void setVideoContent(VideoContent videoContent) {
		this.videoContent = videoContent;
	}

	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}

	//args: 标题, 封面图地址
	public void setUp(String url, int screen, Object... args) {
		this.url = url;
		seekPosition = 0;
		// The title comes from args[0] and falls back to empty text; a cover loads only when
		// args[1] is present, otherwise the previous image stays.
		titleView.setText(args != null && args.length > 0 && args[0] != null ? args[0].toString() : "");
		if (args != null && args.length > 1 && args[1] != null) {
			ImageLoader.getInstance().displayImage(thumbView, args[1].toString());
		}
	}

	public void setSeekPosition(int position) {
		seekPosition = position;
	}

	public boolean hasVideo() {
		return !TextUtils.isEmpty(url);
	}

	public void showCover() {
		setState(STATE_NORMAL);
	}

	public void showPlayingState() {
		setState(STATE_PLAYING);
	}

	//从头播放
	public void startVideo() {
		if (!hasVideo()) {
			return;
		}
		// Zeroed so that PlayerBinder, if it has to prepare, starts at 0 ms.
		seekPosition = 0;
		// A fresh TextureView is added before binding; if its surface is not ready at bind time,
		// onSurfaceTextureAvailable supplies it later, provided this view is still the bound
		// player.
		addTextureView();
		setState(STATE_PREPARING);
		PlayerBinder.bind(this);
	}

	public void addTextureView() {
		// Removes any earlier texture view so that only one surface belongs to this player.
		surfaceContainer.removeAllViews();
		textureView = new TextureView(getContext());
		textureView.setSurfaceTextureListener(this);
		surfaceContainer.addView(textureView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	void attachSurface() {
		// When the texture is not yet available, nothing is sent here and the listener callback
		// sends it later.
		if (textureView != null && textureView.isAvailable()) {
			PlayerManager.getInstance().setSurface(new Surface(textureView.getSurfaceTexture()));
		}
	}

	//移到屏幕右下角的小窗继续播放, params 为 null 时宽为屏宽的一半
	public void startTinyWindow(FrameLayout.LayoutParams params) {
		// Does nothing if the view is already in the tiny window (homeParent set) or is not inside
		// a ViewGroup.
		if (homeParent != null || !(getParent() instanceof ViewGroup)) {
			return;
		}
		homeParent = (ViewGroup) getParent();
		// The index and layout params are kept so backToHome can restore the exact slot.
		homeIndex = homeParent.indexOfChild(this);
		homeParams = getLayoutParams();
		homeParent.removeView(this);
		// 占住原来的位置, 页面不因此变短
		placeholder = new View(getContext());
		homeParent.addView(placeholder, homeIndex, homeParams);
		// The window is added to the activity's content frame, so this view's context must be an
		// Activity.
		if (params == null) {
			// Example: on a 1080-pixel-wide screen the window is 540 wide and 540*9/16 = 303 tall
			// (integer division), placed at the bottom right.
			int width = DisplayUtil.getScreenWidth() / 2;
			params = new FrameLayout.LayoutParams(width, width * 9 / 16, Gravity.BOTTOM | Gravity.RIGHT);
		}
		((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).addView(this, params);
	}

	//从小窗回到原处; 不在小窗时返回 false
	boolean backToHome() {
		if (homeParent == null) {
			return false;
		}
		((ViewGroup) getParent()).removeView(this);
		// The placeholder is removed before re-adding, so homeIndex points at the same position
		// again.
		homeParent.removeView(placeholder);
		homeParent.addView(this, homeIndex, homeParams);
		// Clearing homeParent marks the view as back home and lets startTinyWindow run again.
		homeParent = null;
		placeholder = null;
		return true;
	}

	//不再播放: 回到原处和封面
	void reset() {
		// Called by PlayerBinder when another player is bound, and by PlayerManager.release.
		backToHome();
		surfaceContainer.removeAllViews();
		textureView = null;
		setState(STATE_NORMAL);
	}

	void setState(int state) {
		currentState = state;
		// Paused counts as playing here, so the video surface shows instead of the thumbnail; the
		// title hides only while actually playing.
		boolean playing = state == STATE_PLAYING || state == STATE_PAUSE;
		thumbView.setVisibility(playing ? View.GONE : View.VISIBLE);
		titleView.setVisibility(state == STATE_PLAYING ? View.GONE : View.VISIBLE);
		loadingView.setVisibility(state == STATE_PREPARING ? View.VISIBLE : View.GONE);
		completeLayout.setVisibility(state == STATE_COMPLETE ? View.VISIBLE : View.GONE);
		// No start button while loading or on the end screen, which has its own replay. The icon
		// is pause only in STATE_PLAYING, so STATE_ERROR shows play, and a tap there goes to
		// startVideo.
		startButton.setVisibility(state == STATE_PREPARING || state == STATE_COMPLETE ? View.GONE : View.VISIBLE);
		startButton.setImageResource(state == STATE_PLAYING ? R.drawable.player_pause : R.drawable.player_play);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.player_start) {
			// Pause resumes the shared MediaPlayer directly without binding again; any other state
			// with a visible button starts from the beginning.
			if (currentState == STATE_PLAYING) {
				PlayerController.pausePlayback();
			} else if (currentState == STATE_PAUSE) {
				PlayerManager.getInstance().mediaPlayer.start();
				setState(STATE_PLAYING);
			} else {
				startVideo();
			}
		} else if (id == R.id.player_replay) {
			startVideo();
		} else if (id == R.id.player_share) {
			ShareHelper2 helper = new ShareHelper2((Activity) getContext());
			if (videoContent != null) {
				// Nothing is shared when neither bean is set.
				helper.share(videoContent, "7");
			} else if (shareBean != null) {
				helper.share(shareBean, "7");
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Only the bound player may set the surface; a texture that becomes ready on an unbound
		// view is ignored.
		if (PlayerManager.getInstance().player == this) {
			PlayerManager.getInstance().setSurface(new Surface(surface));
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the system release the SurfaceTexture; the MediaPlayer's surface is
		// cleared only if this view is the bound one.
		if (PlayerManager.getInstance().player == this) {
			PlayerManager.getInstance().setSurface(null);
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
