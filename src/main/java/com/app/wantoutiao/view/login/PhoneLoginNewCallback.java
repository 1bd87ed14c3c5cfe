/*
 * Handles the login reply for PhoneLoginNewActivity in the same steps as PhoneLoginCallback.
 * onStart sets isRequesting and shows loading, onError reports a network failure, and onSuccess
 * forwards to onPhoneLoginNewResult. Only an error-free reply with non-null UserInfor logs the
 * user in, through UserManager and finishLogin(activity, true).
 */
package com.app.wantoutiao.view.login;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.helper.DialogManager;
import com.app.utils.util.ToastUtil;

class PhoneLoginNewCallback
  extends ApiCallback
{
  final PhoneLoginNewActivity activity;
  
  PhoneLoginNewCallback(PhoneLoginNewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onError(com.android.volley.VolleyError error)
  {
    ToastUtil.showShort(AppApplication.getInstance().getResources().getString(R.string.neterror));
    activity.isRequesting = false;
    DialogManager.getInstance().dismissLoading();
  }
  
  public void onPhoneLoginNewResult(DataBean<UserInfor> bean)
  {
    // The server message is shown on an error. A null payload on an otherwise good reply gets a
    // fixed failure toast instead.
    if (!bean.noError())
    {
      DialogManager.getInstance().dismissLoading();
      ToastUtil.showShort(bean.getMsg());
      activity.isRequesting = false;
    }
    else
    {
      UserInfor data = bean.getData();
      if (data == null)
      {
        DialogManager.getInstance().dismissLoading();
        ToastUtil.showShort("登录失败,请稍后再试");
        activity.isRequesting = false;
      }
      else
      {
        // The data is set in memory and saved before finishLogin runs.
        UserManager.getInstance().setUserInfor(data);
        UserManager.getInstance().saveUserInfor(data);
        UserManager.getInstance().finishLogin(activity, true);
        // Every branch clears isRequesting separately; none clears it after the if.
        activity.isRequesting = false;
      }
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    activity.isRequesting = true;
    DialogManager.getInstance().showLoading(activity, "正在登录");
  }
  
  @Override
  public void onSuccess(Object result)
  {
    onPhoneLoginNewResult((DataBean)result);
  }
}
