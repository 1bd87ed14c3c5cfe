/*
 * Runs the login, registration and password screens end to end against the stub backend: each test
 * types into fields, taps buttons, waits on the main looper for a toast, a finished screen or the
 * next screen, and checks the user UserManager holds. next hands one screen's started intent to
 * the following screen, so a flow such as phone, code, password runs in order. code reads the
 * verification code the stub recorded for a phone, and loginAs sets a user directly without a
 * request.
 */
package com.app.wantoutiao.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.app.stub.UserRoutes;
import com.app.wantoutiao.R;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.manager.UserManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {

    @Before
    public void setUp() throws Exception {
        // Starts the stub once and, on a new test application, finishes the previous test's
        // activities and cancels its requests.
        TestSupport.backend();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Waits for the screen `from` opens next, checks its extras and starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> cls, String actionType) throws Exception {
        // peek leaves the intent in place; only once it exists is it taken with
        // getNextStartedActivity and checked.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // A null actionType asserts that the intent carries no action_type extra.
        assertEquals(actionType, intent.getStringExtra("action_type"));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void toast(String text) throws Exception {
        // showedToast matches any toast shown so far, not only the latest.
        TestSupport.waitFor(() -> ShadowToast.showedToast(text));
    }

    private static void finishedOk(Activity a) throws Exception {
        TestSupport.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** The code the server sent to the phone, once it is there. */
    private static String code(String phone) throws Exception {
        // The stub keeps sent codes in UserRoutes.codes keyed by phone; an entry exists only once
        // the send request has been answered.
        TestSupport.waitFor(() -> UserRoutes.codes.containsKey(phone));
        return UserRoutes.codes.get(phone);
    }

    private static void loginAs(String uid, String phone) {
        UserInfor user = new UserInfor();
        user.setUid(uid);
        user.setPhone(phone);
        UserManager.getInstance().setUserInfor(user);
    }

    @Test
    public void passwordLoginStoresUserAndReturnsOk() throws Exception {
        PhoneLoginNewActivity login = start(PhoneLoginNewActivity.class);
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "123456");
        // Under offline the plain http proxy points at a closed port, so a login that still
        // succeeds shows the password request goes over https, through the stub's tunnel.
        TestSupport.offline(() -> { // the password goes over TLS, not through the plain proxy
            tap(login, R.id.btn_submit);
            finishedOk(login);
        });
        // The stub's account for 13800000001 with password 123456 has uid 10001.
        assertEquals("10001", UserManager.getInstance().getUser().getUid());
    }

    @Test
    public void codeLoginResultPassesDownToLoginScreen() throws Exception {
        PhoneLoginNewActivity login = start(PhoneLoginNewActivity.class);
        tap(login, R.id.tv_code_login);
        // The request intent is peeked before next takes it, so the code-login result can be fed
        // back to the login screen.
        Intent request = shadowOf(login).peekNextStartedActivity();
        PhoneLoginActivity codeLogin = next(login, PhoneLoginActivity.class, null);
        type(codeLogin, R.id.et_phone, "13800000001");
        tap(codeLogin, R.id.btn_send_code);
        type(codeLogin, R.id.et_code, code("13800000001"));
        tap(codeLogin, R.id.btn_submit);
        finishedOk(codeLogin);
        assertEquals("10001", UserManager.getInstance().getUser().getUid());
        // Handing RESULT_OK back makes the password login screen finish with RESULT_OK too.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
        finishedOk(login);
    }

    @Test
    public void secondTapWhileRequestingSendsNothing() throws Exception {
        PhoneLoginNewActivity login = start(PhoneLoginNewActivity.class);
        // With isRequesting already set the submit tap is ignored; the half-second sleep and idle
        // would give a sent request time to land.
        login.isRequesting = true;
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "123456");
        tap(login, R.id.btn_submit);
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void registerChecksPhoneCodeAndPasswordThenLogsIn() throws Exception {
        String phone = "13900000011";
        PhoneRegisterActivity register = start(PhoneRegisterActivity.class);
        type(register, R.id.et_phone, phone);
        tap(register, R.id.btn_submit);
        PhoneResgiterCodeActivity codeScreen = next(register, PhoneResgiterCodeActivity.class, "register");
        String code = code(phone);
        // A wrong code keeps the user on the code screen with an error toast; the right code then
        // opens the password step with no action_type.
        type(codeScreen, R.id.et_code, "000000");
        tap(codeScreen, R.id.btn_submit);
        toast("验证码错误");
        type(codeScreen, R.id.et_code, code);
        tap(codeScreen, R.id.btn_submit);
        PhoneRegisterOptionActivity option = next(codeScreen, PhoneRegisterOptionActivity.class, null);
        // A three-character password is refused, since at least six are required.
        type(option, R.id.et_password, "123");
        tap(option, R.id.btn_submit);
        toast("密码不能少于6位");
        type(option, R.id.et_password, "secret1");
        tap(option, R.id.btn_submit);
        finishedOk(option);
        assertEquals(phone, UserManager.getInstance().getUser().getPhone());

        // The stub now holds an account for this phone, so registering it again is refused.
        PhoneRegisterActivity again = start(PhoneRegisterActivity.class);
        type(again, R.id.et_phone, phone);
        tap(again, R.id.btn_submit);
        toast("该手机号已注册");
    }

    @Test
    public void findPasswordReplacesOldPassword() throws Exception {
        FindPassActivity unknown = start(FindPassActivity.class);
        type(unknown, R.id.et_phone, "13700000000");
        tap(unknown, R.id.btn_submit);
        // A phone with no account is refused at the first step.
        toast("该手机号未注册");

        FindPassActivity find = start(FindPassActivity.class);
        type(find, R.id.et_phone, "13800000002");
        tap(find, R.id.btn_submit);
        ResetPwdActivity reset = next(find, ResetPwdActivity.class, "findpwd");
        type(reset, R.id.et_code, code("13800000002"));
        type(reset, R.id.et_password, "newpass2");
        tap(reset, R.id.btn_submit);
        finishedOk(reset);

        PhoneLoginNewActivity login = start(PhoneLoginNewActivity.class);
        type(login, R.id.et_phone, "13800000002");
        // After the reset, a different password is refused and the new one logs in.
        type(login, R.id.et_password, "abcdef");
        tap(login, R.id.btn_submit);
        toast("密码错误");
        type(login, R.id.et_password, "newpass2");
        tap(login, R.id.btn_submit);
        finishedOk(login);
    }

    @Test
    public void changePasswordForLoggedInUser() throws Exception {
        loginAs("10004", "13800000004");
        ChangePassActivity change = start(ChangePassActivity.class);
        type(change, R.id.et_phone, "13800000001");
        tap(change, R.id.btn_submit);
        // The typed phone must match the logged-in user's phone to go on.
        toast("手机号与账号绑定的不一致");
        type(change, R.id.et_phone, "13800000004");
        tap(change, R.id.btn_submit);
        ResetPwdActivity reset = next(change, ResetPwdActivity.class, "resetpwd");
        type(reset, R.id.et_code, code("13800000004"));
        type(reset, R.id.et_password, "changed4");
        tap(reset, R.id.btn_submit);
        finishedOk(reset);
    }

    @Test
    public void changePhoneNeedsBothNumbersThenMovesAccount() throws Exception {
        loginAs("10005", "13800000005");
        ChangePhoneActivity change = start(ChangePhoneActivity.class);
        // Submit enables only when both fields hold text: a blank-only new number keeps it off.
        assertFalse(change.submitButton.isEnabled());
        type(change, R.id.et_phone, "13800000005");
        type(change, R.id.et_new_phone, "  ");
        assertFalse(change.submitButton.isEnabled());
        type(change, R.id.et_new_phone, "13900000055");
        assertTrue(change.submitButton.isEnabled());
        tap(change, R.id.btn_submit);
        PhoneResgiterCodeActivity codeScreen = next(change, PhoneResgiterCodeActivity.class, "change");
        // The code goes to the new number, and once it is accepted the user's phone becomes that
        // number.
        type(codeScreen, R.id.et_code, code("13900000055"));
        tap(codeScreen, R.id.btn_submit);
        finishedOk(codeScreen);
        assertEquals("13900000055", UserManager.getInstance().getUser().getPhone());
    }

    @Test
    public void bindPhoneGivesAccountPhoneAndPassword() throws Exception {
        // A logged-in user with an empty phone binds one; the code and a password are entered on
        // ResetPwdActivity.
        loginAs("10003", "");
        BindPhoneActivity bind = start(BindPhoneActivity.class);
        type(bind, R.id.et_phone, "13900000033");
        tap(bind, R.id.btn_submit);
        ResetPwdActivity reset = next(bind, ResetPwdActivity.class, "bindphone");
        type(reset, R.id.et_code, code("13900000033"));
        type(reset, R.id.et_password, "bound33");
        tap(reset, R.id.btn_submit);
        finishedOk(reset);
        assertEquals("13900000033", UserManager.getInstance().getUser().getPhone());
    }

    @Test
    public void successWithoutUserAndNetworkErrorShowMessages() throws Exception {
        PhoneLoginNewActivity login = start(PhoneLoginNewActivity.class);
        PhoneLoginNewCallback callback = new PhoneLoginNewCallback(login);
        // A code "0" reply without user data counts as a failed login: a toast and no user stored.
        callback.onSuccess(new Gson().fromJson("{\"code\":\"0\",\"msg\":\"\"}", DataBean.class));
        toast("登录失败,请稍后再试");
        assertFalse(UserManager.getInstance().isLogin());
        login.isRequesting = true;
        // A network error shows the neterror string and clears isRequesting, so another tap can
        // send again.
        callback.onError(new VolleyError());
        toast(RuntimeEnvironment.getApplication().getString(R.string.neterror));
        assertFalse(login.isRequesting);
    }
}
