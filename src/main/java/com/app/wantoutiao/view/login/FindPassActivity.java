/*
 * Asks for a registered phone number and checks it with type findpwd, passing the number to
 * FindPassCallback.
 */
package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * 找回密码: 已注册的手机号, 然后到 ResetPwdActivity (findpwd) 输验证码和新密码
 */
public class FindPassActivity extends BaseLoginActivity implements View.OnClickListener {
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneEdit = showPhoneForm("找回密码");
    }

    @Override
    public void onClick(View v) {
        // The number is read at tap time and handed to the callback directly instead of being kept
        // in a field.
        String phone = text(phoneEdit);
        checkMobile(phone, "findpwd", new FindPassCallback(this, phone));
    }
}
