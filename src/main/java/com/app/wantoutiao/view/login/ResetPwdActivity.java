/*
 * Code-plus-password screen. It requests a code for phone on open and on the send button, then on
 * submit posts phone, code and password. When action_type is bindphone the call goes to the
 * bind-mobile endpoint with USER and the returned user is stored. Any other value goes to the
 * change-password endpoint with PLAIN. Both paths toast, return RESULT_OK and finish.
 */
package com.app.wantoutiao.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;

/**
 * 验证码+密码. action_type findpwd/resetpwd: 设新密码; bindphone: 给当前账号绑定 phone 并设密码
 */
public class ResetPwdActivity extends BaseLoginActivity implements View.OnClickListener {
    private String phone;
    private String actionType;
    private EditText codeEdit;
    private EditText passEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_reset_pwd);
        phone = getIntent().getStringExtra("phone");
        actionType = getIntent().getStringExtra("action_type");
        setTitleText("bindphone".equals(actionType) ? "绑定手机号" : "设置新密码");
        codeEdit = (EditText) findViewById(R.id.et_code);
        passEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_send_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // sendCode gets the action_type unchanged, so the code is requested for whichever flow
        // opened this screen.
        sendCode(phone, actionType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_code) {
            sendCode(phone, actionType);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", text(codeEdit));
        params.put("password", text(passEdit));
        // bind is final so the reply below can pick its toast and decide whether to store the
        // user; only the exact string bindphone sets it.
        final boolean bind = "bindphone".equals(actionType);
        post(bind ? ApiUrls.BOUND_MOBILE_URL : ApiUrls.CHANGE_PASSWORD_URL, bind ? USER : PLAIN, params, new Reply() {
            @Override
            void onDone(DataBean bean) {
                // Only the bind path stores the returned user; a bind reply with null data still
                // reports success and closes.
                if (bind && bean.getData() != null) {
                    UserManager.getInstance().setUserInfor((UserInfor) bean.getData());
                    UserManager.getInstance().saveUserInfor((UserInfor) bean.getData());
                }
                ToastUtil.showShort(bind ? "绑定成功" : "密码修改成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
