/*
 * Captures the type DataBean<List<GameCenterEntity>> so Gson can parse ranking responses; it also
 * keeps a reference to the fragment.
 */
package com.app.wantoutiao.view.main.game.fragment;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.game.GameCenterEntity;

import java.util.List;

class RankListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<List<GameCenterEntity>>> {
    final RankListFragment fragment;

    RankListTypeToken(RankListFragment fragment){
        this.fragment = fragment;
    }
}
