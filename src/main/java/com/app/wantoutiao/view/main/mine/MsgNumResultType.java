/*
 * Gson TypeToken subclass that records DataBean of MsgNum, so the message-count reply is parsed
 * with its type argument kept.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.MsgNum;

/**
 * 消息数量查询类型封装
 * 用于解析返回数据的泛型类型
 */
class MsgNumResultType extends com.google.gson.reflect.TypeToken<DataBean<MsgNum>> {

    final UserPageFragment mineFragment;

    MsgNumResultType(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }
}
