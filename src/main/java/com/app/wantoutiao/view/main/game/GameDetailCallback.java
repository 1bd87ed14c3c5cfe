/*
 * Loads game detail into GameDetailActivity. It shows loading at the start. A non-error reply is
 * stored as gameContent and handed to bindContent; otherwise the server message or the network
 * error appears in loadView.
 */
package com.app.wantoutiao.view.main.game;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.game.GameContent;
import com.app.wantoutiao.net.ApiCallback;

/**
 * 游戏详情的返回: 取到内容后交给 bindContent (内容为空时它显示错误页)
 */
class GameDetailCallback extends ApiCallback {
    final GameDetailActivity activity;

    GameDetailCallback(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadView.showLoading("");
    }

    @Override
    public void onSuccess(Object o) {
        DataBean<GameContent> bean = (DataBean<GameContent>) o;
        // Replies that arrive once the activity is finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        // The check is noError rather than noErrorData, so null data still reaches bindContent,
        // which shows the error page for empty content.
        if (bean.noError()) {
            activity.gameContent = bean.getData();
            activity.bindContent();
        } else {
            activity.loadView.showError(bean.getUnderstoodMsg());
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
    }
}
