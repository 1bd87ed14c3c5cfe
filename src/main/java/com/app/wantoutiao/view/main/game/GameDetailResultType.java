package com.app.wantoutiao.view.main.game;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.game.GameContent;

/**
 * Its type argument must match the cast in GameDetailCallback.onSuccess.
 */
class GameDetailResultType extends com.google.gson.reflect.TypeToken<DataBean<GameContent>> {
    final GameDetailActivity activity;

    GameDetailResultType(GameDetailActivity activity) {
        this.activity = activity;
    }
}
