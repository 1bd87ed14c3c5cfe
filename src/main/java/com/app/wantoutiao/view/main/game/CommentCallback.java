/*
 * Reply handler for posting a game review. With valid data it toasts, posts the new NewsComment on
 * the default EventBus, hides the input panels and finishes GameCommentActivity. Otherwise it
 * toasts the server message or the network error and the page stays open for another try.
 */
package com.app.wantoutiao.view.main.game;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;
import com.app.wantoutiao.net.ApiCallback;

import de.greenrobot.event.EventBus;

/**
 * 发表评价的返回: 成功后把新评论发到 EventBus (详情页收下) 并关闭本页
 */
class CommentCallback extends ApiCallback {
    final GameCommentActivity activity;

    CommentCallback(GameCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast must match the DataBean<NewsComment> declared by CommentResultType.
        DataBean<NewsComment> bean = (DataBean<NewsComment>) o;
        if (bean.noErrorData()) {
            ToastUtil.showShort("评价成功");
            // The comment is posted before finish, so the detail page already holds it when it
            // returns to view.
            EventBus.getDefault().post(bean.getData());
            activity.hideInputPanels();
            activity.finish();
        } else {
            ToastUtil.showShort(bean.getUnderstoodMsg());
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showShort(AppApplication.getInstance().getString(R.string.neterror_click));
    }
}
