/*
 * Fetches the "My" page banner list once the main screen opens and stores it for that page to
 * read.
 */
package com.app.wantoutiao.helper;

import com.android.volley.VolleyError;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.net.ApiCallback;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/** 主界面打开时取启动数据: 我的页横幅, 存入 PrefKeys.bannerListKey (我的页读取) */
public class StartupTasks {
	private static StartupTasks instance;

	public static synchronized StartupTasks getInstance() {
		if (instance == null) {
			instance = new StartupTasks();
		}
		return instance;
	}

	public void start() {
		RequestParams params = new RequestParams();
		// position "1" picks the banner list; common parameters are added but no sign.
		params.put("position", "1");
		ApiClient.addCommonParams(params);
		ApiClient.get(ApiUrls.API_BASE_URL + "/sys/bannerList", new TypeToken<DataBean<JsonElement>>() {
		}.getType(), "StartupTasks", params, new ApiCallback<DataBean<JsonElement>>() {
			@Override
			public void onSuccess(DataBean<JsonElement> bean) {
				if (bean.noErrorData()) {
					// The data element is stored as JSON text, so a reader must parse it again.
					// When the server reports an error, the value saved earlier stays.
					SettingsManager.getInstance().putString(PrefKeys.bannerListKey, bean.getData().toString());
				}
			}

			@Override
			public void onError(VolleyError error) {
			}
		});
	}
}
