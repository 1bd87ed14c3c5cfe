/*
 * Gson TypeToken subclass capturing DataBean of ChestBean, letting a parser keep the type argument
 * that erasure would otherwise drop.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.ChestBean;

/**
 * 宝箱结果类型封装
 * 用于解析返回数据的泛型类型
 */
class ChestResultType extends com.google.gson.reflect.TypeToken<DataBean<ChestBean>> {

    final UserPageFragment mineFragment;

    ChestResultType(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }
}
