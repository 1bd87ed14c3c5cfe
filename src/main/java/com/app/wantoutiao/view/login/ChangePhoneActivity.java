/*
 * Collects the current and the new phone number and sends both in one check with type change;
 * ChangePhoneCallback handles the reply.
 */
package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.wantoutiao.R;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.custom.components.RequestParams;

/**
 * 更换手机号 (登录用户): 原号码和新号码都填了才能提交, 然后到验证码页 (change)
 */
public class ChangePhoneActivity extends BaseLoginActivity implements View.OnClickListener {
    EditText phoneEdit;
    EditText newPhoneEdit;
    View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_change_phone);
        setTitleText("更换手机号");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        newPhoneEdit = (EditText) findViewById(R.id.et_new_phone);
        submitButton = findViewById(R.id.btn_submit);
        // Disabled until PhoneNumberWatcher enables it; a single watcher is attached to both
        // fields, so it sees edits to either one.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        PhoneNumberWatcher watcher = new PhoneNumberWatcher(this);
        phoneEdit.addTextChangedListener(watcher);
        newPhoneEdit.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        // Posts directly instead of using checkMobile because this check carries a second number,
        // newPhone. It still goes through post, so a tap while a request is pending sends nothing.
        RequestParams params = new RequestParams();
        params.put("phone", text(phoneEdit));
        params.put("newPhone", text(newPhoneEdit));
        params.put("type", "change");
        post(ApiUrls.CHECK_MOBILE_URL, PLAIN, params, new ChangePhoneCallback(this));
    }
}
