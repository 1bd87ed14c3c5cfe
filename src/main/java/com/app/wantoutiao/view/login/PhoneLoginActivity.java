/*
 * Logs in with a phone number and an SMS code. One button asks for the code; the other posts phone
 * and code to the quick-login endpoint and passes the UserInfor reply to PhoneLoginCallback.
 */
package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.wantoutiao.R;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.custom.components.RequestParams;

/**
 * 手机号+验证码快速登录
 */
public class PhoneLoginActivity extends BaseLoginActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_phone_login);
        setTitleText("验证码登录");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.btn_send_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_code) {
            // Asking for a code is not blocked by isRequesting, because sendCode does not use
            // post.
            sendCode(text(phoneEdit), "login");
            return;
        }
        // Any click other than the send-code button counts as submit; the fields are not checked
        // locally, so empty values go to the server.
        RequestParams params = new RequestParams();
        params.put("phone", text(phoneEdit));
        params.put("code", text(codeEdit));
        post(ApiUrls.QUICK_LOGIN_URL, USER, params, new PhoneLoginCallback(this));
    }
}
