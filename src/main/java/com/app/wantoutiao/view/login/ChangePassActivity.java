package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.wantoutiao.R;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.custom.components.RequestParams;

/**
 * 修改密码 (登录用户): 账号绑定的手机号, 然后到 ResetPwdActivity (resetpwd)
 */
public class ChangePassActivity extends BaseLoginActivity implements View.OnClickListener {
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_change_pass);
        setTitleText("修改密码");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = text(phoneEdit);
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", "resetpwd");
        post(ApiUrls.CHECK_MOBILE_URL, PLAIN, params, new ResetPwdCallback(this, phone));
    }
}
