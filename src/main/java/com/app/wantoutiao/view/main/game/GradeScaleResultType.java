package com.app.wantoutiao.view.main.game;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.game.GameContent;

/**
 * Its type argument must match the cast in GradeScaleCallback.onSuccess.
 */
class GradeScaleResultType extends com.google.gson.reflect.TypeToken<DataBean<GameContent>> {
    final GameDetailActivity activity;

    GradeScaleResultType(GameDetailActivity activity) {
        this.activity = activity;
    }
}
