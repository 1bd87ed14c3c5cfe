/*
 * Robolectric tests for the mine tab of MainActivity, and for the web and user info screens it
 * leads to. start logs a user in from the backend stub's record and builds MainActivity; showTab
 * then clicks the tab and reads the private mineFragment field. From there, tests either wait for
 * texts and tap entries, reading the next started activity, or pass replies straight to the page's
 * callbacks to check the countdown, message dot and sign-in rules. Backend user records are edited
 * mid-test to change what the next request returns. tearDown cancels the chest timer, clears the
 * UserManager singleton and destroys the activity, so no user or timer carries into the next test.
 */
package com.app.wantoutiao.view.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.stub.Backend;
import com.app.wantoutiao.R;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.config.ServiceDeliveryData;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.custom.view.BannerViewPager;
import com.app.wantoutiao.manager.ActionReporter;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.user.userinfo.activity.UserInforActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserPageFragmentTest {
    /**
     * Holds the stub's user records in users, keyed by uid; tests change them to alter the
     * server's next reply.
     */
    private Backend backend;
    /**
     * Drives the activity lifecycle, so pause, stop and start can trigger the page's refreshes.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Set only by showTab, so it stays null in tests that never open the tab.
     */
    private UserPageFragment page;

    @After
    public void tearDown() {
        // Stops the countdown timer from ticking after the test; it is skipped when no page was
        // shown or no countdown ran.
        if (page != null && page.countdownTimer != null) page.countdownTimer.cancel();
        // UserManager is a shared instance, so the logged-in user must be cleared here.
        UserManager.getInstance().setUserInfor(null);
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Logs uid in with its backend record (what a login reply carries) and starts the main screen. */
    private void start(String uid) throws Exception {
        backend = TestSupport.backend();
        // An unknown uid gets a record holding only its uid, so the app treats it as logged in
        // even though the backend has no such user.
        JsonObject record = backend.users.containsKey(uid) ? backend.users.get(uid) : new Gson().fromJson("{uid:" + uid + "}", JsonObject.class);
        UserManager.getInstance().saveUserInfor(new Gson().fromJson(record, UserInfor.class));
        // setup runs create, start and resume before the tests inspect anything.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private void showTab() throws Exception {
        main.findViewById(R.id.main_my_btn).performClick();
        // The mine fragment is private in MainActivity, so reflection reads it.
        Field f = MainActivity.class.getDeclaredField("mineFragment");
        f.setAccessible(true);
        page = (UserPageFragment) f.get(main);
        // The page loads asynchronously; tests start only once its view exists and it is resumed.
        TestSupport.waitFor(() -> page.rootView != null && page.isResumed());
    }

    private void openMine(String uid) throws Exception {
        start(uid);
        showTab();
    }

    private String str(int id) {
        return ((TextView) page.rootView.findViewById(id)).getText().toString();
    }

    /**
     * Polls rather than reading once, because texts change when replies arrive.
     */
    private void waitText(int id, String value) throws Exception {
        TestSupport.waitFor(() -> value.equals(str(id)));
    }

    /**
     * Drains starts left over from earlier actions, so the intent returned belongs to this click.
     * It idles the main looper so posted work runs, and returns null when the click starts
     * nothing.
     */
    private Intent tap(int id) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        page.rootView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private String opened(int id) {
        String name = tap(id).getComponent().getClassName();
        // Keeps only the simple class name, e.g. "PhoneLoginNewActivity".
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private JsonObject task(String uid) {
        // The user's task object holds gold, cash and signIn as the backend reports them.
        return backend.users.get(uid).getAsJsonObject("task");
    }

    private DataBean<?> bean(TypeToken<?> type, String data) {
        // Wraps data in the reply envelope with code '0', parsed into the callback's own reply
        // type.
        return new Gson().fromJson("{code:'0',data:" + data + "}", type.getType());
    }

    @Test
    public void loggedOutShowsZerosAndSendsToLogin() throws Exception {
        openMine("10004");
        // The page is opened logged in, then the user is cleared; the pause and resume redraw it
        // as logged out.
        UserManager.getInstance().setUserInfor(null);
        controller.pause().resume();
        assertEquals("点击登录|金币：0.00|零钱：0.00|已收徒弟: 0人",
            str(R.id.user_name) + "|" + str(R.id.tv_user_shoucang) + "|" + str(R.id.tv_user_shouyi) + "|" + str(R.id.apprenticeInfo));
        assertEquals("PhoneLoginNewActivity", opened(R.id.user_avatar));
        assertEquals("PhoneLoginNewActivity", opened(R.id.user_name));
        // The sign-in row starts nothing while logged out; it only shows the expired toast.
        assertNull(tap(R.id.option_qiandao));
        assertEquals(main.getString(R.string.user_expired), ShadowToast.getTextOfLatestToast());
        assertEquals("PhoneLoginNewActivity", opened(R.id.lingqu));
    }

    @Test
    public void loggedInShowsUserAndRefreshesOnResumeStartAndPull() throws Exception {
        openMine("10002");
        // Gold on screen must catch up with the backend record.
        waitText(R.id.tv_user_shoucang, "金币：" + task("10002").get("gold").getAsString());
        assertEquals("阅读达人|零钱：3.50|已收徒弟: 3人|已签",
            str(R.id.user_name) + "|" + str(R.id.tv_user_shouyi) + "|" + str(R.id.apprenticeInfo) + "|" + str(R.id.option_qiandao));
        // For this user the invite-code entry and the login progress bar are both hidden.
        assertEquals(View.GONE, page.rootView.findViewById(R.id.option_task_shoutu_list).getVisibility());
        assertEquals(View.GONE, page.rootView.findViewById(R.id.login_load_pro).getVisibility());
        // after a tab switch, the start alone refreshes
        main.findViewById(R.id.main_news_btn).performClick();
        main.findViewById(R.id.main_my_btn).performClick();
        // Gold is changed only after the tab switch, so a value of 1300 after stop and start
        // proves that the start alone refreshed the page.
        task("10002").addProperty("gold", "1300");
        controller.pause().stop().start();
        waitText(R.id.tv_user_shoucang, "金币：1300");
        controller.resume();
        task("10002").addProperty("gold", "1400");
        View scroll = page.rootView.findViewById(R.id.scroll_view);
        // A drag from y 10 to y 600 on the scroll view is a pull-down, which must reload the gold
        // set to 1400.
        scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        scroll.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        scroll.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 600, 0));
        waitText(R.id.tv_user_shoucang, "金币：1400");
    }

    @Test
    public void unknownAccountShowsFailuresAndRetriesTheChest() throws Exception {
        openMine("77777");
        // The stub does not know uid 77777, so the header asks for login and the chest shows its
        // failure text.
        waitText(R.id.login_load_text, "请先登录");
        waitText(R.id.daojishi, "刷新失败,请下拉刷新");
        assertFalse(page.claimText.isEnabled());
        // Adds the user to the backend; refreshTaskCenter must then load it and re-enable the
        // chest.
        backend.users.put("77777", new Gson().fromJson("{uid:77777,task:{gold:5,cash:0,signIn:'1/1'}}", JsonObject.class));
        page.refreshTaskCenter();
        waitText(R.id.daojishi, "开启宝箱时刻到了>>");
        waitText(R.id.tv_user_shoucang, "金币：5");
        assertTrue(page.claimText.isEnabled());
    }

    @Test
    public void chestClaimPaysStartsCountdownAndShowsReward() throws Exception {
        openMine("10001");
        TestSupport.settle(); // no task reply still due to undo the claim's gold
        assertEquals("开启宝箱时刻到了>>", str(R.id.daojishi));
        assertTrue(page.claimText.isSelected());
        // The chest pays 30 gold, so the expected total is the backend's gold plus 30.
        String gold = String.valueOf(task("10001").get("gold").getAsInt() + 30);
        // White text marks the chest as claimable.
        assertEquals(main.getResources().getColor(R.color.white), page.claimText.getCurrentTextColor());
        tap(R.id.lingqu);
        TestSupport.waitFor(() -> page.dialog != null);
        // The claim updates the local user's gold even before the header text changes.
        assertEquals(gold, UserManager.getInstance().getUser().getTask().getGold());
        assertEquals("+30金币  +0.10元", ((TextView) page.dialog.findViewById(R.id.chest_word)).getText().toString());
        assertFalse(page.claimText.isEnabled());
        waitText(R.id.tv_user_shoucang, "金币：" + gold);
        // After a claim the countdown starts from just under four hours.
        TestSupport.waitFor(() -> str(R.id.daojishi).startsWith("3小时59分"));
        Dialog dialog = page.dialog;
        ((View) dialog.findViewById(R.id.chest_layout).getParent()).performClick();
        // Clicking the dialog's outer layout closes it and clears the page's reference.
        assertNull(page.dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void countdownHandlerTicksAndFinishes() throws Exception {
        openMine("10004");
        // The handler counts down before drawing, so 3662 seconds becomes 3661 and shows as 1
        // hour, 1 minute and 1 second.
        page.countdownSeconds = 3662;
        page.handler.handleMessage(page.handler.obtainMessage(0));
        assertEquals("1小时1分1秒", str(R.id.daojishi));
        // At zero, with a timer set, the handler shows the open text, enables the chest and drops
        // the timer.
        page.countdownSeconds = 0;
        page.countdownTimer = new java.util.Timer();
        page.handler.handleMessage(page.handler.obtainMessage(0));
        assertEquals("开启宝箱时刻到了>>", str(R.id.daojishi));
        assertTrue(page.claimText.isEnabled());
        assertNull(page.countdownTimer);
    }

    @Test
    public void chestTimeIsNextOpeningLessServerTime() throws Exception {
        openMine("10004");
        // Seconds left are nextOpenTime minus curTime: 1000 - 940 = 60, which also disables the
        // chest.
        ChestStatusCallback status = new ChestStatusCallback(page);
        status.onSuccess(bean(new ChestRequestType(page), "{nextOpenTime:1000,curTime:940}"));
        assertEquals(60, page.countdownSeconds);
        assertFalse(page.claimText.isEnabled());
        // 0 - 940 would be negative, so the count is held at 0.
        status.onSuccess(bean(new ChestRequestType(page), "{nextOpenTime:0,curTime:940}"));
        assertEquals(0, page.countdownSeconds);
        // An unparsable nextOpenTime also gives 0, leaving the chest claimable.
        status.onSuccess(bean(new ChestRequestType(page), "{nextOpenTime:x,curTime:940}"));
        assertEquals(0, page.countdownSeconds);
        assertTrue(page.claimText.isEnabled());
        // a reply without data after the page has gone
        main.getSupportFragmentManager().beginTransaction().remove(page).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        status.onSuccess(new Gson().fromJson("{code:'0'}", DataBean.class));
        assertEquals("刷新失败,请下拉刷新", page.countdownText.getText().toString());
    }

    @Test
    public void messageDotFollowsCountsAndHidesOnOpen() throws Exception {
        openMine("10005");
        TestSupport.settle(); // create and resume each ask for the count
        // User 10005 has unread messages, so the dot shows.
        assertEquals(View.VISIBLE, page.msgDot.getVisibility());
        // Opening the messages hides the dot right away.
        assertEquals("UserMsgActivity", opened(R.id.user_msg_head));
        assertEquals(View.GONE, page.msgDot.getVisibility());
        MsgNumCallback rule = new MsgNumCallback(page);
        // A nonzero boardMsg shows the dot, while an unparsable value hides it.
        rule.onSuccess(bean(new MsgNumResultType(page), "{sysMsgNum:0,boardMsg:2}"));
        assertEquals(View.VISIBLE, page.msgDot.getVisibility());
        rule.onSuccess(bean(new MsgNumResultType(page), "{sysMsgNum:0,boardMsg:x}"));
        assertEquals(View.GONE, page.msgDot.getVisibility());
    }

    @Test
    public void dailySignInOnResume() throws Exception {
        // The user is logged in first so the gold can be read before the tab's resume signs in,
        // which pays 20 gold.
        start("10003");
        String gold = String.valueOf(task("10003").get("gold").getAsInt() + 20);
        showTab();
        waitText(R.id.option_qiandao, "已签");
        waitText(R.id.tv_user_shoucang, "金币：" + gold);
        // The backend records the sign-in as "1/1".
        assertEquals("1/1", task("10003").get("signIn").getAsString());
        // A success reply without totals keeps the signed label; code 1 turns the label back into
        // the sign-in prompt.
        new SignInCallback(page).onSuccess(new Gson().fromJson("{code:0}", DataBean.class)); // no totals
        assertEquals("已签", str(R.id.option_qiandao));
        new SignInCallback(page).onSuccess(new Gson().fromJson("{code:1}", DataBean.class));
        assertEquals("签到", str(R.id.option_qiandao));
    }

    /** Another mine page (off the tab) built from the key as it is now. */
    private View freshPage() {
        UserPageFragment f = new UserPageFragment();
        main.getSupportFragmentManager().beginTransaction().add(f, "p" + f.hashCode()).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        return f.rootView;
    }

    @Test
    public void bannerWrapsPagesAndScrollsAndOpens() throws Exception {
        start("10004");
        // Waits until the banner list is stored, because the page builds its banner from that key.
        TestSupport.waitFor(() -> !SettingsManager.getInstance().getString(PrefKeys.bannerListKey, "").isEmpty());
        showTab();
        BannerViewPager pager = (BannerViewPager) page.rootView.findViewById(R.id.viewPager);
        ViewGroup dots = (ViewGroup) page.rootView.findViewById(R.id.dotContainer);
        String order = "";
        // Records each page's thumbnail file name in order.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            String thumb = ((ServiceDeliveryData) ((View) pager.getAdapter().instantiateItem(pager, i)).getTag()).getThumb();
            order += thumb.substring(thumb.lastIndexOf('/') + 1, thumb.lastIndexOf('.'));
        }
        // Two banners are wrapped to four pages, with a copy at each end. The pager starts on item
        // 1, the first real banner, and there is one dot per real banner.
        assertEquals("b2b1b2b1", order);
        assertEquals(2, dots.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(0).isSelected());
        // After four seconds the pager advances to item 2 and the second dot is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        // Tapping a banner page starts an activity.
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // With a single banner the pager has one page and the dots are hidden.
        SettingsManager.getInstance().putString(PrefKeys.bannerListKey, "[{thumb:a}]");
        View one = freshPage();
        assertEquals(1, ((BannerViewPager) one.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, one.findViewById(R.id.dotContainer).getVisibility());
        SettingsManager.getInstance().putString(PrefKeys.bannerListKey, "[]");
        // An empty banner list hides the whole banner view.
        assertEquals(View.GONE, freshPage().findViewById(R.id.circleView).getVisibility());
    }

    @Test
    public void activityDialogForTheMineTab() throws Exception {
        // An activity entry at position 1 makes opening the mine tab show a dialog, which the
        // cancel icon closes.
        ActionReporter.getInstance().setActivityList(new Gson().<List<ServiceDeliveryData>>fromJson("[{thumb:t,articleId:9,position:1}]",
            new TypeToken<List<ServiceDeliveryData>>() {}.getType()));
        openMine("10004");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        openMine("10004");
        // Each row holds the view id, the expected activity's simple name and, for web pages, the
        // title and url; two-item rows expect neither extra, which compares as "null null".
        String w = "http://wapp.newsapp.example/app", web = "WebActivity";
        Object[][] rows = {{R.id.option_task_wenti, web, "常见问题", w + "/problem"}, {R.id.ll_user_shoucang, web, "收入明细", w + "s/my/myearn"},
            {R.id.ll_user_shouyi, web, "收入明细", w + "s/my/myearn"}, {R.id.option_task_jifenpaihangbang, web, "收入明细", w + "s/my/myearn"},
            {R.id.option_task_shoutu_list, web, "输入邀请码", w + "s/my/invite"}, {R.id.option_task_shoutu, web, "零钱排行榜", w + "s/my/sChangeList"},
            {R.id.option_task_tixian, web, "提现", w + "s/my/withdrawalsInformation"},
            {R.id.option_task_yaoqing, "WebNativeShareActivity", "收徒", w + "s/apprentice/shareMaster"},
            {R.id.option_sun_income, "SunIncomeActivity", "晒收入", w + "/task/bask?uid=10004&version=2"},
            {R.id.option_task_yijianfankui, "AliFeedBackActivity"}, {R.id.user_shezhi_head, "SetActivity"}, {R.id.option_task_zhuanqian, "TaskActivity"},
            {R.id.option_qiandao, "TaskActivity"}, {R.id.user_avatar, "UserInforActivity"}, {R.id.user_name, "UserInforActivity"}};
        for (Object[] row : rows) {
            Intent intent = tap((Integer) row[0]);
            assertTrue(intent.getComponent().getClassName().endsWith("." + row[1]));
            assertEquals(row.length > 2 ? row[2] + " " + row[3] : "null null", intent.getStringExtra("title") + " " + intent.getStringExtra("url"));
        }
        // The red dot is hidden once these entries have been tapped.
        assertEquals(View.GONE, page.redDot.getVisibility());
        // The withdraw page also carries a right-hand link to the withdrawal record.
        Intent withdraw = tap(R.id.option_task_tixian);
        assertEquals("提现记录 " + w + "s/my/withdrawalsList", withdraw.getStringExtra("rightStr") + " " + withdraw.getStringExtra("rightUrl"));
        // From here Robolectric checks that started intents resolve; the QQ intent does not, so
        // the page opens the problem page instead and shows a toast.
        shadowOf(main.getApplication()).checkActivities(true);
        assertEquals(w + "/problem", tap(R.id.option_guanfangQQ).getStringExtra("url"));
        assertEquals("当前QQ版本不支持直接跳转", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageLoadsItsUrlAndOpensTheRightLink() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://p.example/a")
            .putExtra("title", "提现").putExtra("rightStr", "提现记录").putExtra("rightUrl", "http://p.example/b");
        WebActivity a = Robolectric.buildActivity(WebActivity.class, in).setup().get();
        assertEquals("提现", ((TextView) a.findViewById(R.id.base_title_text)).getText().toString());
        // The web screen loads the url extra and uses the title extra as its title.
        assertEquals("http://p.example/a", shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The right-hand button opens a page whose title is rightStr and whose url is rightUrl.
        a.findViewById(R.id.web_right).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("提现记录 http://p.example/b", next.getStringExtra("title") + " " + next.getStringExtra("url"));
    }

    private static String opened(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns the short class name relative to the app package, e.g.
        // ".view.login.ChangePassActivity".
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void userInforOffersChangeOrBindPhone() {
        // A user with a phone gets change-password and change-phone entries, and the bind entry is
        // hidden.
        UserManager.getInstance().setUserInfor(new Gson().fromJson("{uid:10001,phone:13800000001}", UserInfor.class));
        Activity a = Robolectric.buildActivity(UserInforActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.infor_bind_phone).getVisibility());
        assertEquals(".view.login.ChangePassActivity", opened(a, R.id.infor_change_pass));
        assertEquals(".view.login.ChangePhoneActivity", opened(a, R.id.infor_change_phone));
        // Without a phone, change-phone is hidden and the bind entry opens BindPhoneActivity.
        UserManager.getInstance().setUserInfor(new Gson().fromJson("{uid:10003}", UserInfor.class));
        a = Robolectric.buildActivity(UserInforActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.infor_change_phone).getVisibility());
        assertEquals(".view.login.BindPhoneActivity", opened(a, R.id.infor_bind_phone));
    }
}
