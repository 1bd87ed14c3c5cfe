/*
 * Handles the server reply to a phone-registration request from PhoneRegisterActivity. onStart
 * sets isRequesting and shows loading, onError reports a network failure, and onSuccess forwards
 * to onRegisterResult. On success the user moves to PhoneResgiterCodeActivity with action_type
 * register.
 */
package com.app.wantoutiao.view.login;

import android.content.Intent;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.helper.DialogManager;
import com.app.utils.util.ToastUtil;

class PhoneRegisterCallback
  extends ApiCallback
{
  final PhoneRegisterActivity activity;
  
  PhoneRegisterCallback(PhoneRegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onError(com.android.volley.VolleyError error)
  {
    activity.isRequesting = false;
    DialogManager.getInstance().dismissLoading();
    ToastUtil.showShort(AppApplication.getInstance().getResources().getString(R.string.neterror));
  }
  
  public void onRegisterResult(DataBean bean)
  {
    // Unlike the other callbacks here, the success case is tested first. Either branch dismisses
    // the loading dialog, and isRequesting is cleared after both.
    if (bean.noError())
    {
      Intent intent = new Intent(activity, PhoneResgiterCodeActivity.class);
      // activity.phone is read when the reply arrives.
      intent.putExtra("phone", activity.phone);
      intent.putExtra("action_type", "register");
      DialogManager.getInstance().dismissLoading();
      // The result returns to PhoneRegisterActivity with request code 1.
      activity.startActivityForResult(intent, 1);
    }
    else
    {
      DialogManager.getInstance().dismissLoading();
      ToastUtil.showShort(bean.getMsg());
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
    onRegisterResult((DataBean)result);
  }
}
