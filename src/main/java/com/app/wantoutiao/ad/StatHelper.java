/*
 * Reports an ad click by posting the serial id, article id and position, together with the common
 * request parameters, to the ad log endpoint.
 */
package com.app.wantoutiao.ad;

import com.android.volley.VolleyError;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.net.ApiCallback;

/** 广告日志 (/sys/adLog) */
public class StatHelper {

	public static void reportClick(String serialId, String articleId, String position) {
		RequestParams params = new RequestParams();
		params.put("serialId", serialId);
		params.put("articleId", articleId);
		params.put("position", position);
		ApiClient.addCommonParams(params);
		// Both callbacks are empty, so whether the report succeeds or fails is ignored.
		ApiClient.post(ApiUrls.AD_LOG_URL, DataBean.class, "", params, new ApiCallback() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onError(VolleyError error) {
			}
		});
	}
}
