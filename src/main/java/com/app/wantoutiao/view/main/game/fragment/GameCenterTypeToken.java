/*
 * Captures the type DataBean<GameCenterList> so Gson can parse the game center response; it also
 * keeps a reference to the fragment.
 */
package com.app.wantoutiao.view.main.game.fragment;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.game.GameCenterList;

class GameCenterTypeToken extends com.google.gson.reflect.TypeToken<DataBean<GameCenterList>> {
    final GameCenterFragment fragment;

    GameCenterTypeToken(GameCenterFragment fragment){
        this.fragment = fragment;
    }
}
