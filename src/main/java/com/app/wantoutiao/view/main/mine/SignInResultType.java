package com.app.wantoutiao.view.main.mine;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;

/**
 * 签到结果类型封装
 * 用于解析返回数据的泛型类型
 */
class SignInResultType extends com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>> {

    final UserPageFragment mineFragment;

    SignInResultType(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }
}
