/*
 * Asks the server about the app version and, when it reports an update, shows a dialog that opens
 * the download link.
 */
package com.app.wantoutiao.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.net.ApiCallback;
import com.google.gson.reflect.TypeToken;

/** 版本检查: 服务器比较本机版本, 有新版本时弹窗提示下载 */
public class VersionChecker {

	/**
	 * Gson fills these fields by name from the reply's data object.
	 */
	static class VersionInfo {
		boolean isUpdate;
		String versionName;
		String content;
		String url;
	}

	/** manual: 用户主动检查, 没有新版本也提示 */
	public void checkUpdate(final Activity activity, final boolean manual) {
		RequestParams params = new RequestParams();
		ApiClient.addCommonParams(params);
		ApiClient.get(ApiUrls.VERSION_INFO_URL, new TypeToken<DataBean<VersionInfo>>() {
		}.getType(), "VersionChecker", params, new ApiCallback<DataBean<VersionInfo>>() {
			@Override
			public void onSuccess(DataBean<VersionInfo> bean) {
				// A manual check shows "已是最新版本" for any reply without an update, including a
				// server error reply.
				if (bean.noErrorData() && bean.getData().isUpdate) {
					showUpdate(activity, bean.getData());
				} else if (manual) {
					ToastUtil.showShort("已是最新版本");
				}
			}

			@Override
			public void onError(VolleyError error) {
			}
		});
	}

	private void showUpdate(final Activity activity, final VersionInfo info) {
		// The activity may have finished while the request was running, and then no dialog is
		// shown.
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + info.versionName).setMessage(info.content)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens info.url with ACTION_VIEW so another app handles the download.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
