/*
 * Asks for a phone number, keeps it in the phone field, and checks it with type bindphone, handing
 * this activity to BindPhoneCallback.
 */
package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * 绑定手机号 (登录用户): 未注册的手机号, 然后到 ResetPwdActivity (bindphone) 输验证码和密码
 */
public class BindPhoneActivity extends BaseLoginActivity implements View.OnClickListener {
    String phone;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneEdit = showPhoneForm("绑定手机号");
    }

    @Override
    public void onClick(View v) {
        // Returns early before post's own guard, so phone is not overwritten while a check is
        // running.
        if (isRequesting) {
            return;
        }
        phone = text(phoneEdit);
        checkMobile(phone, "bindphone", new BindPhoneCallback(this));
    }
}
