/*
 * Handles the reply to a sign-in submission. A reply with no error marks the label as signed, asks
 * UserManager to reload user info, and shows the returned gold and cash. Any other reply restores
 * the sign-in label. A network error shows only a toast and leaves the label untouched.
 */
package com.app.wantoutiao.view.main.mine;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.manager.UserManager;

/**
 * 签到回调处理
 * 处理签到提交的响应结果并更新UI
 */
class SignInCallback extends ApiCallback {

    final UserPageFragment mineFragment;

    SignInCallback(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object data) {
        DataBean<GetTaskBean> bean = (DataBean<GetTaskBean>) data;
        handleSignInResult(bean);
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showError("签到失败,请重试");
    }

    /**
     * 处理签到结果并更新UI
     * 成功：显示已签状态，更新金币和零钱
     * 失败：恢复签到文字
     */
    public void handleSignInResult(DataBean<GetTaskBean> bean) {
        // Success is tested with noError, and the data may still be null, which is why each amount
        // below checks getData() first.
        if (bean.noError()) {
            // 签到成功 - 更新UI为已签状态
            if (mineFragment.signInText != null) {
                mineFragment.signInText.setText("已签");
            }
            // 更新用户信息
            UserManager.getInstance().updateUserInfo(mineFragment.getActivity(), false);
            // 显示金币和零钱
            if (mineFragment.goldText != null && bean.getData() != null) {
                mineFragment.goldText.setText("金币：" + bean.getData().getGold());
            }
            if (mineFragment.cashText != null && bean.getData() != null) {
                mineFragment.cashText.setText("零钱：" + bean.getData().getCash());
            }
            ToastUtil.showShort("签到成功");
        } else {
            // 签到失败 - 恢复签到按钮状态
            if (mineFragment.signInText != null) {
                mineFragment.signInText.setText("签到");
            }
        }
    }
}
