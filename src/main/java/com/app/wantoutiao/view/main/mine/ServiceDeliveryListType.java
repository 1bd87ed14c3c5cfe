/*
 * Gson TypeToken subclass for ArrayList of ServiceDeliveryData, so a JSON array is parsed into
 * that list with its element type kept.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.wantoutiao.bean.config.ServiceDeliveryData;

import java.util.ArrayList;

/**
 * ServiceDeliveryData 列表结果类型封装
 * 用于解析返回数据的泛型类型
 */
class ServiceDeliveryListType extends com.google.gson.reflect.TypeToken<ArrayList<ServiceDeliveryData>> {

    final UserPageFragment mineFragment;

    ServiceDeliveryListType(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }
}
