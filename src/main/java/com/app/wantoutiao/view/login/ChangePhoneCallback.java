/*
 * Handles the server reply to a phone-change request from ChangePhoneActivity. onStart sets
 * isRequesting and shows a loading dialog, onSuccess forwards the reply to onChangePhoneResult,
 * and onError reports a network failure. isRequesting stays true until one of those endings clears
 * it.
 */
package com.app.wantoutiao.view.login;

import android.content.Intent;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.helper.DialogManager;
import com.app.utils.util.ToastUtil;

class ChangePhoneCallback
  extends ApiCallback
{
  final ChangePhoneActivity activity;
  
  ChangePhoneCallback(ChangePhoneActivity activity)
  {
    this.activity = activity;
  }
  
  public void onChangePhoneResult(DataBean bean)
  {
    // On an error the server's message is shown. On success the user moves to
    // PhoneResgiterCodeActivity, the screen PhoneRegisterCallback also opens but with action_type
    // register.
    if (!bean.noError())
    {
      DialogManager.getInstance().dismissLoading();
      ToastUtil.showShort(bean.getMsg());
    }
    else
    {
      Intent intent = new Intent(activity, PhoneResgiterCodeActivity.class);
      // Both numbers are trimmed and read from the edit fields at reply time, so text typed while
      // the request ran is what the next screen receives.
      intent.putExtra("newphone", activity.newPhoneEdit.getText().toString().trim());
      intent.putExtra("phone", activity.phoneEdit.getText().toString().trim());
      intent.putExtra("action_type", "change");
      // The dialog is dismissed before the new activity starts, the same as in the error branch.
      DialogManager.getInstance().dismissLoading();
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
    DialogManager.getInstance().showLoading(activity, "正在提交");
  }
  
  @Override
  public void onSuccess(Object result)
  {
    onChangePhoneResult((DataBean)result);
  }
}
