/*
 * Shows a bottom sheet that shares news, games, videos or a ready ShareBean. Each share call first
 * turns its content into a ShareBean, then showDialog stores it and shows the sheet. A platform
 * click builds the link and passes it with the title, text and image to UMShareAPI. The
 * TaskCallback is told when a share starts, succeeds or fails, and when the image mode is
 * switched. When opened as the detail page's "13" menu, the sheet also shows a font size slider
 * and an image mode switch.
 */
package com.app.wantoutiao.helper;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.api.SettingsHolder;
import com.app.wantoutiao.bean.game.GameContent;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.bean.news.ShareBean;
import com.app.wantoutiao.bean.news.VideoContent;
import com.app.wantoutiao.callback.TaskCallback;
import com.app.wantoutiao.custom.view.SlideSelectView;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.utils.AppConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * 分享面板: 选平台后经分享 SDK 分享; from 为 "13" 时是详情页的"更多"菜单, 另有正文字号和无图模式
 */
public class ShareHelper2 implements View.OnClickListener {
	/**
	 * Used by doShare with the article id added when a ShareBean has no URL.
	 */
	static final String SHARE_PAGE = "http://wapp.newsapp.example/share/detail?articleId=";
	//启动配置带分享配置时设置: 分享链接里 app id 的参数名
	public static String shareKey;
	private final Activity activity;
	private final SlideSelectView.OnSelectListener selectListener;
	private TaskCallback taskCallback;
	private Dialog dialog;
	/**
	 * Replaced on each show, so clicks always share the most recently shown content.
	 */
	private ShareBean shareBean;

	public ShareHelper2(Activity activity) {
		this(activity, null);
	}

	public ShareHelper2(Activity activity, SlideSelectView.OnSelectListener selectListener) {
		this.activity = activity;
		this.selectListener = selectListener;
	}

	public void setTaskCallback(TaskCallback taskCallback) {
		this.taskCallback = taskCallback;
	}

	/**
	 * Null content gives an empty ShareBean, and the sheet still opens. Only from "13" shows the
	 * extra menu.
	 */
	public void show(NewsContent content, String from) {
		ShareBean bean = new ShareBean();
		if (content != null) {
			bean.setArticleId(content.getArticleId());
			bean.setTitle(content.getShareTitle());
			bean.setText(content.getShareTitle());
			bean.setUrl(content.getShareUrl());
			bean.setImage(content.getShareImg());
		}
		showDialog(bean, "13".equals(from));
	}

	public void share(GameContent content, String from) {
		ShareBean bean = new ShareBean();
		bean.setArticleId(content.getArticleId());
		bean.setTitle(content.getArticleTitle());
		bean.setText(content.getSlogan());
		bean.setUrl(content.getShareUrl());
		bean.setImage(content.getAppIcon());
		showDialog(bean, false);
	}

	/**
	 * No URL is set here, so a video share always uses SHARE_PAGE plus its article id.
	 */
	public void share(VideoContent content, String from) {
		ShareBean bean = new ShareBean();
		if (content != null) {
			bean.setArticleId(content.getArticleId());
			bean.setTitle(content.getArticleTitle());
			bean.setText(content.getArticleTitle());
			bean.setImage(content.getPlotImg());
		}
		showDialog(bean, false);
	}

	public void share(ShareBean bean, String from) {
		showDialog(bean, false);
	}

	private void showDialog(ShareBean bean, boolean moreMenu) {
		shareBean = bean;
		// The dialog and its click listeners are built once and reused; later calls only update
		// the contents.
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.CustomDialogStyle);
			dialog.setContentView(R.layout.dialog_share);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			int[] ids = {R.id.tv_share_wechat, R.id.tv_share_circle, R.id.tv_share_qq, R.id.tv_share_qzone,
					R.id.tv_image_mode, R.id.tv_share_cancel};
			for (int id : ids) {
				dialog.findViewById(id).setOnClickListener(this);
			}
			((SlideSelectView) dialog.findViewById(R.id.ssv_font_size)).setOnSelectListener(selectListener);
		}
		// These lines run on every show, so the extra menu, slider position and mode label match
		// the current settings.
		dialog.findViewById(R.id.ll_share_more).setVisibility(moreMenu ? View.VISIBLE : View.GONE);
		((SlideSelectView) dialog.findViewById(R.id.ssv_font_size)).setPosition(SettingsHolder.fontSize);
		((TextView) dialog.findViewById(R.id.tv_image_mode)).setText(AppConfig.imageMode == 1 ? "有图模式" : "无图模式");
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_share_wechat) {
			doShare("WEIXIN");
		} else if (id == R.id.tv_share_circle) {
			doShare("WEIXIN_CIRCLE");
		} else if (id == R.id.tv_share_qq) {
			doShare("QQ");
		} else if (id == R.id.tv_share_qzone) {
			doShare("QZONE");
		} else if (id == R.id.tv_image_mode) {
			//无图模式切换: 页面按新模式重新显示
			AppConfig.imageMode = AppConfig.imageMode == 1 ? 0 : 1;
			ArrayList<Object> data = new ArrayList<Object>();
			data.add(AppConfig.imageMode);
			if (taskCallback != null) {
				taskCallback.changeView(data);
			}
		} else {
			// The cancel button, and any other id, just closes the sheet.
			dismiss();
		}
	}

	private void doShare(String platform) {
		String url = shareBean.getUrl();
		if (TextUtils.isEmpty(url)) {
			// An empty or null URL falls back to the share page.
			url = SHARE_PAGE + shareBean.getArticleId();
		}
		String appId = SettingsManager.getInstance().getString(PrefKeys.SHARE_APP_ID, "");
		if (!TextUtils.isEmpty(shareKey) && !TextUtils.isEmpty(appId)) {
			// The app id goes in as a query parameter: with url "…/a?x=1", shareKey "k" and appId
			// "9", the result is "…/a?x=1&k=9".
			url += (url.contains("?") ? "&" : "?") + shareKey + "=" + appId;
		}
		// The same list, holding the platform name, goes to handleStart and then to handleSuccess
		// or handleFail.
		final ArrayList<Object> data = new ArrayList<Object>();
		data.add(platform);
		if (taskCallback != null) {
			taskCallback.handleStart(data);
		}
		// The sheet closes before the SDK takes over the screen.
		dismiss();
		UMShareAPI.get(activity).share(activity, platform, shareBean.getTitle(), shareBean.getText(), url, shareBean.getImage(),
				new UMShareAPI.ShareListener() {
					@Override
					public void onResult(String platform, boolean success) {
						ToastUtil.showShort(success ? "分享成功" : "分享失败");
						if (taskCallback != null) {
							if (success) {
								taskCallback.handleSuccess(data);
							} else {
								taskCallback.handleFail(data);
							}
						}
					}
				});
	}
}
