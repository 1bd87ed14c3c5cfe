/*
 * Watches the logo rotation set up in MainActivity.startLogoAnimation; only onAnimationEnd acts,
 * swapping newsImage from the rotating icon back to main_news.
 */
package com.app.wantoutiao.view.main;

import android.view.animation.Animation;

import com.app.wantoutiao.R;

class LogoAnimationListener implements Animation.AnimationListener {


    private final MainActivity activity;

    LogoAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.newsImage != null) {
            activity.newsImage.setImageResource(R.drawable.main_news);

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
