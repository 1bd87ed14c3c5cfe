/*
 * Turns the unread-message count reply into the visibility of the fragment's message dot. The dot
 * shows when either the system count or the board count parses above zero, and is hidden
 * otherwise. Network errors and error replies leave the dot as it is.
 */
package com.app.wantoutiao.view.main.mine;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.MsgNum;
import com.app.wantoutiao.net.ApiCallback;

/**
 * 消息数量查询回调
 * 处理查询消息数量的返回结果并更新红点显示
 */
class MsgNumCallback extends ApiCallback {

    final UserPageFragment mineFragment;

    MsgNumCallback(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        DataBean<MsgNum> msgBean = (DataBean) data;
        handleMsgNumResult(msgBean);
    }

    @Override
    public void onError(VolleyError error) {
        // 错误处理 - 不处理，保持当前状态
    }

    /**
     * 处理消息数量查询结果
     * 确定是否显示红点提示
     */
    public void handleMsgNumResult(DataBean<MsgNum> bean) {
        // Nothing changes while msgDot is null, even for a good reply.
        if (bean.noErrorData() && mineFragment.msgDot != null) {
            MsgNum msgNum = bean.getData();
            String sysMsgNum = msgNum.getSysMsgNum();
            String boardMsg = msgNum.getBoardMsg();

            // 系统消息或留言消息任一数量大于0，显示红点
            if ((!TextUtils.isEmpty(sysMsgNum) && NumberUtil.parseInt(sysMsgNum, 0) > 0) ||
                (!TextUtils.isEmpty(boardMsg) && NumberUtil.parseInt(boardMsg, 0) > 0)) {
                mineFragment.msgDot.setVisibility(View.VISIBLE);
            } else {
                // 都为0，隐藏红点
                mineFragment.msgDot.setVisibility(View.GONE);
            }
        }
    }
}
