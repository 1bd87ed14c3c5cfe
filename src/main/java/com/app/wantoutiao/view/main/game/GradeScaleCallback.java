/*
 * Applies a recalculated grade. When the reply has data and the detail page already holds a
 * GameContent, the grade is merged into it, the grade section is redrawn and the bottom stars are
 * reset from getLatestStar. Errors are ignored.
 */
package com.app.wantoutiao.view.main.game;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.game.GameContent;
import com.app.wantoutiao.net.ApiCallback;

/**
 * 重新算出的评分: 换进 gameContent, 刷新评分区和底部的星
 */
class GradeScaleCallback extends ApiCallback {
    final GameDetailActivity activity;

    GradeScaleCallback(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        DataBean<GameContent> bean = (DataBean<GameContent>) o;
        if (bean.noErrorData() && activity.gameContent != null) {
            activity.gameContent.setGrade(bean.getData());
            activity.gameDesc.showGrade(activity.gameContent);
            // NumberUtil.toFloat is given 0.0f as its fallback value for the star count.
            activity.ratingBar.setStarRating(NumberUtil.toFloat(activity.gameContent.getLatestStar(), 0.0f));
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
