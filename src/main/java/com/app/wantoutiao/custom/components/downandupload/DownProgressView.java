/*
 * Shows and drives the download life cycle of one downloadable app as a clickable progress button:
 * not downloaded, waiting, downloading with a percentage, paused, ready to install, and installed.
 * setTag binds an IDownload item and restores its display from three sources: the
 * installed-package check, the status and progress DownloadManager reports for the item's tag, and
 * the files under FeatureFlags.rootPath plus apkDir. onClick then opens the app, installs the
 * finished APK, or starts a download with this view as the DownloadTask.Listener. The listener
 * callbacks repaint text, colour, background and progress bar and update state. The item's total
 * size is kept in SettingsManager under its tag; it is written on first progress and removed after
 * a download ends with status 1.
 */
package com.app.wantoutiao.custom.components.downandupload;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.download.DownloadInfo;
import com.app.download.task.DownloadTask;
import com.app.download.util.DownloadFileUtil;
import com.app.utils.util.DeviceUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.apk.ApkInstaller;
import com.app.wantoutiao.R;
import com.app.wantoutiao.api.FeatureFlags;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.bean.InstallBean;
import com.app.wantoutiao.bean.game.IDownload;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.view.main.game.GameDownloadActivity;

import java.io.File;

public class DownProgressView extends FrameLayout implements View.OnClickListener, DownloadTask.Listener {
	/**
	 * State codes are only compared for equality within this class, through the state field,
	 * getState and syncState.
	 */
	private static final int STATE_PAUSED = 1120;
	private static final int STATE_DOWNLOADING = 1121;
	private static final int STATE_WAITING = 1222;
	private static final int STATE_INIT = 1123;
	private static final int STATE_INSTALL_READY = 1124;
	private static final int STATE_INSTALLED = 1125;

	private FrameLayout bgLayout;
	private TextView promptView;
	private ProgressBar progressBar;

	//xml config
	private int fixedHeight;
	private int paddingHorizontal;
	private int paddingVertical;
	/**
	 * Prompt size in pixels, applied with COMPLEX_UNIT_PX; 32 px when the attribute is absent.
	 */
	private int promptTextSize;
	/**
	 * Resource ids; 0 means not configured, which every use checks with > 0.
	 */
	private int progressDrawableRes;
	private int doneBackgroundRes;
	private int backgroundRes;

	/**
	 * Colours default to 0, a fully transparent colour, when their attributes are absent.
	 */
	private int initTextColor;
	private int progressTextColor;
	private int installedTextColor;

	/**
	 * Item bound through setTag; it stays null until a non-null tag arrives, and its ITag keys all
	 * DownloadManager and SettingsManager lookups.
	 */
	private IDownload downloadItem;

	/**
	 * Last DownloadInfo delivered to onDownloadEnd.
	 */
	private DownloadInfo downloadInfo;

	private File apkFile;

	/**
	 * Last percentage (0 to 100) from onProgress or onPause; showWaiting and a non-1 onDownloadEnd
	 * repaint with it.
	 */
	private int progress = 0;
	/**
	 * Current display state; showWaiting reads it before overwriting it, to decide whether to
	 * toast.
	 */
	private int state = STATE_INIT;

