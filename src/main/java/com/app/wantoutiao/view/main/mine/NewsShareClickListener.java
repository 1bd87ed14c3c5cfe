/*
 * Shares the news item given at construction through NewsActionHelper, using the fragment's host
 * activity. It then dismisses the dialog held by DialogManager. The dismiss comes after the share
 * call, so the dialog stays open until sharing has been started.
 */
package com.app.wantoutiao.view.main.mine;

import android.view.View;

import com.app.wantoutiao.api.NewsActionHelper;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.helper.DialogManager;

/**
 * 新闻分享按钮点击监听器
 * 处理新闻分享功能的按钮点击事件
 */
class NewsShareClickListener implements View.OnClickListener {

    final UserPageFragment mineFragment;
    final NewsEntity newsEntity;

    NewsShareClickListener(UserPageFragment fragment, NewsEntity entity) {
        this.mineFragment = fragment;
        this.newsEntity = entity;
    }

    @Override
    public void onClick(View v) {
        // 分享新闻
        NewsActionHelper.shareNews(newsEntity, mineFragment.hostActivity, null);
        // 关闭分享对话框
        DialogManager.getInstance().dismiss();
    }
}
