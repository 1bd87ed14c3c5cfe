/*
 * First registration step: reads the phone number into the phone field and checks it with type
 * register, handing this activity to PhoneRegisterCallback.
 */
package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * 注册第一步: 手机号 (未注册才可继续), 然后到验证码页
 */
public class PhoneRegisterActivity extends BaseLoginActivity implements View.OnClickListener {
    String phone;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneEdit = showPhoneForm("注册");
    }

    @Override
    public void onClick(View v) {
        // The early return keeps phone from changing while a check is pending.
        if (isRequesting) {
            return;
        }
        phone = text(phoneEdit);
        checkMobile(phone, "register", new PhoneRegisterCallback(this));
    }
}
