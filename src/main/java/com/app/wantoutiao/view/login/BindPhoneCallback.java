/*
 * Handles the server reply to a phone-binding request made from BindPhoneActivity. onStart sets
 * the activity's isRequesting flag and shows a loading dialog, onSuccess passes the reply to
 * onBindPhoneResult, and onError shows a network-error toast. Each ending hides the dialog and
 * clears the flag.
 */
package com.app.wantoutiao.view.login;

import android.content.Intent;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.helper.DialogManager;
import com.app.utils.util.ToastUtil;

class BindPhoneCallback
  extends ApiCallback
{
  final BindPhoneActivity activity;
  
  BindPhoneCallback(BindPhoneActivity activity)
  {
    this.activity = activity;
  }
  
  public void onBindPhoneResult(DataBean bean)
  {
    DialogManager.getInstance().dismissLoading();
    // A reply with an error shows the server's message and stays on this screen. Otherwise
    // ResetPwdActivity opens with action_type bindphone, and its result comes back under request
    // code 1.
    if (!bean.noError())
    {
      ToastUtil.showShort(bean.getMsg());
    }
    else
    {
      Intent intent = new Intent(activity, ResetPwdActivity.class);
      // The number is read from the activity when the reply arrives, not when the request was
      // sent.
      intent.putExtra("phone", activity.phone);
      intent.putExtra("action_type", "bindphone");
      activity.startActivityForResult(intent, 1);
    }
    activity.isRequesting = false;
  }
  
  @Override
  public void onError(com.android.volley.VolleyError error)
  {
    activity.isRequesting = false;
    DialogManager.getInstance().dismissLoading();
    ToastUtil.showShort(AppApplication.getInstance().getResources().getString(R.string.neterror));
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
    // The result must be a DataBean, or the cast throws ClassCastException.
    onBindPhoneResult((DataBean)result);
  }
}
