/*
 * Shared base for the login, registration and account screens. It guards against double submits
 * with isRequesting, builds the single-phone form, checks a phone number and asks for verification
 * codes. When the next screen returns RESULT_OK it closes the current one, so a multi-step flow
 * unwinds back to the page that opened it. Reply is a ready callback that shows a loading dialog,
 * sets and clears isRequesting, and passes successful replies to onDone.
 */
package com.app.wantoutiao.view.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.helper.DialogManager;
import com.app.wantoutiao.net.ApiCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 登录、注册、账号页面的共同部分: 请求中不再重复提交, 下一步的结果逐级传回
 */
abstract class BaseLoginActivity extends BaseActivity {
    /**
     * Response types for requestData: PLAIN for a bare DataBean, USER when the data is a
     * UserInfor.
     */
    static final Type PLAIN = new TypeToken<DataBean>() {}.getType();
    static final Type USER = new TypeToken<DataBean<UserInfor>>() {}.getType();

    /** 请求未返回时为true, 由各页面的回调置位和清除 */
    boolean isRequesting;

    /**
     * Input is trimmed, so leading and trailing spaces never reach the server.
     */
    static String text(TextView view) {
        return view.getText().toString().trim();
    }

    /** 发送请求; 上一个请求还没返回时什么也不发 */
    void post(String url, Type type, RequestParams params, ApiCallback callback) {
        // The guard only works with callbacks that set isRequesting in onStart and clear it on
        // completion, as Reply does.
        if (isRequesting) {
            return;
        }
        requestData(url, type, params, callback);
    }

    /** 只填一个手机号的页面 (注册, 找回/修改密码, 绑定手机号): 标题, 手机号输入框, 下一步按钮 */
    EditText showPhoneForm(String title) {
        setContentLayout(R.layout.activity_phone_form);
        setTitleText(title);
        // The cast needs the subclass to implement View.OnClickListener, which each shown subclass
        // calling this does.
        findViewById(R.id.btn_submit).setOnClickListener((View.OnClickListener) this);
        return (EditText) findViewById(R.id.et_phone);
    }

    /** /user/checkMobile: 手机号能否进入 type 流程 */
    void checkMobile(String phone, String type, ApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", type);
        // Goes through post, so it is skipped while a request is outstanding.
        post(ApiUrls.CHECK_MOBILE_URL, PLAIN, params, callback);
    }

    /** 请服务器给手机号发验证码, type 为当前流程 (register/change/findpwd/resetpwd/bindphone/login) */
    void sendCode(String phone, String type) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", type);
        // Calls requestData directly, skipping the isRequesting guard, so a code can be requested
        // while another request runs; this callback neither shows a dialog nor touches
        // isRequesting.
        requestData(ApiUrls.SEND_CODE_URL, PLAIN, params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                DataBean bean = (DataBean) result;
                // The server's message is shown when it reports an error.
                ToastUtil.showShort(bean.noError() ? "验证码已发送" : bean.getMsg());
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showShort(getString(R.string.neterror));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are not checked: any child returning RESULT_OK closes this page, and other
        // results leave it open.
        super.onActivityResult(requestCode, resultCode, data);
        // 下一步完成后本页也结束, 结果传回打开本流程的页面
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** 没有专门回调类的请求的回调: 服务器出错显示其消息, 成功时交给 onDone */
    abstract class Reply extends ApiCallback {
        @Override
        public void onStart() {
            super.onStart();
            // Set in onStart, which runs when the request is sent, so post drops taps from then
            // until a reply or error arrives.
            isRequesting = true;
            DialogManager.getInstance().showLoading(BaseLoginActivity.this, "正在提交");
        }

        @Override
        public void onSuccess(Object result) {
            DataBean bean = (DataBean) result;
            // Cleared before onDone, so the subclass can send a follow-up request straight away.
            isRequesting = false;
            DialogManager.getInstance().dismissLoading();
            if (bean.noError()) {
                onDone(bean);
            } else {
                ToastUtil.showShort(bean.getMsg());
            }
        }

        @Override
        public void onError(VolleyError error) {
            isRequesting = false;
            DialogManager.getInstance().dismissLoading();
            ToastUtil.showShort(getString(R.string.neterror));
        }

        abstract void onDone(DataBean bean);
    }
}
