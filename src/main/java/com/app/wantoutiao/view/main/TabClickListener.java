/*
 * Routes clicks from MainActivity's bottom bar, logo, action image and guide overlay by view id,
 * reading and changing the activity's package-private pagerAdapter, newsFragment, webFragment and
 * newsImage. A tab switch calls selectBottomTab before setCurrentIndex, so the highlighted button
 * and the shown fragment use the same index. The apprentice and personal tabs first require a
 * logged-in user.
 */
package com.app.wantoutiao.view.main;

import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.components.ViewClickListener;
import com.app.wantoutiao.manager.UserManager;
import com.baidu.mobstat.StatService;

/**
 * <p>Description: tab键监听 </p>
 *
 */

class TabClickListener extends ViewClickListener {
    private final MainActivity activity;

    TabClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onViewClick(View v) {
        if (v == null) return;
        switch (v.getId()) {

            case R.id.main_news_btn: // 0第1个Tab
                if (activity.pagerAdapter != null) {
                    StatService.onEvent(activity, "001", "资讯", 1);
                    // Tapping news while it is already showing spins the logo and refreshes
                    // instead of switching; onTabSelected is only sent when coming back from
                    // another tab.
                    if (activity.pagerAdapter.getCurrentIndex() == 0) {
                        activity.startLogoAnimation();
                    } else {
                        activity.selectBottomTab(0);
                        activity.pagerAdapter.setCurrentIndex(0);
                        activity.newsFragment.onTabSelected();
                    }
                }
                break;

            case R.id.main_video_btn: // 1第2个Tab
                if (activity.pagerAdapter != null) {
                    if (activity.pagerAdapter.getCurrentIndex() != 1) {
                        StatService.onEvent(activity, "001", "视频", 1);
                        activity.selectBottomTab(1);
                        activity.pagerAdapter.setCurrentIndex(1);
                    }

                }
                break;

            case R.id.main_shoutu:
                // A logged-out tap only starts login, and the current tab stays as it is.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().login(activity);
                } else {
                    StatService.onEvent(activity, "001", "收徒", 1);
                    // The web page reloads on every tap, even when this tab is already showing.
                    if (activity.webFragment != null) {
                        activity.webFragment.reload();
                    }
                    if (activity.pagerAdapter != null) {
                        if (activity.pagerAdapter.getCurrentIndex() != 2) {
                            activity.selectBottomTab(2);
                            activity.pagerAdapter.setCurrentIndex(2);
                        }
                    }
                }
                break;

            case R.id.main_my_btn: // 3第4个tab
                // As with the apprentice tab, a logged-out tap only starts login.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().login(activity);

                } else {

                    if (activity.pagerAdapter != null) {
                        if (activity.pagerAdapter.getCurrentIndex() != 3) {
                            StatService.onEvent(activity, "001", "我的", 1);
                            activity.selectBottomTab(3);
                            activity.pagerAdapter.setCurrentIndex(3);
                        }
                    }
                }
                break;
            // Guide overlay background, whose click is wired up by MainActivity.showGuideView.
            case R.id.fl_guide_bg:
                activity.hideGuideView(v);//隐藏引导图
                break;

            case R.id.iv_main_action: // 右上角
                activity.handleTabAction();
                break;

            // A logo tap asks newsFragment to refresh directly, with no rotation and no tab
            // change.
            case R.id.iv_main_logo:
                if (activity.newsFragment != null) {
                    activity.newsFragment.refresh(activity.newsImage);
                }
                break;

        }
    }
}
