/*
 * Drives the user page's loading state around a user task refresh. onStart sets visibleFlag and
 * shows loading. Each completion path clears the flag and passes it to showLoadingState with a
 * message, empty on full success and error text otherwise. A good reply is stored as the current
 * user's task before the fragment redraws user info and sign-in state.
 */
package com.app.wantoutiao.view.main.mine;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.infor.UserTask;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.manager.UserManager;

/**
 * 用户任务刷新回调
 * 处理用户任务数据的刷新和加载状态的更新
 */
class UserTaskRefreshCallback extends ApiCallback {

    final UserPageFragment mineFragment;

    UserTaskRefreshCallback(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void onStart() {
        // 显示加载状态
        mineFragment.visibleFlag = true;
        mineFragment.showLoadingState(mineFragment.visibleFlag, "");
    }

    @Override
    public void onSuccess(Object data) {
        DataBean<UserTask> bean = (DataBean<UserTask>) data;
        handleUserTaskResult(bean);
    }

    @Override
    public void onError(VolleyError error) {
        // 显示错误信息
        mineFragment.visibleFlag = false;
        mineFragment.showLoadingState(mineFragment.visibleFlag, "刷新失败,请稍候再试");
        // The fragment's user info is still refreshed after a network failure.
        mineFragment.refreshUserInfo();
    }

    /**
     * 处理用户任务结果
     * 更新UI和本地缓存中的数据
     */
    public void handleUserTaskResult(DataBean<UserTask> bean) {
        // Clearing the flag before branching means every outcome below hides the loading state.
        mineFragment.visibleFlag = false;
        if (bean.noErrorData()) {
            // 获取用户任务信息
            UserTask task = bean.getData();
            // 更新本地用户信息
            UserInfor userInfor = UserManager.getInstance().getUser();
            // The task is stored only for a user with a non-empty uid; a null user or empty uid
            // reports a refresh failure instead.
            if (userInfor != null && !TextUtils.isEmpty(userInfor.getUid())) {
                userInfor.setTask(task);
                // 刷新UI显示
                mineFragment.refreshUserInfo();
                // 任务中心的签到状态是最新的: 今天未签的用户这时签到
                mineFragment.refreshSignIn();
                // 隐藏加载状态
                mineFragment.showLoadingState(mineFragment.visibleFlag, "");
            } else {
                // 本地用户信息无效
                mineFragment.showLoadingState(mineFragment.visibleFlag, "刷新失败,请稍候再试");
            }
        } else {
            // 获取错误信息
            String errorMsg = bean.getUnderstoodMsg();
            // 显示错误信息
            mineFragment.showLoadingState(mineFragment.visibleFlag, errorMsg);
        }
    }
}
