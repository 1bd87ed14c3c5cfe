/*
 * Handles the app-start config reply on the welcome screen. With valid data it hands channel data
 * and splash ads to WelcomeActivity and the activity list to ActionReporter. It then writes
 * feature flags, ad settings, expiry times and share settings into one preferences editor,
 * committed at the end. Network errors and error replies change nothing.
 */
package com.app.wantoutiao.view.lunch;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.config.AppControl;
import com.app.wantoutiao.helper.ShareHelper2;
import com.app.wantoutiao.manager.ActionReporter;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.net.ApiCallback;

/** 欢迎页的启动接口: 与 AppStartCallback 相同的保存 (闪屏图只保存, 下次启动显示) */
class WelcomeAppStartCallback extends ApiCallback {
    final WelcomeActivity activity;

    WelcomeAppStartCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object rawBean) {
        // The unchecked cast relies on WelcomeAppStartType declaring the same DataBean<AppControl>
        // type.
        DataBean<AppControl> bean = (DataBean<AppControl>) rawBean;
        if (!bean.noErrorData()) {
            return;
        }
        AppControl control = bean.getData();
        activity.loadChannels(control.getAppChannelData());
        activity.saveSplashAd(control.getAdUptime(), control.adListToJson());
        ActionReporter.getInstance().setActivityList(control.getActivityList());

        SharedPreferences.Editor editor = SettingsManager.getInstance().getPreferences().edit();
        editor.putString(PrefKeys.START_IMAGE_URL, control.getAppStartImg());
        editor.putString(PrefKeys.REG_REWARD, control.getRegReward());
        editor.putBoolean(PrefKeys.SHOW_VIDEO, control.getShowVideo());
        editor.putBoolean(PrefKeys.SHOW_PRENTICE, control.getShowPrentice());
        editor.putBoolean(PrefKeys.SHOW_PERSONAL, control.getShowPersonal());
        editor.putBoolean(PrefKeys.SHOW_BOTTOM_IMG, control.getShowBottomImg());
        editor.putString(PrefKeys.AD_RATIO, control.getAdRatio());
        String[] styleKeys = {PrefKeys.PRELOAD_AD_STYLE1, PrefKeys.PRELOAD_AD_STYLE2, PrefKeys.PRELOAD_AD_STYLE3};
        // Each of the three style keys is first cleared, then set to the id of any preload ad
        // whose type is "9" and whose style equals the slot number i + 1. If two ads match the
        // same slot, the later one in the list wins. Example: an ad with style "2" lands in
        // PRELOAD_AD_STYLE2, at i = 1.
        for (int i = 0; i < 3; i++) {
            editor.putString(styleKeys[i], "");
            // A null preload list is treated as empty, so all three keys end up blank.
            for (NativeAd ad : control.getPreloadAdList() == null ? new java.util.ArrayList<NativeAd>() : control.getPreloadAdList()) {
                if (ad != null && TextUtils.equals(ad.getAdType(), "9") && TextUtils.equals(ad.getStyle(), String.valueOf(i + 1))) {
                    editor.putString(styleKeys[i], ad.getAdId());
                }
            }
        }
        editor.putString(PrefKeys.TOPIC_EXPIRE_TIME, control.getTopicExpireTime());
        editor.putString(PrefKeys.PUSH_EXPIRE_TIME, control.getPushExpireTime());
        // Without a share config the share keys keep their earlier stored values and shareKey is
        // left as it was.
        if (control.getShareConfig() != null) {
            ShareHelper2.shareKey = "appid";
            editor.putString(PrefKeys.SHARE_APP_ID, control.getShareConfig().getAppId());
            editor.putString(PrefKeys.SHARE_PACKAGE, control.getShareConfig().getSharePackage());
            editor.putBoolean(PrefKeys.SHARE_WAY, control.getShareConfig().getShareWay());
            editor.putBoolean(PrefKeys.SHOUTU_SHARE_WAY, control.getShareConfig().getShoutuShareWay());
        }
        // commit writes synchronously, and every key above is applied in this one write.
        editor.commit();
    }

    @Override
    public void onError(VolleyError error) {
    }
}
