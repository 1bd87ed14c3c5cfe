/*
 * Password login screen that also links to the other entry flows. Submitting posts phone and
 * password and passes the UserInfor reply to PhoneLoginNewCallback. Code login and registration
 * are opened for a result, so when they finish with RESULT_OK the base class closes this screen
 * too and the result reaches the page that opened login. Password recovery is opened without a
 * result.
 */
package com.app.wantoutiao.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.wantoutiao.R;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.custom.components.RequestParams;

/**
 * 手机号+密码登录 (UserManager.login 打开), 链到验证码登录、注册和找回密码
 */
public class PhoneLoginNewActivity extends BaseLoginActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText passEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_phone_login_new);
        setTitleText("登录");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.tv_code_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_find_pass).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                RequestParams params = new RequestParams();
                params.put("phone", text(phoneEdit));
                params.put("password", text(passEdit));
                post(ApiUrls.LOGIN_URL, USER, params, new PhoneLoginNewCallback(this));
                break;
            case R.id.tv_code_login:
                // Request code 1 is never read; the base onActivityResult reacts only to
                // RESULT_OK.
                startActivityForResult(new Intent(this, PhoneLoginActivity.class), 1);
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, PhoneRegisterActivity.class), 1);
                break;
            case R.id.tv_find_pass:
                // 找回密码后回到本页重新登录
                startActivity(new Intent(this, FindPassActivity.class));
                break;
        }
    }
}
