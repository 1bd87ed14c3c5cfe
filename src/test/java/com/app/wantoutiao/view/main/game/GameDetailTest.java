/*
 * Robolectric tests cover the game detail screen and the game comment screen. For the detail, they
 * check the header, strategy rows, related games, comments, scroll-driven switches, share and
 * image taps. For the comment screen, they check the text cap, emoticons, star rating and the
 * order of send checks. A last test checks how GameRaidersAdapter picks row types. reset runs both
 * before and after each test, restoring the backend and clearing the user.
 */
package com.app.wantoutiao.view.main.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.bean.game.GameRaidersEntity;
import com.app.wantoutiao.bean.game.ViewGameBigVideo;
import com.app.wantoutiao.bean.game.ViewGameNoImg;
import com.app.wantoutiao.bean.game.ViewGameOneImg;
import com.app.wantoutiao.bean.game.ViewGameSmallVideo;
import com.app.wantoutiao.bean.game.ViewGameThreeImg;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.main.game.adapter.GameRaidersAdapter;
import com.app.wantoutiao.view.newsdetail.ImageShowActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    @Before
    @After
    public void reset() throws Exception {
        TestSupport.backend();
        UserManager.getInstance().setUserInfor(null);
    }

    /**
     * Stores a record holding only uid and nickName in the backend's users map, keyed by uid,
     * before setting a local user with the same uid.
     */
    private static void login(String uid) throws Exception {
        JsonObject record = new JsonObject();
        record.addProperty("uid", uid);
        record.addProperty("nickName", "玩家" + uid);
        TestSupport.backend().users.put(uid, record);
        UserInfor user = new UserInfor();
        user.setUid(uid);
        UserManager.getInstance().setUserInfor(user);
    }

    /**
     * Waits using peek, which leaves the intent queued, then takes it with get and checks its
     * target class. This tolerates starts that happen after the triggering call returns.
     */
    private static Intent next(Activity from, Class<?> cls) throws Exception {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Passes articleId as parameter1. A null id still builds the screen, which sendCheckOrder
     * uses.
     */
    private static <T extends Activity> T start(Class<T> cls, String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("parameter1", articleId);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Returns only once gameContent is set, since the header and row assertions need the loaded
     * content.
     */
    private static GameDetailActivity detail(String articleId) throws Exception {
        GameDetailActivity a = start(GameDetailActivity.class, articleId);
        TestSupport.waitFor(() -> a.gameContent != null);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Job 4: header, strategy rows, related games, comments, scroll switches, video window, share, back. */
    @Test
    public void gameDetail() throws Exception {
        GameDetailActivity a = detail("301");
        assertEquals("王者小队", text(a, R.id.page_head_author));
        assertEquals("王者小队", text(a, R.id.tv_game_name));
        ViewGroup raiders = a.findViewById(R.id.ll_game_raiders);
        // Strategy rows must appear in this order, each row's tag being its holder: no image, one
        // image, three images, small video, big video.
        Class<?>[] holders = {ViewGameNoImg.class, ViewGameOneImg.class, ViewGameThreeImg.class, ViewGameSmallVideo.class, ViewGameBigVideo.class};
        for (int i = 0; i < holders.length; i++) {
            assertEquals(holders[i], raiders.getChildAt(i).getTag().getClass());
        }
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.ll_game_related)).getChildCount());
        TestSupport.waitFor(() -> text(a, R.id.tv_comment_more).length() > 0);

        // Scrolling far down shows the bottom buttons and header author and switches the video.
        // Scrolling back, from old top 100000 to 0, hides both, and the switch is undone once the
        // looper runs.
        a.onScrollChanged(0, 100000, 0, 0);
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_btn_container_gone));
        assertEquals(View.VISIBLE, visibility(a, R.id.page_head_author_layout));
        assertTrue(a.videoSwitched);
        a.onScrollChanged(0, 0, 0, 100000);
        assertEquals(View.GONE, visibility(a, R.id.ll_btn_container_gone));
        assertEquals(View.GONE, visibility(a, R.id.page_head_author_layout));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!a.videoSwitched);

        a.findViewById(R.id.game_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat).performClick();
        // The last recorded share must end with the game name and the share URL for id 301. The
        // string is the assertion message, so a failure shows it.
        String shared = UMShareAPI.get(a).shares.get(UMShareAPI.get(a).shares.size() - 1);
        assertTrue(shared, shared.endsWith("|王者小队|http://service.example/share/game?id=301"));

        // Starting a video detail from inside the detail opens another GameDetailActivity with the
        // new id. Back then opens main and finishes this one.
        GameDetailActivity.startVideoDetail(a, "302", "1", 0, "王者小队");
        assertEquals("302", next(a, GameDetailActivity.class).getStringExtra("parameter1"));
        a.onBackPressed();
        next(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    /** Job 4: no content shows the error; a tap on it loads again. */
    @Test
    public void missingGameShowsErrorAndRetries() throws Exception {
        // Id 999 has no content. The retry tap shows the loading page, then the error page again
        // with its not-found text.
        GameDetailActivity a = start(GameDetailActivity.class, "999");
        TestSupport.waitFor(() -> visibility(a, R.id.error_page) == View.VISIBLE);
        a.findViewById(R.id.error_page).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.load_loading_page));
        TestSupport.waitFor(() -> visibility(a, R.id.error_page) == View.VISIBLE);
        assertEquals("游戏不存在", text(a, R.id.load_error_text));
    }

    /** Job 6: an image tap in the page shows the page's images from the tapped one, with the title. */
    @Test
    public void imageTapShowsImages() throws Exception {
        GameDetailActivity a = detail("301");
        // The URL list ends with a comma, and index "1" picks the second image. It shows as 2/2,
        // titled with the game name.
        a.new ImageJsInterface(a).openImage("http://img.example/1.jpg,http://img.example/2.jpg,", "1");
        Intent intent = next(a, ImageShowActivity.class);
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        assertEquals("王者小队", text(show, R.id.tv_image_title));
        assertEquals("2/2", text(show, R.id.tv_image_index));
    }

    /** Job 5: from the detail's comment button: cap, emoticons, stars, send; the detail adds it and re-grades. */
    @Test
    public void rateAndComment() throws Exception {
        login("g5");
        GameDetailActivity d = detail("302");
        TestSupport.waitFor(() -> text(d, R.id.tv_comment_more).length() > 0);
        // Comment rows and grade count are read before sending, so the checks after sending
        // compare against them.
        int rows = ((ViewGroup) d.findViewById(R.id.ll_comment_rows)).getChildCount();
        int graded = Integer.parseInt(d.gameContent.getGradeNum());
        d.findViewById(R.id.tv_game_comment).performClick();
        GameCommentActivity c = Robolectric.buildActivity(GameCommentActivity.class, next(d, GameCommentActivity.class)).setup().get();

        EditText edit = c.findViewById(R.id.content);
        // 250 characters are typed, but the field keeps 200.
        edit.setText(new String(new char[250]).replace('\0', '好'));
        assertEquals(200, edit.length());

        c.findViewById(R.id.iv_showbiaoqing).performClick();
        assertEquals(View.VISIBLE, visibility(c, R.id.biaoqingview));
        // The emoticon panel shows at once, but menushowLayout only after 150 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(View.VISIBLE, visibility(c, R.id.menushowLayout));

        ((ViewGroup) c.findViewById(R.id.rbv_star)).getChildAt(3).performClick();
        assertEquals(c.getString(R.string.game_four_star), text(c, R.id.tv_prompt));
        edit.setText("好玩");
        c.findViewById(R.id.tv_send).performClick();
        TestSupport.waitFor(c::isFinishing);

        assertEquals(rows + 1, ((ViewGroup) d.findViewById(R.id.ll_comment_rows)).getChildCount());
        TestSupport.waitFor(() -> text(d, R.id.tv_game_grade_num).equals((graded + 1) + "人评价"));
        ImageView fourth = (ImageView) ((ViewGroup) d.findViewById(R.id.rb_comment_scroe_gone)).getChildAt(3);
        assertEquals(R.drawable.game_star_on, shadowOf(fourth.getDrawable()).getCreatedFromResId());
    }

    /** Send checks run in order: login, empty text, no article, no rating; a login from the send sends it. */
    @Test
    public void sendCheckOrder() throws Exception {
        GameCommentActivity c = start(GameCommentActivity.class, "302");
        // Logged out, send starts login. That intent is kept so the login result can be delivered
        // at the end.
        c.findViewById(R.id.tv_send).performClick();
        Intent toLogin = next(c, PhoneLoginNewActivity.class);

        login("g6");
        c.findViewById(R.id.tv_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) c.findViewById(R.id.content)).setText("不错");
        // A second screen without parameter1, logged in and with text set, gives the failure
        // toast. It does not ask for a rating, so the article check runs before the rating check.
        GameCommentActivity noArticle = start(GameCommentActivity.class, null);
        ((EditText) noArticle.findViewById(R.id.content)).setText("不错");
        noArticle.findViewById(R.id.tv_send).performClick();
        assertEquals("评论失败 , 请稍后再试", ShadowToast.getTextOfLatestToast());

        // With text and an article but no star, only the rating check fails.
        c.findViewById(R.id.tv_send).performClick();
        assertEquals("请打分", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) c.findViewById(R.id.rbv_star)).getChildAt(3).performClick();
        shadowOf(c).receiveResult(toLogin, Activity.RESULT_OK, null); // the first tap's login sends the comment
        TestSupport.waitFor(c::isFinishing);
    }

    /** Strategy rows: "24" by thumb count (0 / 1-2 / 3+), "25" by uiType with a thumb, anything else hidden. */
    @Test
    public void raidersRowTypes() {
        // Unquoted a, b, c and d parse leniently as strings. Expected types pair with rows by
        // index, so four thumbs give 2, and "25" with uiType "3" falls to 5 like type "1".
        String[] rows = {"'24'", "'24',articleThumb:[a,b]", "'24',articleThumb:[a,b,c,d]", "'25',uiType:'0',articleThumb:[a]",
                "'25',uiType:'2',articleThumb:[a]", "'25',uiType:'0'", "'25',uiType:'3',articleThumb:[a]", "'1'"};
        List<GameRaidersEntity> list = new ArrayList<>();
        for (String row : rows) {
            list.add(new Gson().fromJson("{articleType:" + row + "}", GameRaidersEntity.class));
        }
        GameRaidersAdapter adapter = new GameRaidersAdapter(list, RuntimeEnvironment.getApplication());
        int[] types = {0, 1, 2, 3, 4, 5, 5, 5};
        for (int i = 0; i < types.length; i++) {
            // rows[i] is the assertion message, naming the row that failed.
            assertEquals(rows[i], types[i], adapter.getItemViewType(i));
        }
    }
}
