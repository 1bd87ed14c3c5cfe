/*
 * Robolectric tests for VideoDetailActivity. Each test opens a video by ID (parameter1, with
 * parameter2 "1") and waits until the title is filled from the detail reply. It then checks the
 * native player, the web player, the series and related lists, praise, collect, comments,
 * orientation and the read reward. The controller field always holds the controller of the last
 * activity built, so pause, destroy and configuration changes go to that one. Only the 201 and 203
 * streams are registered with ShadowMediaPlayer, so those reach the playing state; 202 and 204 use
 * the web player, and 205 and 206 fail with toasts.
 */
package com.app.wantoutiao.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.util.DisplayUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.custom.view.dialog.ReportDialog;
import com.app.wantoutiao.data.PraiseSync;
import com.app.wantoutiao.helper.CollectManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.videoplayer.JCVideoPlayerStandard;
import com.app.wantoutiao.videoplayer.PlayerController;
import com.app.wantoutiao.videoplayer.PlayerManager;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.custom.view.web.CustomWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    /**
     * Replaced by every open call and by loadErrorShowsRetry.
     */
    private ActivityController<VideoDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        UserManager.getInstance().setUserInfor(null);
        for (String id : new String[]{"201", "203"}) {
            // ShadowMediaPlayer only plays sources it knows. Each stream gets 60000 ms of media
            // and a prepare delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://service.example/video/" + id + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    private VideoDetailActivity open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity a = controller.get();
        // The title fills in only when the detail reply arrives, so a non-empty title marks a
        // loaded page.
        TestSupport.waitFor(() -> text(a, R.id.tv_title).length() > 0);
        return a;
    }

    private VideoDetailActivity open(String id) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("parameter1", id).putExtra("parameter2", "1"));
    }

    private static UserInfor login() {
        UserInfor user = new UserInfor();
        user.setUid("10002");
        UserManager.getInstance().setUserInfor(user);
        return user;
    }

    private static String iconToast() {
        // Collect toasts use a custom view whose second child holds the message text.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString();
    }

    private static String text(VideoDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JCVideoPlayerStandard player(VideoDetailActivity a) {
        return (JCVideoPlayerStandard) a.findViewById(R.id.vps_videoplayer);
    }

    private static void playing(VideoDetailActivity a) throws Exception {
        TestSupport.waitFor(() -> player(a).currentState == JCVideoPlayerStandard.STATE_PLAYING);
    }

    private static void tapRow(ListView list, int position) {
        // performItemClick with a fresh row view runs the list's item listener without needing the
        // list laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static boolean marked(ListView list, int position) {
        // A fresh view from the adapter reflects its current choice; a row counts as marked when
        // its title view is selected.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.tv_related_title).isSelected();
    }

    @Test
    public void watchShowsHeaderPlaysAndResumesSavedPosition() throws Exception {
        VideoDetailActivity a = open("201");
        assertEquals("山间小路骑行记", text(a, R.id.tv_title));
        assertEquals("2026-12-10 09:30", text(a, R.id.tv_time));
        // The play count is only checked to be above 1520, so opening the video may raise it.
        assertTrue(Integer.parseInt(text(a, R.id.tv_playcount)) > 1520);
        assertEquals("36", text(a, R.id.tv_zan));
        assertEquals(View.GONE, a.findViewById(R.id.lv_loadview).getVisibility());
        playing(a);
        // With a direct stream the web player's view is not in the hierarchy at all.
        assertNull(a.findViewById(R.id.rl_web_player));

        // start passes a 5000 ms start position. Once playing, the shared PlayerManager's
        // MediaPlayer is at or past it.
        VideoDetailActivity.start(a, "203", "1", 5000, "http://service.example/video/203.mp4", "第三集", "");
        VideoDetailActivity b = open(shadowOf(a).getNextStartedActivity());
        playing(b);
        assertTrue(PlayerManager.getInstance().mediaPlayer.getCurrentPosition() >= 5000);
        // Only the latest controller is held, so this destroys b.
        controller.destroy();
    }

    @Test
    public void loadErrorShowsRetry() throws Exception {
        // Built directly, because open would wait for a title that an error never fills.
        controller = Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("parameter1", "999")).setup();
        VideoDetailActivity a = controller.get();
        TestSupport.waitFor(() -> a.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
        assertEquals("视频不存在或已删除", text(a, R.id.load_error_text));
        a.findViewById(R.id.error_page).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.load_loading_page).getVisibility());
        TestSupport.waitFor(() -> a.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
    }

    @Test
    public void urlStatusPicksThePlayer() throws Exception {
        // IDs 202 and 204 carry a page URL, so the web player loads it and the native player
        // hides.
        for (String id : new String[]{"202", "204"}) {
            VideoDetailActivity a = open(id);
            assertEquals(View.VISIBLE, a.findViewById(R.id.rl_web_player).getVisibility());
            assertEquals(View.GONE, player(a).getVisibility());
            assertEquals("http://web.example/video/" + id + ".html", shadowOf((CustomWebView) a.findViewById(R.id.video_webview)).getLastLoadedUrl());
        }
        VideoDetailActivity a = open("203");
        playing(a);
        assertNull(a.findViewById(R.id.rl_web_player));

        open("205");
        // 205 has no link and only toasts.
        assertTrue(ShadowToast.showedToast("没有获取到视频链接,无法播放"));
        VideoDetailActivity unknown = open("206");
        assertTrue(ShadowToast.showedToast("视频类型无法播放,请升级版本"));
        // 206 has a type this version cannot play: it toasts, finishes and starts MainActivity.
        assertTrue(unknown.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seriesRelatedAndMorePanelSwitchInPlace() throws Exception {
        VideoDetailActivity a = open("201");
        ListView series = (ListView) a.findViewById(R.id.lv_collectlist);
        ListView related = (ListView) a.findViewById(R.id.lv_aboutlist);
        assertEquals(3, series.getAdapter().getCount());
        assertEquals(3, related.getAdapter().getCount());
        assertTrue(marked(series, 0));

        // Row 2 switches the video in place. The mark moves from row 0 to row 2, and related row 1
        // becomes marked too.
        tapRow(series, 2);
        TestSupport.waitFor(() -> text(a, R.id.tv_title).equals("骑行记 第三集: 进城"));
        assertTrue(marked(series, 2));
        assertFalse(marked(series, 0));
        assertTrue(marked(related, 1));

        a.findViewById(R.id.tv_read_all).performClick();
        View panel = a.findViewById(R.id.fl_more_video);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("骑行记", text(a, R.id.tv_morevideo_setnum_update));
        // The panel's list appears only after its data loads, so both the view and its adapter are
        // polled.
        TestSupport.waitFor(() -> a.findViewById(R.id.lv_morevideo) != null && ((ListView) a.findViewById(R.id.lv_morevideo)).getAdapter() != null);
        ListView more = (ListView) a.findViewById(R.id.lv_morevideo);
        int row = 0;
        // The row for 201 is searched by ID rather than assumed at a fixed position.
        while (!((NewsEntity) more.getAdapter().getItem(row)).getArticleId().equals("201")) {
            row++;
        }
        tapRow(more, row);
        TestSupport.waitFor(() -> text(a, R.id.tv_title).equals("山间小路骑行记"));
        a.findViewById(R.id.iv_morevideo_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void collectIsKeptOnTheDevice() throws Exception {
        VideoDetailActivity a = open("203");
        a.findViewById(R.id.iv_collect).performClick();
        assertEquals("收藏成功", iconToast());
        // Collect state lives on the device in CollectManager. A second activity for 203 therefore
        // starts with tag TRUE, and its tap removes the entry.
        assertTrue(CollectManager.getInstance().isCollected("203"));

        VideoDetailActivity b = open("203");
        assertEquals(Boolean.TRUE, b.findViewById(R.id.iv_collect).getTag());
        b.findViewById(R.id.iv_collect).performClick();
        assertEquals("取消收藏", iconToast());
        assertFalse(CollectManager.getInstance().isCollected("203"));
    }

    @Test
    public void praiseTogglesCountAndIsNotRepeated() throws Exception {
        VideoDetailActivity a = open("202");
        assertEquals("0", text(a, R.id.tv_zan));
        // The first praise raises 0 to 1, selects the count and records the praise in PraiseSync.
        a.findViewById(R.id.fl_laud_container).performClick();
        assertEquals("1", text(a, R.id.tv_zan));
        assertTrue(a.findViewById(R.id.tv_zan).isSelected());
        assertTrue(PraiseSync.getInstance().isPraised("202", true));

        // The server counted it; an already praised video can't be praised again.
        VideoDetailActivity b = open("202");
        TestSupport.waitFor(() -> text(b, R.id.tv_zan).equals("1"));
        // b learns the praised state from the reply and disables the control, so its tap leaves
        // the count at 1.
        assertFalse(b.findViewById(R.id.tv_zan).isEnabled());
        b.findViewById(R.id.fl_laud_container).performClick();
        assertEquals("1", text(b, R.id.tv_zan));

        // A second tap on the first page removes it (operateType 1): count back to 0, never below.
        a.findViewById(R.id.fl_laud_container).performClick();
        assertEquals("0", text(a, R.id.tv_zan));
        assertFalse(PraiseSync.getInstance().isPraised("202", true));
        VideoDetailActivity c = open("202");
        assertEquals("0", text(c, R.id.tv_zan));
    }

    @Test
    public void shareReportAndCommentAddsToTheCount() throws Exception {
        login();
        VideoDetailActivity a = open("203");
        assertEquals("1", text(a, R.id.tv_commentSum));
        a.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat).isShown());
        a.findViewById(R.id.iv_report).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReportDialog);
        a.findViewById(R.id.tv_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("好看");
        input.findViewById(R.id.tv_comment_send).performClick();
        TestSupport.waitFor(() -> text(a, R.id.tv_commentSum).equals("2"));

        ListView list = (ListView) a.findViewById(R.id.prlv_listview);
        // The comment button moves the list to position 1; a second tap returns it to 0. Each idle
        // runs the posted scroll.
        a.findViewById(R.id.newsDetail_comment_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getFirstVisiblePosition());
        a.findViewById(R.id.newsDetail_comment_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getFirstVisiblePosition());
        // A fresh activity reads 2 from its reply, so the comment was counted in the detail data.
        assertEquals("2", text(open("203"), R.id.tv_commentSum)); // reopened
    }

    @Test
    public void fullscreenTurnsTheWebPlayer() throws Exception {
        VideoDetailActivity a = open("204");
        a.findViewById(R.id.view_fullscreen).performClick();
        // The click only requests landscape. The layout switch happens on the configuration
        // change, which the controller delivers. The menu and list then hide, and the play area
        // takes MATCH_PARENT (-1).
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        assertEquals(View.GONE, a.findViewById(R.id.bottom_menu_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.prlv_listview).getVisibility());
        assertEquals(-1, a.findViewById(R.id.fl_paly_layout).getLayoutParams().height);

        // In landscape, back requests portrait instead of finishing.
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(port);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_menu_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.prlv_listview).getVisibility());
        // The play area returns to a 560:315 box: a 1080 px wide screen gives 1080 * 315 / 560 =
        // 607 px after integer division.
        assertEquals(DisplayUtil.getScreenWidth() * 315 / 560, a.findViewById(R.id.fl_paly_layout).getLayoutParams().height);
    }

    @Test
    public void webPlayerEarnsTheReadRewardOnce() throws Exception {
        UserInfor user = login();
        open("202");
        controller.pause().resume(); // away and back while the time runs
        TestSupport.waitFor(() -> VideoDetailActivity.rewardedArticles.containsKey("202"));
        assertTrue(Integer.parseInt(user.getTask().getGold()) >= 10);
        VideoDetailActivity a = open("204"); // 30 s: a switch to another video stops its countdown
        // The old Timer is kept: scheduling on a cancelled Timer throws IllegalStateException,
        // which proves the switch cancelled it.
        Timer countdown = a.rewardTimer;
        // Tapping a related row switches video in place and replaces rewardTimer.
        tapRow((ListView) a.findViewById(R.id.lv_aboutlist), 0);
        TestSupport.waitFor(() -> a.rewardTimer != countdown);
        assertThrows(IllegalStateException.class, () -> countdown.schedule(new TimerTask() { public void run() {} }, 1));
    }

    @Test
    public void lifecycleAndSharedPlayerCalls() throws Exception {
        VideoDetailActivity a = open("201");
        JCVideoPlayerStandard player = player(a);
        playing(a);
        // GameDetailActivity's and MainActivity's calls act on this player.
        PlayerController.pausePlayback();
        assertEquals(JCVideoPlayerStandard.STATE_PAUSE, player.currentState);
        a.findViewById(R.id.player_start).performClick();
        assertEquals(JCVideoPlayerStandard.STATE_PLAYING, player.currentState);
        // A tiny window moves the player into the content root. Back first puts it back into the
        // play layout and does not finish.
        player.startTinyWindow(null);
        assertEquals(a.findViewById(android.R.id.content), player.getParent());
        a.onBackPressed();
        assertEquals(a.findViewById(R.id.fl_paly_layout), player.getParent());
        assertFalse(a.isFinishing());
        controller.pause();
        // Pausing the activity resets the native player to STATE_NORMAL.
        assertEquals(JCVideoPlayerStandard.STATE_NORMAL, player.currentState);

        VideoDetailActivity w = open("202");
        CustomWebView web = (CustomWebView) w.findViewById(R.id.video_webview);
        // With the web player, pause and resume reach the WebView. Back from 202 finishes and
        // starts MainActivity.
        controller.pause();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
        w.onBackPressed();
        assertTrue(w.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }
}
