/*
 * Gson TypeToken subclass capturing DataBean of UserTask, so the task reply is parsed with its
 * generic type argument kept.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserTask;

/**
 * 用户任务结果类型封装
 * 用于解析返回数据的泛型类型
 */
class UserTaskResultType extends com.google.gson.reflect.TypeToken<DataBean<UserTask>> {

    final UserPageFragment mineFragment;

    UserTaskResultType(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }
}
