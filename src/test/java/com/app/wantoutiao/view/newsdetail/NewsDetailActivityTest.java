/*
 * Robolectric tests that drive NewsDetailActivity through whole user flows. Each test starts from
 * the static state reset in setUp and opens an article through NewsActionHelper.openNews from a
 * plain host activity. It then acts on fields the activity exposes (newsView, scrollView,
 * commentList, readTimer, the reward flags) and on the dialogs it shows. Replies arrive
 * asynchronously, so TestSupport.waitFor polls a condition, while delayed main-thread work is
 * released by idling Robolectric's main looper for a fixed time. pageFinished and scrollPage
 * supply the WebView callback and the page size that Robolectric's WebView never produces.
 */
package com.app.wantoutiao.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.utils.util.DisplayUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.api.NewsActionHelper;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.api.SettingsHolder;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.infor.UserTask;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.custom.view.dataview.DetailNewsView;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.utils.AppConfig;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // TestSupport.backend() is called before anything else in every test. The following lines
        // reset static state, which outlives a single test in one JVM.
        TestSupport.backend();
        UserManager.getInstance().setUserInfor(null);
        // Without this clear, a reward granted in one test would leave the article ID here, and
        // later tests opening "101" would get no read timer (see readRewardConditions).
        NewsDetailActivity.rewardedArticleIds.clear();
        AppConfig.imageMode = 0;
        SettingsHolder.fontSize = 1;
    }

    /** Opens an article the way a feed row does, then waits for its detail. */
    private NewsDetailActivity open(String id) throws Exception {
        // The host only exists to capture the start intent that openNews fires; that captured
        // intent then builds the activity under test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsEntity entity = new NewsEntity();
        entity.setArticleId(id);
        entity.setArticleType("1");
        NewsActionHelper.openNews(entity, host, null);
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // setup() returns before the detail reply, so this waits for either outcome: content set,
        // or the error page shown (as for article 999).
        TestSupport.waitFor(() -> a.newsContent != null || a.loadView.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
        return a;
    }

    private static void pageFinished(NewsDetailActivity a) {
        // Robolectric's WebView never finishes a load, so the client's onPageFinished is called by
        // hand. The looper is then advanced 1300 ms so work posted after it, such as hiding
        // loadView, runs.
        web(a).getWebViewClient().onPageFinished(a.newsView.webView, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
    }

    private static ShadowWebView web(NewsDetailActivity a) {
        return shadowOf(a.newsView.webView);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static UserInfor login() {
        // The reward test reads gold back from this same UserTask object, so the activity updates
        // it in place.
        UserInfor user = new UserInfor();
        user.setUid("10001");
        user.setTask(new UserTask());
        UserManager.getInstance().setUserInfor(user);
        return user;
    }

    /** Scrolls a 4000 px article to y (Robolectric's WebView takes no size, so its bottom is set by hand). */
    private static void scrollPage(NewsDetailActivity a, int y) throws Exception {
        // The scroll child is laid out 5000 px tall so that scrollTo is not clamped to an empty
        // range.
        a.scrollView.getChildAt(0).layout(0, 0, a.scrollView.getWidth(), 5000);
        // mBottom is written by reflection so the WebView (top 0) reports 4000 px. With that
        // height, 3000 is 75 % and counts as read far enough, while 2000 is 50 % and does not.
        Field bottom = View.class.getDeclaredField("mBottom");
        bottom.setAccessible(true);
        bottom.setInt(a.newsView.webView, 4000);
        a.scrollView.scrollTo(0, y);
    }

    @Test
    public void readsTypeOneArticleWithAuthorRelatedAndComments() throws Exception {
        NewsDetailActivity a = open("101");
        // The article HTML goes in through loadDataWithBaseURL, so the title is looked for in that
        // data. Text zoom 100 matches fontSize 1 from setUp.
        assertTrue(web(a).getLastLoadDataWithBaseURL().data.contains("城市夜跑路线推荐"));
        assertEquals(100, a.newsView.webView.getSettings().getTextZoom());
        assertEquals("跑者日报", text(a, R.id.page_head_author));
        assertEquals("2", text(a, R.id.tv_commentSum));
        assertEquals("8", text(a, R.id.tv_shareSum));
        assertEquals(View.VISIBLE, a.loadView.getVisibility());
        pageFinished(a);
        assertEquals(View.GONE, a.loadView.getVisibility());
        // 3 related articles between the top ad slot and the ad list
        assertEquals(5, ((ViewGroup) a.findViewById(R.id.ll_news_related_list)).getChildCount());
        // Comments come from their own request after the detail, so the adapter count is polled
        // instead of asserted at once.
        TestSupport.waitFor(() -> a.commentList.getAdapter().getCount() == 3);
        assertEquals("晨跑的猫", text(a, R.id.tv_comment_name));
        // the page reports a height taller than the screen: cut to the screen, expand view shown
        ((NewsDetailActivity.ImageJsInterface) web(a).getJavascriptInterface("imagelistner")).run(DisplayUtil.getScreenHeight() * 2);
        // 600 ms lets the posted height change apply before the layout params are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(DisplayUtil.getScreenHeight(), a.newsView.webView.getLayoutParams().height);
        assertEquals(View.VISIBLE, a.newsView.expandView.getVisibility());
        a.newsView.expandView.performClick();
        assertEquals(View.GONE, a.newsView.expandView.getVisibility());
    }

    @Test
    public void missingArticleShowsServerMessageAndRetries() throws Exception {
        // The error text shown is the message from the failed reply.
        NewsDetailActivity a = open("999");
        assertEquals("文章不存在或已被删除", text(a, R.id.load_error_text));
        // A retry shows the loading page at once; the same failure then brings the error page
        // back.
        a.findViewById(R.id.error_page).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.load_loading_page).getVisibility());
        TestSupport.waitFor(() -> a.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
    }

    @Test
    public void commentNeedsLoginThenAddsToListAndCount() throws Exception {
        NewsDetailActivity a = open("107");
        pageFinished(a);
        TestSupport.waitFor(() -> a.commentList.getAdapter().getCount() == 2);
        // While logged out, the comment button starts the phone login screen instead of opening
        // the input dialog.
        a.findViewById(R.id.tv_comment).performClick();
        assertEquals(PhoneLoginNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        a.findViewById(R.id.tv_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("写得真好");
        input.findViewById(R.id.tv_comment_send).performClick();
        // The sum text changes only once the post is answered, so it is polled. The new comment
        // then heads the list.
        TestSupport.waitFor(() -> "2".equals(text(a, R.id.tv_commentSum)));
        assertFalse(input.isShowing());
        assertEquals("写得真好", text(a, R.id.tv_comment_content));
        // a type 15 article is content only: no comment list, no comment input
        ShadowDialog.reset();
        NewsDetailActivity b = open("110");
        pageFinished(b);
        assertEquals(View.GONE, b.commentList.getVisibility());
        b.findViewById(R.id.tv_comment).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void commentButtonScrollsToCommentsAndBack() throws Exception {
        NewsDetailActivity a = open("101");
        pageFinished(a);
        TestSupport.waitFor(() -> a.commentList.getAdapter().getCount() == 3);
        // A short idle lets the list lay out, so commentList.getTop() is final before scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        a.scrollView.scrollTo(0, 50);
        a.findViewById(R.id.newsDetail_comment_layout).performClick();
        // scrollState 1 means the view sits at the comments. The expected Y is the list's top
        // clamped to the largest scroll (inner height minus viewport height). A second tap sets
        // state 0 and restores the saved Y of 50.
        assertEquals(1, a.scrollView.scrollState);
        View inner = a.scrollView.getChildAt(0);
        assertEquals(Math.min(a.commentList.getTop(), inner.getHeight() - a.scrollView.getHeight()), a.scrollView.getScrollY());
        a.findViewById(R.id.newsDetail_comment_layout).performClick();
        assertEquals(0, a.scrollView.scrollState);
        assertEquals(50, a.scrollView.getScrollY());
    }

    @Test
    public void sharesThroughShareSdkAndReports() throws Exception {
        NewsDetailActivity a = open("101");
        a.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat).performClick();
        // Each share is recorded as platform|title|url; the last entry is the one just made.
        List<String> shares = UMShareAPI.get(a).shares;
        assertEquals("WEIXIN|城市夜跑路线推荐|http://wapp.newsapp.example/share/detail?articleId=101", shares.get(shares.size() - 1));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.iv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.tv_report_submit).performClick();
        // Submitting with no reason checked only toasts. After checking id 1, the dialog closes
        // once the report reply arrives.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) report.findViewById(R.id.rg_report_reasons)).check(1);
        report.findViewById(R.id.tv_report_submit).performClick();
        TestSupport.waitFor(() -> !report.isShowing());
        assertEquals("举报成功, 我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    /**
     * EventBus subscriber using the library's onEvent naming. It keeps every ArrayList event it
     * receives and is used to catch the image-mode broadcast.
     */
    public static class Sink {
        final List<ArrayList<Object>> events = new ArrayList<>();

        public void onEvent(ArrayList<Object> event) {
            events.add(event);
        }
    }

    @Test
    public void moreMenuSetsFontSizeAndImageModeReloads() throws Exception {
        login();
        NewsDetailActivity a = open("101");
        // The timer is kept so the test can later prove it was cancelled: Timer.schedule throws
        // IllegalStateException after cancel.
        Timer countdown = a.readTimer;
        a.findViewById(R.id.page_head_function).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_share_more).getVisibility());
        View slider = menu.findViewById(R.id.ssv_font_size);
        // Idling lets the dialog lay out, so the slider has a width to touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A tap at 90 % of the width picks the top font step. That stores preference 3, sets text
        // zoom 130 and loads the page again.
        float x = slider.getWidth() * 0.9f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(3, SettingsManager.getInstance().getInt(PrefKeys.FONT_SIZE, 1));
        assertEquals(130, a.newsView.webView.getSettings().getTextZoom());
        assertTrue(web(a).getLastLoadDataWithBaseURL().data.contains("城市夜跑路线推荐"));

        Sink sink = new Sink();
        EventBus.getDefault().register(sink);
        DetailNewsView before = a.newsView;
        menu.findViewById(R.id.tv_image_mode).performClick();
        // The sink is unregistered right after the click, so the captured event must have been
        // posted during it. Switching image mode also sets imageMode to 1, dismisses the menu and
        // builds a new DetailNewsView.
        EventBus.getDefault().unregister(sink);
        assertEquals(1, AppConfig.imageMode);
        assertFalse(menu.isShowing());
        assertEquals("[1, false]", sink.events.get(0).toString());
        assertTrue(a.newsView != before);
        // The reload shows reloadDialog. Waiting for it to close with zoom 130 on the new WebView
        // shows the font setting carries over.
        TestSupport.waitFor(() -> !a.reloadDialog.isShowing() && a.newsView.webView.getSettings().getTextZoom() == 130);
        assertThrows(IllegalStateException.class, () -> countdown.schedule(new TimerTask() { public void run() {} }, 1)); // stopped
        // The font preference is persistent, unlike the statics reset in setUp, so it is put back
        // here.
        SettingsManager.getInstance().putInt(PrefKeys.FONT_SIZE, 1);
    }

    @Test
    public void readRewardAfterReadTimeAndScrollPastSeventyPercent() throws Exception {
        UserInfor user = login();
        NewsDetailActivity a = open("101");
        pageFinished(a);
        TestSupport.waitFor(() -> a.commentList.getAdapter().getCount() == 3);
        a.onPause(); // away and back while the read time runs
        a.onResume();
        // 3000 of the 4000 px page is past the 70 % rule.
        scrollPage(a, 3000);
        assertTrue(a.scrolledFarEnough);
        // The reward needs both the elapsed read time and the scroll. Once granted, the ID lands
        // in rewardedArticleIds, gold is above zero and rewardRequested stays true.
        TestSupport.waitFor(() -> NewsDetailActivity.rewardedArticleIds.containsKey("101"));
        assertTrue(Integer.parseInt(user.getTask().getGold()) > 0);
        assertTrue(a.rewardRequested);
    }

    @Test
    public void readRewardConditions() throws Exception {
        // logged out: no timer
        NewsDetailActivity out = open("101");
        assertNull(out.readTimer);
        // an article without isReward: no timer
        login();
        assertNull(open("103").readTimer);
        // already rewarded in this run: no timer
        NewsDetailActivity.rewardedArticleIds.put("101", "101");
        assertNull(open("101").readTimer);
        NewsDetailActivity.rewardedArticleIds.clear();
        // cut page with the expand view: scrolling does not count; under 70 % does not count
        NewsDetailActivity a = open("101");
        pageFinished(a);
        a.newsView.expandView.setVisibility(View.VISIBLE);
        scrollPage(a, 3000);
        assertFalse(a.scrolledFarEnough);
        a.newsView.expandView.setVisibility(View.GONE);
        scrollPage(a, 2000);
        assertFalse(a.scrolledFarEnough);
        // an error lets a later tick try again
        TestSupport.offline(() -> {
            // Offline, the timer still runs out and the far scroll sends the request. Its failure
            // clears rewardRequested, so another attempt stays possible.
            TestSupport.waitFor(() -> a.timerElapsed);
            scrollPage(a, 3000);
            assertTrue(a.rewardRequested);
            TestSupport.waitFor(() -> !a.rewardRequested);
        });
        // Message 0 acts as a later tick; back online, the retry succeeds.
        a.timerHandler.sendEmptyMessage(0);
        TestSupport.waitFor(() -> NewsDetailActivity.rewardedArticleIds.containsKey("101"));
    }

    @Test
    public void imageTapOpensViewerAndTypeOneLinksOpenWebActivity() throws Exception {
        NewsDetailActivity a = open("101");
        ((NewsDetailActivity.ImageJsInterface) web(a).getJavascriptInterface("imagelistner"))
                .openImage("http://img.example/n101a.jpg,http://img.example/n101b.jpg,", "1");
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(2, viewer.getStringArrayListExtra("parameter1").size());
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, viewer).setup().get();
        assertEquals("2/2", text(show, R.id.tv_image_index));
        assertEquals("城市夜跑路线推荐", text(show, R.id.tv_image_title));

        // For this article a followed link opens WebActivity with the URL under "url". Returning
        // true means the WebView does not load the link itself.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(a.newsView.webView, "http://web.example/run"));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://web.example/run", web.getStringExtra("url"));
    }

    @Test
    public void linkRuleForOtherTypesAndBack() throws Exception {
        NewsDetailActivity a = open("112");
        WebViewClient client = web(a).getWebViewClient();
        // For article 112 the rule differs. A tel: URL becomes an ACTION_VIEW intent, an http URL
        // is loaded in the same WebView (still returning true), and "ab" returns false.
        assertTrue(client.shouldOverrideUrlLoading(a.newsView.webView, "tel:12345"));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(a.newsView.webView, "http://web.example/x"));
        assertEquals("http://web.example/x", web(a).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(a.newsView.webView, "ab"));
        // back goes back in the page first, then to MainActivity when it is not open
        web(a).setCanGoBack(true);
        // onKeyDown returns true when it consumes back by going back in the page.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web(a).getGoBackInvocations());
        web(a).setCanGoBack(false);
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
