/*
 * Robolectric tests cover MainActivity's bottom tabs and start-up behavior. They check which tabs
 * show from settings, and the login gate on the apprentice tab and the top-right action. They also
 * cover the new-user bonus dialog, the two-step guide and the double-back exit. Other tests check
 * results that return to news or rebuild the news fragment, plus the version and phone-permission
 * dialogs. open, login and tap are static for reuse by FeedTabsTest, which also calls setUp.
 */
package com.app.wantoutiao.view.main;

import static com.app.wantoutiao.api.PrefKeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.bean.config.ChannelItem;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.manager.ChannelStore;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.home.NewsFragment;
import com.app.wantoutiao.view.main.game.GameDownloadActivity;
import com.app.wantoutiao.view.main.topic.PostSendActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	static SettingsManager prefs() {
		return SettingsManager.getInstance();
	}

	/** Three channels, the video and apprentice tabs on, logged out. */
	@Before
	public void setUp() throws Exception {
		TestSupport.backend();
		prefs().putBoolean(SHOW_VIDEO, true);
		prefs().putBoolean(SHOW_PRENTICE, true);
		UserManager.getInstance().setUserInfor(null);
		// Gson's fromJson on a String reads unquoted keys leniently. The three channels give tab
		// positions 0 to 2.
		ChannelStore.getInstance().saveChannels(new Gson().<List<ChannelItem>>fromJson("[{id:'1',name:'推荐'},{id:'2',name:'生活'},{id:'3',name:'人文'}]",
				new TypeToken<List<ChannelItem>>() {}.getType()));
	}

	static void login() {
		// Replaces the current user. The uid and tansImg are what the apprentice URL and the
		// composer's tansImg extra are checked against.
		UserManager.getInstance().setUserInfor(new Gson().fromJson("{uid:'10001',tansImg:'http://cdn.example/t.png'}", UserInfor.class));
	}

	static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Consumes the next started intent, so each assertion sees a newer one or null.
	 */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/**
	 * Looks among dialogs still showing. With a null title, it matches any dialog containing
	 * viewId; otherwise it matches an AlertDialog with exactly that title and ignores viewId. The
	 * last match wins.
	 */
	private static Dialog shown(int viewId, String title) throws Exception {
		Dialog[] found = new Dialog[1];
		TestSupport.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && (title == null ? d.findViewById(viewId) != null
						: d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void tabsFollowConfigAndGateLogin() {
		MainActivity main = open();
		assertEquals(View.GONE, main.findViewById(R.id.main_my_btn).getVisibility());
		tap(main, R.id.main_video_btn);
		assertEquals(1, main.pagerAdapter.getCurrentIndex());
		assertTrue(main.findViewById(R.id.main_video_btn).isSelected());
		// Logged out, the apprentice tab starts login and leaves index 1 selected. After login,
		// the same tap switches to index 2.
		tap(main, R.id.main_shoutu);
		assertEquals(PhoneLoginNewActivity.class.getName(), next(main));
		assertEquals(1, main.pagerAdapter.getCurrentIndex());
		login();
		tap(main, R.id.main_shoutu);
		assertEquals(2, main.pagerAdapter.getCurrentIndex());
		tap(main, R.id.main_news_btn);
		assertEquals(0, main.pagerAdapter.getCurrentIndex());
		// A second tap on the already selected news tab starts an animation on newsImage rather
		// than changing the index.
		tap(main, R.id.main_news_btn);
		assertNotNull(main.newsImage.getAnimation());
	}

	@Test
	public void noTabShownCollapsesBar() {
		// With both optional tabs off, the bar is invisible and its height is 0, so it takes no
		// space.
		prefs().putBoolean(SHOW_VIDEO, false);
		prefs().putBoolean(SHOW_PRENTICE, false);
		View bar = open().findViewById(R.id.main_bottom);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertEquals(0, bar.getLayoutParams().height);
	}

	@Test
	public void newUserBonusText() throws Exception {
		// A non-numeric reward shows ¥1.0, and a numeric one shows its own value. An empty reward
		// hides the amount, and there the register button closes the dialog and starts login.
		for (String[] c : new String[][]{{"abc", "¥1.0"}, {"2.5", "¥2.5"}}) {
			prefs().putString(REG_REWARD, c[0]);
			open();
			Dialog d = shown(R.id.tv_bounds, null);
			assertEquals(c[1], ((TextView) d.findViewById(R.id.tv_bounds)).getText().toString());
			d.findViewById(R.id.iv_cancel).performClick();
			assertFalse(d.isShowing());
		}
		prefs().putString(REG_REWARD, "");
		MainActivity main = open();
		Dialog d = shown(R.id.tv_bounds, null);
		assertEquals(View.GONE, d.findViewById(R.id.tv_bounds).getVisibility());
		d.findViewById(R.id.tv_register).performClick();
		assertFalse(d.isShowing());
		assertEquals(PhoneLoginNewActivity.class.getName(), next(main));
	}

	@Test
	public void startupShowsGuideHiddenInTwoStepsAndLoadsData() throws Exception {
		MainActivity main = open();
		View bg = main.findViewById(R.id.fl_guide_bg);
		assertEquals(View.GONE, bg.getVisibility());
		// The guide appears only after 500 ms of looper time. The first tap hides the search hint
		// while the background stays, and the second tap hides the background.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_guide_search).getVisibility());
		bg.performClick();
		assertEquals(View.GONE, main.findViewById(R.id.iv_guide_search).getVisibility());
		assertEquals(View.VISIBLE, bg.getVisibility());
		bg.performClick();
		assertEquals(View.GONE, bg.getVisibility());
		// Start-up also stores the banner list under bannerListKey, checked here by the article id
		// it holds.
		TestSupport.waitFor(() -> prefs().getString(bannerListKey, "").contains("\"articleId\":\"101\""));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity main = open();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// The first back only shows the toast. After 2.1 real seconds, the next back counts as a
		// new first press, and only the back right after it finishes.
		Thread.sleep(2100);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void resultsReturnToNewsAndRebuildKeepingChannel() {
		MainActivity main = open();
		tap(main, R.id.main_video_btn);
		// A login result brings the pager back from the video tab to news.
		main.onActivityResult(MainActivity.REQUEST_LOGIN, Activity.RESULT_OK, null);
		assertEquals(0, main.pagerAdapter.getCurrentIndex());
		main.newsFragment.setCurrentPosition(2);
		NewsFragment old = main.newsFragment;
		// A reload result replaces the news fragment. After the looper runs, the old one is no
		// longer added and the new one keeps channel position 2 with its tab selected.
		main.onActivityResult(MainActivity.REQUEST_RELOAD, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(old.isAdded());
		assertEquals(2, main.newsFragment.getCurrentPosition());
		assertTrue(main.newsFragment.getView().findViewWithTag(2).isSelected());
	}

	@Test
	public void versionDialogAndPhonePermissionPrompt() throws Exception {
		// With the prompt flag on, the version dialog shows first. After a second of looper time
		// the permission dialog appears, and its positive button requests READ_PHONE_STATE.
		prefs().putBoolean(PHONE_PERMISSION_PROMPT, true);
		MainActivity main = open();
		assertEquals("新增视频频道, 修复已知问题", shadowOf((AlertDialog) shown(0, "发现新版本 1.2.0")).getMessage().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		((AlertDialog) shown(0, "权限申请")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.permission.READ_PHONE_STATE", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void topRightActionOpensComposerOrGames() {
		MainActivity main = open();
		// On the video tab, the top-right action needs login, and after login it opens the
		// composer with the user's tansImg. On the apprentice tab, it opens the game download
		// screen.
		tap(main, R.id.main_video_btn);
		tap(main, R.id.iv_main_action);
		assertEquals(PhoneLoginNewActivity.class.getName(), next(main));
		login();
		tap(main, R.id.iv_main_action);
		Intent post = shadowOf(main).getNextStartedActivity();
		assertEquals("http://cdn.example/t.png", post.getStringExtra("tansImg"));
		assertNotNull(Robolectric.buildActivity(PostSendActivity.class, post).setup().get().findViewById(R.id.et_post_content));
		tap(main, R.id.main_shoutu);
		tap(main, R.id.iv_main_action);
		Intent games = shadowOf(main).getNextStartedActivity();
		assertEquals(GameDownloadActivity.class.getName(), games.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(GameDownloadActivity.class, games).setup().get().isFinishing());
	}
}
