/*
 * Handles the server reply to opening the treasure chest. A good reply copies the returned cash
 * and gold into the logged-in user's task data and resets the fragment's countdown from the server
 * times. It then shows a reward dialog built from the chest layout and stores it in the fragment's
 * dialog field. ChestDialogDismissListener clears that field again on click.
 */
package com.app.wantoutiao.view.main.mine;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.ChestBean;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.manager.UserManager;

/**
 * 宝箱开启回调
 * 处理开启宝箱领取金币的结果
 */
class ChestOpenCallback extends ApiCallback {

    final UserPageFragment mineFragment;

    ChestOpenCallback(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object data) {
        DataBean<ChestBean> chestBean = (DataBean) data;
        handleChestResult(chestBean);
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showError("网络错误,请稍后再试");
    }

    /**
     * 处理宝箱打开结果
     * 解析返回数据，更新用户资产，启动倒计时
     * 显示成功领取的弹窗
     */
    public void handleChestResult(DataBean<ChestBean> bean) {
        // Every update below depends on noErrorData(); otherwise only an error toast appears,
        // though the task-center refresh at the end still runs for a logged-in user.
        if (bean.noErrorData()) {
            ChestBean chestInfor = bean.getData();

            // 更新用户零钱和金币
            if (UserManager.getInstance().isLogin()) {
                // Each amount is copied only when non-empty, so a reply that omits one keeps the
                // user's previous value.
                if (!TextUtils.isEmpty(bean.getData().getCash())) {
                    UserManager.getInstance().getUser().getTask().setCash(chestInfor.getCash());
                }
                if (!TextUtils.isEmpty(bean.getData().getGold())) {
                    UserManager.getInstance().getUser().getTask().setGold(chestInfor.getGold());
                }
            }

            // 更新倒计时（下次开启时间减去当前时间）
            if (!TextUtils.isEmpty(chestInfor.getNextOpenTime()) && !TextUtils.equals("0", chestInfor.getNextOpenTime())) {
                // The remaining count is next-open minus current time: next-open 1000 and current
                // 880 give 120. The long difference is narrowed to int.
                int time = (int) (NumberUtil.parseLong(chestInfor.getNextOpenTime(), 0L) - NumberUtil.parseLong(chestInfor.getCurTime(), 0L));
                mineFragment.countdownSeconds = time;
            } else {
                // An empty or "0" next-open time sets zero, the value CountdownHandler treats as
                // the end of the countdown.
                mineFragment.countdownSeconds = 0;
            }

            // 立即更新倒计时显示
            mineFragment.updateCountdown();

            // 显示宝箱领取成功弹窗
            if (mineFragment.dialog == null) {
                View chestView = LayoutInflater.from(AppApplication.getInstance()).inflate(R.layout.layout_chest, null);
                TextView chestWord = (TextView) chestView.findViewById(R.id.chest_word);

                // 显示奖励文案，没有则隐藏
                if (!TextUtils.isEmpty(bean.getData().getMilitarPay())) {
                    chestWord.setText(bean.getData().getMilitarPay());
                } else {
                    chestView.findViewById(R.id.chest_layout).setVisibility(View.GONE);
                }

                // 设置点击关闭弹窗
                chestView.setOnClickListener(new ChestDialogDismissListener(this));

                if (mineFragment.getActivity() != null && !mineFragment.getActivity().isFinishing()) {
                    try {
                        // 创建弹窗
                        mineFragment.dialog = new AlertDialog.Builder(mineFragment.getActivity(), R.style.CustomDialogStyle).create();
                        mineFragment.dialog.setCanceledOnTouchOutside(true);
                        mineFragment.dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
                        mineFragment.dialog.show();
                        mineFragment.dialog.setContentView(chestView);
                    } catch (Exception e) {
                        // A failure while building or showing the dialog is only logged; the user
                        // data and countdown above are already updated by then.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ToastUtil.showError("网络错误,请重新领取");
        }

        // 刷新任务中心数据
        if (UserManager.getInstance().isLogin()) {
            mineFragment.refreshTaskCenter();
        }
    }
}
