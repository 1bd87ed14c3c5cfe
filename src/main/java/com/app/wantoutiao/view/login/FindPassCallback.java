/*
 * Handles the reply to a find-password request from FindPassActivity. onStart sets isRequesting
 * and shows loading, onError reports a network failure, and onSuccess hands the reply to
 * onFindPassResult. On success, ResetPwdActivity opens with action_type findpwd.
 */
package com.app.wantoutiao.view.login;

import android.content.Intent;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.helper.DialogManager;
import com.app.utils.util.ToastUtil;

class FindPassCallback
  extends ApiCallback
{
  final FindPassActivity activity;
  /**
   * This number is fixed at construction. Edits made in the activity afterwards do not change the
   * phone extra sent on.
   */
  final String phone;
  
  FindPassCallback(FindPassActivity activity, String phone)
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
  
  public void onFindPassResult(DataBean bean)
  {
    // A server error keeps the user here and shows its message. Both branches hide the loading
    // dialog, and isRequesting is cleared after either one.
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
      intent.putExtra("action_type", "findpwd");
      // Request code 1 routes ResetPwdActivity's result back to FindPassActivity.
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
    onFindPassResult((DataBean)result);
  }
}
