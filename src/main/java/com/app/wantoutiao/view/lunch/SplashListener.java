/*
 * Reacts to splash ad events for the ad chosen in initSplashAd. It reveals the skip label when the
 * ad appears and reports clicks by the ad's serial id. Dismissal and failure events change nothing
 * here.
 */
package com.app.wantoutiao.view.lunch;

import android.text.TextUtils;
import android.view.View;

import com.app.wantoutiao.ad.StatHelper;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.baidu.mobads.SplashAdListener;

class SplashListener implements SplashAdListener {
    final LunchActivity activity;
    final NativeAd ad;

    SplashListener(LunchActivity activity, NativeAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onAdDismissed() {
        // 广告消失
    }

    @Override
    public void onAdPresent() {
        // 广告出现
        activity.skipText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed(String msg) {
        // 广告加载失败
    }

    @Override
    public void onAdClick() {
        // 广告被点击
        if (ad != null && !TextUtils.isEmpty(ad.getSerialId())) {
            // A click is reported only when the ad has a non-empty serial id.
            StatHelper.reportClick(ad.getSerialId(), "", "");
        }
    }
}
