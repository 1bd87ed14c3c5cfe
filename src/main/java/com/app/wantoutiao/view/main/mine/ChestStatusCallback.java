/*
 * Handles the reply to a chest status check. A good reply sets the fragment's countdown from the
 * server's next-open time minus its current time and refreshes the display. A network error or an
 * error reply instead resets the claim button to an unselected, disabled state and asks the user
 * to pull to refresh. Unlike the open-chest callback, it changes no user assets and shows no
 * dialog.
 */
package com.app.wantoutiao.view.main.mine;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.ChestBean;
import com.app.wantoutiao.net.ApiCallback;

/**
 * 宝箱状态检查回调
 * 处理检查宝箱状态的返回结果并更新倒计时
 */
class ChestStatusCallback extends ApiCallback {

    final UserPageFragment mineFragment;

    ChestStatusCallback(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        DataBean<ChestBean> chestBean = (DataBean) data;
        handleChestStatus(chestBean);
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showError("网络错误");
        // The network-error path resets the views the same way an error reply does in
        // handleChestStatus, after showing its own toast.
        if (mineFragment.claimText != null) {
            mineFragment.claimText.setSelected(false);
            mineFragment.claimText.setEnabled(false);
            mineFragment.claimText.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_5));
            mineFragment.claimText.setText("领取");
        }
        if (mineFragment.countdownText != null) {
            mineFragment.countdownText.setText("刷新失败,请下拉刷新");
        }
    }

    /**
     * 处理宝箱状态查询结果
     * 更新倒计时和按钮状态
     */
    public void handleChestStatus(DataBean<ChestBean> bean) {
        if (bean.noErrorData()) {
            ChestBean chestBean = bean.getData();
            // 更新倒计时（下次开启时间减去当前时间）
            if (!TextUtils.isEmpty(chestBean.getNextOpenTime()) && !TextUtils.equals("0", chestBean.getNextOpenTime())) {
                // Same derivation as when opening the chest: next-open 5000 and current 3200 leave
                // 1800. The long result is narrowed to int.
                int time = (int) (NumberUtil.parseLong(chestBean.getNextOpenTime(), 0L) - NumberUtil.parseLong(chestBean.getCurTime(), 0L));
                mineFragment.countdownSeconds = time;
            } else {
                // An empty or "0" next-open time gives zero, which CountdownHandler turns into the
                // chest-ready state.
                mineFragment.countdownSeconds = 0;
            }
            // 更新倒计时显示
            mineFragment.updateCountdown();
        } else {
            // An error reply leaves countdownSeconds unchanged and only updates the button and the
            // countdown text.
            if (mineFragment.claimText != null) {
                mineFragment.claimText.setSelected(false);
                mineFragment.claimText.setEnabled(false);
                mineFragment.claimText.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_5));
                mineFragment.claimText.setText("领取");
            }
            if (mineFragment.countdownText != null) {
                mineFragment.countdownText.setText("刷新失败,请下拉刷新");
            }
        }
    }
}
