/*
 * Routes clicks on the user page to their destinations by view id. Most entries start an activity,
 * or call the fragment's openWebPage with a title and page address. Several entries check
 * UserManager's login state first and send a logged-out user elsewhere. The task and settings
 * screens use startActivityForResult with request code 1 on the host activity, so their results
 * return there. Ids not listed fall through the switch and do nothing.
 */
package com.app.wantoutiao.view.main.mine;

import android.content.Intent;
import android.view.View;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.components.ViewClickListener;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.mine.activity.SunIncomeActivity;
import com.app.wantoutiao.view.main.msgcenter.UserMsgActivity;
import com.app.wantoutiao.view.set.AliFeedBackActivity;
import com.app.wantoutiao.view.set.SetActivity;
import com.app.wantoutiao.view.set.WebNativeShareActivity;
import com.app.wantoutiao.view.user.userinfo.activity.UserInforActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.app.wantoutiao.view.user.usertask.TaskActivity;

/**
 * 用户页面点击事件监听器
 * 处理用户页面所有按钮和入口的点击事件
 */
class MineClickListener extends ViewClickListener {

    final UserPageFragment mineFragment;

    MineClickListener(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        // A null view gets an error toast and returns before getId() would be called on it.
        if (v == null) {
            ToastUtil.showError("程序异常,请重新打开");
            return;
        }

        switch (v.getId()) {
            // Avatar and name share one branch: logged-in users open their profile, everyone else
            // the phone login screen.
            case R.id.user_avatar:
            case R.id.user_name:
                // 头像或用户名点击 - 进入用户信息页面
                if (UserManager.getInstance().isLogin()) {
                    mineFragment.getActivity().startActivity(new Intent(mineFragment.getActivity(), UserInforActivity.class));
                } else {
                    mineFragment.getActivity().startActivity(new Intent(mineFragment.getActivity(), PhoneLoginNewActivity.class));
                }
                break;
            case R.id.option_task_zhuanqian:
                // 赚钱任务中心
                Intent taskIntent = new Intent(mineFragment.getActivity(), TaskActivity.class);
                // Started from the activity, so request code 1 is delivered to the activity's
                // onActivityResult.
                mineFragment.getActivity().startActivityForResult(taskIntent, 1);
                // 隐藏红点（如果有的话）
                if (mineFragment.redDot != null && mineFragment.redDot.getVisibility() == View.VISIBLE) {
                    mineFragment.redDot.setVisibility(View.GONE);
                }
                break;
            case R.id.option_task_wenti:
                // 常见问题
                mineFragment.openWebPage("常见问题", "http://wapp.newsapp.example/app/problem");
                break;
            // Both ids lead to the same earnings page.
            case R.id.ll_user_shoucang:
            case R.id.ll_user_shouyi:
                // 收入明细
                mineFragment.openWebPage("收入明细", "http://wapp.newsapp.example/apps/my/myearn");
                break;
            case R.id.option_task_shoutu_list:
                // 输入邀请码
                mineFragment.openWebPage("输入邀请码", "http://wapp.newsapp.example/apps/my/invite");
                break;
            case R.id.option_task_shoutu:
                // 零钱排行榜
                mineFragment.openWebPage("零钱排行榜", "http://wapp.newsapp.example/apps/my/sChangeList");
                break;
            // Same earnings page and title as the ids above.
            case R.id.option_task_jifenpaihangbang:
                // 收入明细
                mineFragment.openWebPage("收入明细", "http://wapp.newsapp.example/apps/my/myearn");
                break;
            case R.id.option_task_tixian:
                // 提现
                Intent withdrawIntent = new Intent(mineFragment.getActivity(), WebActivity.class);
                withdrawIntent.putExtra("url", "http://wapp.newsapp.example/apps/my/withdrawalsInformation");
                withdrawIntent.putExtra("title", "提现");
                withdrawIntent.putExtra("rightStr", "提现记录");
                withdrawIntent.putExtra("rightUrl", "http://wapp.newsapp.example/apps/my/withdrawalsList");
                mineFragment.getActivity().startActivity(withdrawIntent);
                break;
            case R.id.option_task_yijianfankui:
                // 意见反馈
                mineFragment.getActivity().startActivity(new Intent(mineFragment.getActivity(), AliFeedBackActivity.class));
                break;
            case R.id.option_guanfangQQ:
                // 官方QQ，随后打开常见问题页面
                mineFragment.openQQChat();
                mineFragment.openWebPage("常见问题", "http://wapp.newsapp.example/app/problem");
                break;
            case R.id.option_task_yaoqing:
                // 收徒邀请
                Intent shareIntent = new Intent(mineFragment.getActivity(), WebNativeShareActivity.class);
                shareIntent.putExtra("url", "http://wapp.newsapp.example/apps/apprentice/shareMaster");
                shareIntent.putExtra("title", "收徒");
                mineFragment.getActivity().startActivity(shareIntent);
                break;
            case R.id.lingqu:
                // 领取宝箱
                mineFragment.claimTreasureBox();
                break;
            case R.id.option_qiandao:
                // 签到
                if (!UserManager.getInstance().isLogin()) {
                    ToastUtil.showShort(mineFragment.getString(R.string.user_expired));
                } else {
                    mineFragment.getActivity().startActivity(new Intent(mineFragment.getActivity(), TaskActivity.class));
                }
                break;
            case R.id.option_sun_income:
                // 晒收入
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().login(mineFragment.getActivity());
                } else {
                    Intent sunIncomeIntent = new Intent(mineFragment.getActivity(), SunIncomeActivity.class);
                    // The user's uid is read only after the login check has passed, and a fixed
                    // version parameter is appended.
                    sunIncomeIntent.putExtra("url", "http://wapp.newsapp.example/app/task/bask?uid=" + UserManager.getInstance().getUser().getUid() + "&version=2");
                    sunIncomeIntent.putExtra("title", "晒收入");
                    sunIncomeIntent.putExtra("encryption", false);
                    mineFragment.getActivity().startActivity(sunIncomeIntent);
                }
                break;
            case R.id.user_shezhi_head:
                // 设置
                mineFragment.getActivity().startActivityForResult(new Intent(mineFragment.getActivity(), SetActivity.class), 1);
                break;
            case R.id.user_msg_head:
                // 消息中心
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().login(mineFragment.getActivity());
                } else {
                    // 清除消息红点
                    if (mineFragment.msgDot != null) {
                        mineFragment.msgDot.setVisibility(View.GONE);
                    }
                    Intent msgIntent = new Intent(mineFragment.getActivity(), UserMsgActivity.class);
                    mineFragment.getActivity().startActivity(msgIntent);
                }
                break;
        }
    }
}
