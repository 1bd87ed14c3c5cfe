/*
 * Handles the reply to a password-change request from ChangePassActivity. onStart sets
 * isRequesting and shows loading, onError reports a network failure, and onSuccess forwards to
 * onResetPwdResult. On success, ResetPwdActivity opens with action_type resetpwd, the value that
 * sets this launch apart from the bindphone and findpwd ones.
 */
package com.app.wantoutiao.view.login;

import android.content.Intent;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.helper.DialogManager;
import com.app.utils.util.ToastUtil;

class ResetPwdCallback
  extends ApiCallback
{
  final ChangePassActivity activity;
  /**
   * Fixed at construction, so the phone extra does not follow later edits in the activity.
   */
  final String phone;
  
  ResetPwdCallback(ChangePassActivity activity, String phone)
  {
    this.activity = activity;
    this.phone = phone;
  }
  
  @Override
  public void onError(com.android.volley.VolleyError error)
  {
    activity.isRequesting = false;
    ToastUtil.showShort(AppApplication.getInstance().getResources().getString(R.string.neterror));
    DialogManager.getInstance().dismissLoading();
  }
  
  public void onResetPwdResult(DataBean bean)
  {
    // On an error the server's message is shown and the screen stays. Either branch dismisses the
    // dialog, and isRequesting is cleared after both.
    if (!bean.noError())
    {
      ToastUtil.showShort(bean.getMsg());
      DialogManager.getInstance().dismissLoading();
    }
    else
    {
      DialogManager.getInstance().dismissLoading();
      Intent intent = new Intent(activity, ResetPwdActivity.class);
      intent.putExtra("phone", phone);
      intent.putExtra("action_type", "resetpwd");
      // Request code 1 brings ResetPwdActivity's result back to ChangePassActivity.
      activity.startActivityForResult(intent, 1);
    }
    activity.isRequesting = false;
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    activity.isRequesting = true;
    DialogManager.getInstance().showLoading(activity, "正在跳转");
  }
  
  @Override
  public void onSuccess(Object result)
  {
    onResetPwdResult((DataBean)result);
  }
}
