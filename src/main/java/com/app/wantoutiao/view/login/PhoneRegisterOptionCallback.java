/*
 * Completes a registration for PhoneRegisterOptionActivity. onStart sets isRequesting and shows
 * loading, onError reports a network failure, and onSuccess forwards to onRegisterOptionResult. An
 * error-free reply with non-null UserInfor stores the user in UserManager, marks them new with
 * setNewUser(true) and calls finishLogin(activity, false). The login callbacks pass true to
 * finishLogin instead.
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

class PhoneRegisterOptionCallback
  extends ApiCallback
{
  final PhoneRegisterOptionActivity activity;
  
  PhoneRegisterOptionCallback(PhoneRegisterOptionActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onError(com.android.volley.VolleyError error)
  {
    activity.isRequesting = false;
    ToastUtil.showShort(AppApplication.getInstance().getResources().getString(R.string.neterror));
    DialogManager.getInstance().dismissLoading();
  }
  
  public void onRegisterOptionResult(DataBean<UserInfor> bean)
  {
    // A server error shows its message, and an error-free reply with null data shows a fixed
    // registration-failure toast. In both cases the user stays on this screen.
    if (!bean.noError())
    {
      DialogManager.getInstance().dismissLoading();
      ToastUtil.showShort(bean.getMsg());
    }
    else
    {
      UserInfor data = bean.getData();
      if (data == null)
      {
        DialogManager.getInstance().dismissLoading();
        ToastUtil.showShort("注册失败,请稍后再试");
      }
      else
      {
        UserManager.getInstance().setUserInfor(data);
        UserManager.getInstance().saveUserInfor(data);
        // The new-user mark is set before finishLogin runs.
        UserManager.getInstance().setNewUser(true);
        UserManager.getInstance().finishLogin(activity, false);
      }
    }
    // isRequesting is cleared once here for all three outcomes.
    activity.isRequesting = false;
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
    onRegisterOptionResult((DataBean)result);
  }
}
