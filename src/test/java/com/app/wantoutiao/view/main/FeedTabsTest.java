/*
 * Robolectric tests cover the feed lists inside MainActivity. They check the news tab's paging
 * footer, opening rows by their type, and the logo tap that resets the list. They also cover the
 * channel switch, the video tab list, and the apprentice web page with its uid and back handling.
 * setUp reuses MainScreenTest's setup, so each test starts with three channels, the video and
 * apprentice tabs on, and no user.
 */
package com.app.wantoutiao.view.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.main.game.GameDetailActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.newsdetail.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest {

	@Before
	public void setUp() throws Exception {
		new MainScreenTest().setUp();
	}

	/** The list of the page shown, once it holds count rows (the footer not counted). */
	private static ListView list(MainActivity main, int count) throws Exception {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.fl_main_fragment_content);
		// A one-element array lets the lambda hand back the list it found, and the last visible
		// child wins. With count 10, the adapter must hold 11 items, the extra one being the
		// footer.
		ListView[] shown = new ListView[1];
		TestSupport.waitFor(() -> {
			for (int i = 0; i < content.getChildCount(); i++) {
				if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
					shown[0] = (ListView) content.getChildAt(i).findViewById(R.id.lv_feed);
				}
			}
			return shown[0] != null && shown[0].getAdapter().getCount() - 1 == count;
		});
		return shown[0];
	}

	/**
	 * Passes position as both position and id, then checks the started screen and that its
	 * parameter1 carries the expected article id.
	 */
	private static Intent open(MainActivity main, ListView lv, int position, Class<?> screen, String id) {
		lv.performItemClick(null, position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("parameter1"));
		return intent;
	}

	@Test
	public void newsTabPagesChannelsAndOpensByType() throws Exception {
		MainActivity main = MainScreenTest.open();
		ListView lv = list(main, 10);
		// Position 10 is the footer after ten rows. This same footer view is read again after
		// paging to 14 rows, when its text has changed.
		TextView footer = (TextView) lv.getAdapter().getView(10, null, lv);
		assertEquals("点击加载更多", footer.getText().toString());
		footer.performClick();
		list(main, 14);
		assertEquals("没有更多了", footer.getText().toString());
		open(main, lv, 5, VideoDetailActivity.class, "201");
		open(main, lv, 8, GameDetailActivity.class, "301");
		// The logo tap brings the list back to its first ten rows. Tapping the tab tagged 2 then
		// selects the third channel, whose list holds three rows.
		MainScreenTest.tap(main, R.id.iv_main_logo);
		list(main, 10);
		main.newsFragment.getView().findViewWithTag(2).performClick();
		assertEquals(2, main.newsFragment.getCurrentPosition());
		list(main, 3);
		open(main, lv, 0, NewsDetailActivity.class, "107");
	}

	@Test
	public void videoTabListsCategoryAndOpensVideo() throws Exception {
		MainActivity main = MainScreenTest.open();
		MainScreenTest.tap(main, R.id.main_video_btn);
		open(main, list(main, 6), 0, VideoDetailActivity.class, "201");
	}

	@Test
	public void apprenticeTabShowsPageAndGoesBackInIt() throws Exception {
		MainActivity main = MainScreenTest.open();
		// The apprentice page URL carries the logged-in uid. Changing the uid and tapping the tab
		// again reloads it ending in uid=10002.
		MainScreenTest.login();
		MainScreenTest.tap(main, R.id.main_shoutu);
		TestSupport.waitFor(() -> main.webFragment.getView() != null);
		WebView web = (WebView) main.webFragment.getView().findViewById(R.id.wv_new_web);
		assertEquals("http://web.example/apps/apprentice/acceptApprentice?uid=10001", shadowOf(web).getLastLoadedUrl());
		UserManager.getInstance().getUser().setUid("10002");
		MainScreenTest.tap(main, R.id.main_shoutu);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("uid=10002"));
		// With two history entries, back is handled inside the web page: one goBack and no exit
		// toast, after which handleBack reports false.
		shadowOf(web).pushEntryToHistory("http://web.example/apps/apprentice/acceptApprentice");
		shadowOf(web).pushEntryToHistory("http://web.example/apps/apprentice/rule");
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(main.webFragment.handleBack());
	}
}