	public DownProgressView(Context context, AttributeSet attrs,
							int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * With null attrs, initView reads no styled attributes, so every config field stays 0 rather
	 * than taking the TypedArray defaults such as 32 px or -1.
	 */
	public DownProgressView(Context context) {
		this(context, null);
	}

	public DownProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context, AttributeSet attrSet) {
		inflate(context, R.layout.view_donw_progress, this);
		progressBar = (ProgressBar) findViewById(R.id.down_progress);
		// A max of 100 lets percentages from the listener go to setProgress unchanged.
		progressBar.setMax(100);
		promptView = (TextView) findViewById(R.id.tv_prompt);
		bgLayout = (FrameLayout) findViewById(R.id.fb_bg);
		if (attrSet != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrSet, R.styleable.DownProgressView);
			if (ta != null) {
				// -1 when absent, so the fixedHeight > 0 check below skips height handling.
				fixedHeight = ta.getDimensionPixelSize(R.styleable.DownProgressView_dpFixedHeight, -1);
				paddingHorizontal = ta.getDimensionPixelSize(R.styleable.DownProgressView_dpPaddingHorizontal, 0);
				paddingVertical = ta.getDimensionPixelSize(R.styleable.DownProgressView_dpPaddingVertical, 0);
				promptTextSize = ta.getDimensionPixelSize(R.styleable.DownProgressView_dpPromptTextSize, 32);
				progressDrawableRes = ta.getResourceId(R.styleable.DownProgressView_dpProgressDrawable, 0);
				doneBackgroundRes = ta.getResourceId(R.styleable.DownProgressView_dpDoneBackground, 0);
				backgroundRes = ta.getResourceId(R.styleable.DownProgressView_dpBackground, 0);

				initTextColor = ta.getColor(R.styleable.DownProgressView_dpInitTextColor, 0);
				progressTextColor = ta.getColor(R.styleable.DownProgressView_dpProgressTextColor, 0);
				installedTextColor = ta.getColor(R.styleable.DownProgressView_dpInstalledTextColor, 0);
				ta.recycle();
			}
		}
		if (progressDrawableRes > 0) {
			progressBar.setProgressDrawable(AppApplication.getInstance().getResources().getDrawable(progressDrawableRes));
		}
		if (backgroundRes > 0) {
			bgLayout.setBackgroundResource(backgroundRes);
		}
		if (fixedHeight > 0) {
			// A view not yet attached may have no layout params, so a WRAP_CONTENT-wide set is
			// created; existing params just get their height replaced.
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, fixedHeight);
			}
			params.height = fixedHeight;
			setLayoutParams(params);
		}

		// Same padding on left and right, and on top and bottom.
		promptView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
		promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, promptTextSize);
	}

	public void setPromptText(String promptText) {
		if (promptView != null) {
			promptView.setText(promptText);
		}
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// A non-null tag must implement IDownload or the cast throws; a null tag keeps the
		// previous item and re-runs the checks below for it.
		if (tag != null) {
			downloadItem = (IDownload) tag;
			this.setOnClickListener(this);
		}
		if (downloadItem != null) {
			InstallBean installBean = new InstallBean(downloadItem.getIPackageName());
			boolean install = installBean.isinstall();
			String status = DownloadManager.getInstance().getStatus(downloadItem.getITag());
			// Checked in order: an installed package wins over any DownloadManager status, and
			// statuses other than DOWNLOADING, PAUSE and INIT leave the display as it was.
			if (install){
				showInstalled();
			} else if (status.equals("DOWNLOADING")) {
				if (progressBar != null) {
					progressBar.setVisibility(VISIBLE);
				}
				// Zero byte counts are passed, so if no size is stored for the tag yet, onProgress
				// stores 0 and the stored size stays unset.
				int savedProgress = DownloadManager.getInstance().getProgress(downloadItem.getITag());
				onProgress(savedProgress, 0, 0, false);
				// Registers this view for the tag so later download callbacks repaint it.
				DownloadManager.getInstance().addListener(downloadItem.getITag(), this);
			} else if (status.equals("PAUSE")) {
				int savedProgress = DownloadManager.getInstance().getProgress(downloadItem.getITag());
				onPause(savedProgress);
			} else if (status.equals("INIT")) {
				long filesize;
				// Total size saved by onProgress for this tag; 0 when nothing was saved.
				filesize = SettingsManager.getInstance().getLong(downloadItem.getITag(), 0L);
				// Finished APK named after the item's path plus .apk; when it exists, the view
				// offers install instead of download.
				apkFile = new File(FeatureFlags.rootPath+FeatureFlags.apkDir+downloadItem.getIPath()+".apk");
				if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
					showInstallReady();
				} else if (filesize > 0){
					try {
						// Partial file named by DownloadFileUtil for the tag. The percentage is
						// bytes * 100 / size in long arithmetic, e.g. 31457280 of 125829120 bytes
						// gives 25.
						File tempFile =new File(FeatureFlags.rootPath+FeatureFlags.apkDir+ DownloadFileUtil.getFileName(downloadItem.getITag(), true));
						if (tempFile.exists() && tempFile.isFile()) {
							long sofarBytes = tempFile.length();
							onPause((int)(sofarBytes*100/filesize));
						} else {
							showInit();
						}
					} catch (Exception e) {
						// Any failure while reading the partial file falls back to the
						// not-downloaded display.
						e.printStackTrace();
						showInit();
					}
				} else {
					showInit();
				}
			}
		}
	}

	private void showInstalled() {
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.INVISIBLE);
		}

		// The base background is set first and the done background after, so the done one wins
		// when both exist and the base one remains when only it is set.
		if (backgroundRes > 0) {
			bgLayout.setBackgroundResource(backgroundRes);
		}
		if (doneBackgroundRes > 0) {
			bgLayout.setBackgroundResource(doneBackgroundRes);
		}
		promptView.setText(AppApplication.getInstance().getString(R.string.game_open));
		promptView.setTextColor(installedTextColor);
		state = STATE_INSTALLED;
	}

	private void showInit() {
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.INVISIBLE);
		}

		if (backgroundRes > 0) {
			bgLayout.setBackgroundResource(backgroundRes);
		}

		promptView.setText(AppApplication.getInstance().getString(R.string.game_down));
		promptView.setTextColor(initTextColor);
		state = STATE_INIT;
	}

	private void showInstallReady() {
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.INVISIBLE);
		}

		if (backgroundRes > 0) {
			bgLayout.setBackgroundResource(backgroundRes);
		}
		if (doneBackgroundRes > 0) {
			bgLayout.setBackgroundResource(doneBackgroundRes);
		}
		promptView.setText(AppApplication.getInstance().getString(R.string.game_go_install));
		promptView.setTextColor(installedTextColor);
		state = STATE_INSTALL_READY;
	}

	public int getState() {
		return state;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Copies another view's displayed state and percentage onto this one; a null argument does
	 * nothing.
	 */
	public void syncState(DownProgressView progress) {
		if (progress != null) {
			int childViewState = progress.getState();
			switch (childViewState) {
				case STATE_INIT:
					showInit();
					break;
				case STATE_DOWNLOADING:
					// Skips repainting when the percentage already matches.
					if (this.progress != progress.getProgress()) {
						onProgress(progress.getProgress(), 0, 0, false);
					}
					break;
				case STATE_PAUSED:
					onPause(progress.getProgress());
					break;
				case STATE_INSTALL_READY:
					showInstallReady();
					break;
				case STATE_INSTALLED:
					showInstalled();
					break;
				case STATE_WAITING:
					showWaiting();
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Order matters: an installed package is launched, otherwise an existing finished APK is
		// installed, and only if neither applies is a download started.
		if (downloadItem != null) {
			InstallBean installBean = new InstallBean(downloadItem.getIPackageName());
			boolean install = installBean.isinstall();
			apkFile = new File(FeatureFlags.rootPath+FeatureFlags.apkDir+downloadItem.getIPath()+".apk");
			if (install){
				DeviceUtil.launchApp(AppApplication.getInstance(), downloadItem.getIPackageName());
				FeatureFlags.appLaunched =true;
			} else if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
					ApkInstaller.install(apkFile,AppApplication.getInstance());

			} else {
				 // Incremented on every click that reaches this branch, whatever the download's
				 // current status.
				 DownloadManager.downloadCount++;
				DownloadManager.getInstance().startDownload(downloadItem.getIUrl(), downloadItem.getIPath(), this);
				DownloadTask task = DownloadManager.getInstance().getTask(downloadItem.getITag());
				// The space warning runs only when a task exists and a size was stored for the
				// tag. Needed space is stored size minus downloaded size, e.g. 120 MB stored and
				// 80 MB done needs 40 MB, and the toast shows when free space is at or below that.
				// The download has already been started either way.
				if (null != task && SettingsManager.getInstance().getLong(downloadItem.getITag(), 0L) > 0L) {
					long serverFileSize = SettingsManager.getInstance().getLong(downloadItem.getITag(), 0L);
					long fileRemainSize = serverFileSize - task.getDownloadedSize();
					if (fileRemainSize >= 0L && Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageState().equals("mounted")) {
						long sdcardFreeSpace = Environment.getExternalStorageDirectory().getFreeSpace();
						if (sdcardFreeSpace <= fileRemainSize) {
							ToastUtil.showShort("磁盘空间已满");
						}
					}
				}
				// Only items with a non-empty game id are added to the download records.
				if (!TextUtils.isEmpty(downloadItem.getIGameId())){
					GameDownloadActivity.addDownloadRecord(downloadItem.getIGameId(), downloadItem.getITitle(),
							downloadItem.getIUrl(),downloadItem.getIAppIcon(),downloadItem.getIGameSummary(),
							downloadItem.getIPackageName(),downloadItem.getIPath(),downloadItem.getISize());
				}
			}
		}
	}

	@Override
	public void onDownloadEnd(String s, DownloadInfo info) {
		downloadInfo = info;
		// Status 1 takes the completion branch; any other status repaints as paused at the last
		// percentage and marks the task PAUSE.
		if (1 == info.getStatus()) {
			// Dropping the stored size lets a later download of the same tag store a fresh total.
			SettingsManager.getInstance().remove(downloadItem.getITag());
			ApkInstaller.install(new File(info.getFilePath()), AppApplication.getInstance());
			promptView.setText(AppApplication.getInstance().getString(R.string.game_go_install));
			// An INVISIBLE or VISIBLE bar is shown and reset to 0; a GONE bar is left as is.
			if (progressBar.getVisibility() == View.INVISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(0);
			} else if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setProgress(0);
			}
			state = STATE_INSTALL_READY;
		} else {
			onPause(progress);
			if (downloadItem != null) {
				DownloadTask task = DownloadManager.getInstance().getTask(downloadItem.getITag());
				if (task != null) {
					task.setStatus("PAUSE");
				}
			}
			state = STATE_PAUSED;
		}
	}

	@Override
	public void onProgress(int progress, long sofarBytes, long totalBytes, boolean unknownSize) {
		if (promptView != null  && progressBar != null) {
			promptView.setText(progress + "%");
			if (promptView.getCurrentTextColor() != progressTextColor) {
				promptView.setTextColor(progressTextColor);
			}
			if (progressBar.getVisibility() == View.INVISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(progress);
		}
		this.progress = progress;

		// Total size is recorded once per tag, only while the stored value is 0, so later
		// callbacks never overwrite it.
		if (downloadItem != null && 0 == SettingsManager.getInstance().getLong(downloadItem.getITag(), 0L)) {
			SettingsManager.getInstance().putLong(downloadItem.getITag(), totalBytes);
		}
		state = STATE_DOWNLOADING;
	}

	@Override
	public void onPause(int progress) {
		// The text switches to the continue prompt while the bar keeps showing the paused
		// percentage.
		this.progress = progress;
		if (promptView != null) {
			promptView.setText(AppApplication.getInstance().getString(R.string.game_down_continue));
			if (promptView.getCurrentTextColor() != progressTextColor) {
				promptView.setTextColor(progressTextColor);
			}
		}
		if (progressBar != null) {
			if (progressBar.getVisibility() == View.INVISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(progress);
		}
		state = STATE_PAUSED;
	}

	@Override
	public void onWait() {
		showWaiting();
	}

	@Override
	public String getDownloadTag() {
		// Empty string before any item is bound.
		return (downloadItem != null ? downloadItem.getITag() : "");
	}

	private void showWaiting() {
		// Toasts only when coming from paused or not-downloaded, so repeated waits or waits during
		// a download stay silent.
		if (state == STATE_PAUSED || state == STATE_INIT) {
			ToastUtil.showShort("开始下载");
		}

		if (promptView != null) {
			promptView.setText(AppApplication.getInstance().getString(R.string.game_down_waiting));
			if (promptView.getCurrentTextColor() != progressTextColor) {
				promptView.setTextColor(progressTextColor);
			}
		}

		if (progressBar != null) {
			if (progressBar.getVisibility() == View.INVISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			// The bar keeps the last known percentage while waiting.
			progressBar.setProgress(progress);
		}
		state = STATE_WAITING;
	}
}
