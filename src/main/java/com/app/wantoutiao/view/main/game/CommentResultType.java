package com.app.wantoutiao.view.main.game;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;

/**
 * Its type argument must match the cast in CommentCallback.onSuccess.
 */
class CommentResultType extends com.google.gson.reflect.TypeToken<DataBean<NewsComment>> {
    final GameCommentActivity activity;

    CommentResultType(GameCommentActivity activity) {
        this.activity = activity;
    }
}
