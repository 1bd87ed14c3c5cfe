package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.wantoutiao.R;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.custom.components.RequestParams;

/**
 * 绑定手机号 (登录用户): 未注册的手机号, 然后到 ResetPwdActivity (bindphone) 输验证码和密码
 */
public class BindPhoneActivity extends BaseLoginActivity implements View.OnClickListener {
    String phone;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bind_phone);
        setTitleText("绑定手机号");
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
        params.put("type", "bindphone");
        post(ApiUrls.CHECK_MOBILE_URL, PLAIN, params, new BindPhoneCallback(this));
    }
}
