/*
 * Verification-code step shared by registration and phone-number change. On open, and on the send
 * button, it requests a code for the new number when action_type is change, and otherwise for
 * phone. On submit, change posts phone, code and newPhone to the change-mobile endpoint, stores
 * the returned user and finishes with RESULT_OK. Registration instead checks the code and, on
 * success, opens PhoneRegisterOptionActivity with the same phone and code so the final register
 * call can send them again.
 */
package com.app.wantoutiao.view.login;

import android.content.Intent;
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
 * 输入服务器发的验证码. action_type register: 校验后去设置密码; change: 换绑到 newphone
 */
public class PhoneResgiterCodeActivity extends BaseLoginActivity implements View.OnClickListener {
    private String phone;
    private String newPhone;
    /**
     * Only the exact string change selects the change flow; any other value, null included, is
     * treated as registration.
     */
    private String actionType;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_phone_register_code);
        phone = getIntent().getStringExtra("phone");
        newPhone = getIntent().getStringExtra("newphone");
        actionType = getIntent().getStringExtra("action_type");
        // The title and every later branch test actionType the same way, so the screen and the
        // request always agree on the flow.
        setTitleText("change".equals(actionType) ? "更换手机号" : "注册");
        codeEdit = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.btn_send_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // The first code is requested without a tap, because the caller only opens this screen
        // once a code is wanted.
        sendCode(codePhone(), actionType);
    }

    /** 验证码发往的号码: 换绑时是新号码 */
    private String codePhone() {
        return "change".equals(actionType) ? newPhone : phone;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_code) {
            sendCode(codePhone(), actionType);
            return;
        }
        // code is final because the anonymous registration reply below captures it to forward to
        // the password step.
        final String code = text(codeEdit);
        RequestParams params = new RequestParams();
        // phone is always the current number; in the change flow the new one travels separately as
        // newPhone.
        params.put("phone", phone);
        params.put("code", code);
        if ("change".equals(actionType)) {
            params.put("newPhone", newPhone);
            post(ApiUrls.CHANGE_MOBILE_URL, USER, params, new Reply() {
                @Override
                void onDone(DataBean bean) {
                    // Null data skips updating the stored user but still shows success, returns
                    // RESULT_OK and closes.
                    if (bean.getData() != null) {
                        // The user is set in memory and also saved, so later reads and saved data
                        // both show the new number.
                        UserManager.getInstance().setUserInfor((UserInfor) bean.getData());
                        UserManager.getInstance().saveUserInfor((UserInfor) bean.getData());
                    }
                    ToastUtil.showShort("手机号修改成功");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            post(ApiUrls.CHECK_CAPTCHA_URL, PLAIN, params, new Reply() {
                @Override
                void onDone(DataBean bean) {
                    Intent intent = new Intent(PhoneResgiterCodeActivity.this, PhoneRegisterOptionActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", code);
                    // Started for result with request code 1, so this screen stays on the stack
                    // beneath the password step.
                    startActivityForResult(intent, 1);
                }
            });
        }
    }
}
