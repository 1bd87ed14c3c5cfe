/*
 * Last step of registration. On submit it takes the phone and code that the code screen put into
 * the Intent, adds the typed password, and posts all three to the register endpoint.
 * PhoneRegisterOptionCallback handles the reply.
 */
package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.wantoutiao.R;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.custom.components.RequestParams;

/**
 * 注册最后一步: 设置密码, 注册成功即登录
 */
public class PhoneRegisterOptionActivity extends BaseLoginActivity implements View.OnClickListener {
    private EditText passEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_phone_register_option);
        setTitleText("设置密码");
        passEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        // The extras are read at click time, so they must already be set by the starting activity.
        // PhoneResgiterCodeActivity puts both phone and code.
        params.put("phone", getIntent().getStringExtra("phone"));
        params.put("code", getIntent().getStringExtra("code"));
        params.put("password", text(passEdit));
        // USER is the mode the other calls also pass when their reply carries a UserInfor, while
        // the code check and password change pass PLAIN.
        post(ApiUrls.REGISTER_URL, USER, params, new PhoneRegisterOptionCallback(this));
    }
}
