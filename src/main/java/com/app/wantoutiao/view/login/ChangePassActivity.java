/*
 * Asks for the phone number bound to the account and checks it with type resetpwd, passing that
 * number and this activity to ResetPwdCallback.
 */
package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * 修改密码 (登录用户): 账号绑定的手机号, 然后到 ResetPwdActivity (resetpwd)
 */
public class ChangePassActivity extends BaseLoginActivity implements View.OnClickListener {
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneEdit = showPhoneForm("修改密码");
        phoneEdit.setHint("账号绑定的手机号");
    }

    @Override
    public void onClick(View v) {
        // There is no early isRequesting return here; a repeat tap is still dropped inside post.
        String phone = text(phoneEdit);
        checkMobile(phone, "resetpwd", new ResetPwdCallback(this, phone));
    }
}
