package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.wantoutiao.R;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.custom.components.RequestParams;

/**
 * 注册第一步: 手机号 (未注册才可继续), 然后到验证码页
 */
public class PhoneRegisterActivity extends BaseLoginActivity implements View.OnClickListener {
    String phone;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_phone_register);
        setTitleText("注册");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (isRequesting) {
            return;
        }
        phone = text(phoneEdit);
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", "register");
        post(ApiUrls.CHECK_MOBILE_URL, PLAIN, params, new PhoneRegisterCallback(this));
    }
}
