/*
 * Turns a phone-login reply into a signed-in user for PhoneLoginActivity. onStart marks the
 * activity busy with a loading dialog, onSuccess forwards the reply to onPhoneLoginResult, and
 * onError shows a network-error toast. A login happens only when the reply has no error and
 * carries non-null UserInfor. That data is then stored in UserManager and finishLogin(activity,
 * true) runs.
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

class PhoneLoginCallback
  extends ApiCallback
{
  final PhoneLoginActivity activity;
  
  PhoneLoginCallback(PhoneLoginActivity activity)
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
  
  public void onPhoneLoginResult(DataBean<UserInfor> bean)
  {
    // There are three outcomes: a server error shows its message; success with null data shows a
    // generic failure toast; success with data logs in. Each branch clears isRequesting on its
    // own.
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
        // The user is set in memory, then saved, and only after that is finishLogin called.
        UserManager.getInstance().setUserInfor(data);
        UserManager.getInstance().saveUserInfor(data);
        UserManager.getInstance().finishLogin(activity, true);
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
    onPhoneLoginResult((DataBean)result);
  }
}
