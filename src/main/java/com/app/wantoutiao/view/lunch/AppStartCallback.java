/*
 * Receives the parsed start-up configuration response and spreads it out. The splash image and
 * channel version go back to the owning LunchActivity, which also saves the splash ad data. The
 * activity list goes to ActionReporter, and a batch of flags and ids is written to shared
 * preferences in a single commit. On a network error, an error response or a response with no
 * data, the activity is asked to show its last saved start image instead.
 */
package com.app.wantoutiao.view.lunch;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.config.AppControl;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.manager.ActionReporter;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.helper.ShareHelper2;

class AppStartCallback extends ApiCallback {
    final LunchActivity activity;

    AppStartCallback(LunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object rawBean) {
        // Unchecked cast. It holds only because the request is issued with AppStartType's type, so
        // the parser builds a DataBean<AppControl>.
        DataBean<AppControl> bean = (DataBean<AppControl>) rawBean;
        handleAppControl(bean);
    }

    @Override
    public void onError(VolleyError error) {
        // Passing null makes showStartImage fall back to the image URL saved on an earlier launch.
        activity.showStartImage(null);
    }

    /**
     * 处理启动接口返回的数據
     */
    public void handleAppControl(DataBean<AppControl> bean) {
        // Both conditions are required: a response with no error but with null data still takes
        // the fallback branch at the end.
        if (bean.noError() && bean.getData() != null) {
            AppControl control = bean.getData();

            // 闪屏图片
            activity.showStartImage(control.getAppStartImg());

            // 更新频带
            activity.loadChannels(control.getAppChannelData());

            // 廣告信息
            activity.saveSplashAd(control.getAdUptime(), control.adListToJson());

            // ActivityList信息
            ActionReporter.getInstance().setActivityList(control.getActivityList());

            // 保存注册奖励金额
            SharedPreferences.Editor editor = SettingsManager.getInstance().getPreferences().edit();
            // Every value below is staged on one editor and written together by the commit at the
            // end, so an exception before that point stores none of them.
            editor.putString(PrefKeys.REG_REWARD, control.getRegReward());
            editor.putBoolean(PrefKeys.SHOW_VIDEO, control.getShowVideo());
            editor.putBoolean(PrefKeys.SHOW_PRENTICE, control.getShowPrentice());
            editor.putBoolean(PrefKeys.SHOW_PERSONAL, control.getShowPersonal());
            editor.putBoolean(PrefKeys.SHOW_BOTTOM_IMG, control.getShowBottomImg());
            editor.putString(PrefKeys.AD_RATIO, control.getAdRatio());

            // 初始化预加载廣告
            if (control.getPreloadAdList() != null && control.getPreloadAdList().size() > 0) {
                for (int index = 0; index < control.getPreloadAdList().size(); index++) {
                    NativeAd ad = control.getPreloadAdList().get(index);
                    if (ad != null && TextUtils.equals(ad.getAdType(), "9")) {
                        if (TextUtils.equals(ad.getStyle(), "1")) {
                            editor.putString(PrefKeys.PRELOAD_AD_STYLE1, ad.getAdId());
                        } else if (TextUtils.equals(ad.getStyle(), "2")) {
                            editor.putString(PrefKeys.PRELOAD_AD_STYLE2, ad.getAdId());
                        } else if (TextUtils.equals(ad.getStyle(), "3")) {
                            editor.putString(PrefKeys.PRELOAD_AD_STYLE3, ad.getAdId());
                        }
                    }
                }
            } else {
                // With no preload list at all, the three ids are cleared, so preloadAds in both
                // activities skips preloading on the next launch.
                editor.putString(PrefKeys.PRELOAD_AD_STYLE1, "");
                editor.putString(PrefKeys.PRELOAD_AD_STYLE2, "");
                editor.putString(PrefKeys.PRELOAD_AD_STYLE3, "");
            }

            editor.putString(PrefKeys.TOPIC_EXPIRE_TIME, control.getTopicExpireTime());
            editor.putString(PrefKeys.PUSH_EXPIRE_TIME, control.getPushExpireTime());

            // Share settings are overwritten only when a share config is present; otherwise the
            // values from an earlier response stay.
            if (control.getShareConfig() != null) {
                ShareHelper2.shareKey = "appid";

                editor.putString(PrefKeys.SHARE_APP_ID, control.getShareConfig().getAppId());
                editor.putString(PrefKeys.SHARE_PACKAGE, control.getShareConfig().getSharePackage());
                editor.putBoolean(PrefKeys.SHARE_WAY, control.getShareConfig().getShareWay());
                editor.putBoolean(PrefKeys.SHOUTU_SHARE_WAY, control.getShareConfig().getShoutuShareWay());
            }

            // commit writes synchronously on the calling thread, unlike apply.
            editor.commit();
        } else {
            activity.showStartImage(null);
        }
    }
}
