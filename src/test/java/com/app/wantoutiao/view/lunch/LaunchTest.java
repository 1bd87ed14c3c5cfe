/*
 * Robolectric tests cover the launch screen's paths. A first launch hands off to the welcome guide
 * and then opens main once. Later launches save the start-up config, show the start image and
 * count down to main. An offline start falls back to the saved image URL, and a push intent opens
 * an article. Splash ads are gated by day and ratio, and channels reload when the stored channel
 * version differs. Each test starts from TestSupport.backend() and a logged-out user.
 */
package com.app.wantoutiao.view.lunch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.app.utils.util.DeviceUtil;
import com.app.utils.util.StringUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.bean.config.ChannelItem;
import com.app.wantoutiao.helper.ShareHelper2;
import com.app.wantoutiao.manager.ActionReporter;
import com.app.wantoutiao.manager.ChannelStore;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.baidu.mobads.SplashAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.app.wantoutiao.api.PrefKeys.*;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	static SettingsManager prefs() {
		return SettingsManager.getInstance();
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.backend();
		UserManager.getInstance().setUserInfor(null);
	}

	/**
	 * Controllers of every launch built through later(), kept so tearDown can pause each one.
	 * Launches built directly with Robolectric are not in this list.
	 */
	private final List<ActivityController<LunchActivity>> opened = new ArrayList<>();

	/**
	 * Sets FIRST_LAUNCH to false before building, so the launch skips the guide. A test may call
	 * this several times, and each call returns the newest activity.
	 */
	private LunchActivity later() {
		prefs().putBoolean(FIRST_LAUNCH, false);
		opened.add(Robolectric.buildActivity(LunchActivity.class).setup());
		return opened.get(opened.size() - 1).get();
	}

	/** Stops the countdown Timers, else they tick on into later tests. */
	@After
	public void tearDown() {
		opened.forEach(ActivityController::pause);
	}

	/**
	 * Takes the next started intent off the shadow's queue, so a second call sees the one after it
	 * or null. Returns the target class name so it can be compared with getName().
	 */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsGuideAndOpensMainOnce() throws Exception {
		// FIRST_LAUNCH is not set here, so its default makes this a first launch. The activity
		// starts the welcome screen and finishes itself.
		LunchActivity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
		Intent welcome = shadowOf(lunch).getNextStartedActivity();
		assertTrue(lunch.isFinishing());
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		assertFalse(prefs().getBoolean(FIRST_LAUNCH, true));
		// The test waits for CHANNEL_VERSION to reach "3" before checking the four channels and
		// the register reward written from the same config.
		TestSupport.waitFor(() -> "3".equals(prefs().getString(CHANNEL_VERSION, "")));
		assertEquals(4, ChannelStore.getInstance().getChannels().size());
		assertEquals("2.5", prefs().getString(REG_REWARD, ""));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) w.findViewById(R.id.viewPager);
		w.findViewById(R.id.welcome_page_first).performClick();
		assertEquals(1, pager.getCurrentItem());
		w.findViewById(R.id.welcome_page_two).performClick();
		assertEquals(2, pager.getCurrentItem());
		// Turning the first two pages starts nothing. Main opens only after three seconds of
		// looper time.
		assertNull(next(w));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), next(w));
		// Once main has been started, a click on the last page starts nothing more, which is the
		// "once" in the test name.
		w.findViewById(R.id.welcome_page_three).performClick();
		assertNull(next(w));
	}

	@Test
	public void laterLaunchSavesConfigShowsImageAndCountsDown() throws Exception {
		LunchActivity lunch = later();
		// The white background is the sign the start-up config was applied. The saved prefs, share
		// key and reporter article id are checked only after it.
		TestSupport.waitFor(() -> ((ColorDrawable) lunch.startImageLayout.getBackground()).getColor() == 0xFFFFFFFF);
		assertEquals("http://cdn.example/img/start.png", prefs().getString(START_IMAGE_URL, ""));
		assertEquals("feed_2", prefs().getString(PRELOAD_AD_STYLE2, ""));
		assertEquals("20261201", prefs().getString(SPLASH_SERIAL_ID, ""));
		assertTrue(prefs().getBoolean(SHOW_VIDEO, false));
		assertEquals("appid", ShareHelper2.shareKey);
		assertEquals("103", ActionReporter.getInstance().report(lunch, "1").getArticleId());
		// Back returns true here, yet the launch still goes on to count down, finish and open main
		// below.
		assertTrue(lunch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		TestSupport.waitFor(() -> lunch.countdown < 3);
		// Either the countdown has ended or the skip text shows the remaining seconds; for
		// example, a countdown of 2 must show "2s".
		assertTrue(lunch.countdown == 0 || lunch.skipText.getText().toString().contains(lunch.countdown + "s"));
		TestSupport.waitFor(lunch::isFinishing);
		assertEquals(MainActivity.class.getName(), next(lunch));
	}

	@Test
	public void failedStartUpShowsSavedImage() throws Exception {
		// A URL saved by an earlier run. With the network off, the test reads this URL back from
		// app_start_img's image_loader_url tag.
		prefs().putString(START_IMAGE_URL, "http://cdn.example/img/saved.png");
		TestSupport.offline(() -> {
			View image = later().findViewById(R.id.app_start_img);
			TestSupport.waitFor(() -> "http://cdn.example/img/saved.png".equals(image.getTag(R.id.image_loader_url)));
		});
	}

	@Test
	public void pushIntentOpensArticleInsteadOfMain() {
		prefs().putBoolean(FIRST_LAUNCH, false);
		Intent push = new Intent(RuntimeEnvironment.getApplication(), LunchActivity.class)
				.putExtra("parameter1", "101").putExtra("parameter2", "1").putExtra("push_type", "news");
		// The extra pause and resume cycle runs before the started intent is read.
		LunchActivity lunch = Robolectric.buildActivity(LunchActivity.class, push).setup().pause().resume().get();
		Intent opened = shadowOf(lunch).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("101", opened.getStringExtra("parameter1"));
		assertTrue(lunch.isFinishing());
	}

	@Test
	public void splashAdOnlyOnSameDayAndWithinRatio() throws Exception {
		TestSupport.offline(() -> {
			// The first launch with ratio "1" shows no skip text and records today's day in
			// LAST_DAY. Ratio "0" also shows none. Only the third launch, on the same day with
			// ratio "1", shows ad1.
			prefs().putString(SPLASH_AD_JSON, "{\"\":\"ad1\",\"adType\":\"9\"}");
			prefs().putString(AD_RATIO, "1");
			assertEquals(View.GONE, later().skipText.getVisibility());
			assertEquals(StringUtil.getCurrentTime("dd"), prefs().getString(LAST_DAY, ""));
			prefs().putString(AD_RATIO, "0");
			assertEquals(View.GONE, later().skipText.getVisibility());
			prefs().putString(AD_RATIO, "1");
			LunchActivity ad = later();
			assertEquals("ad1", SplashAd.shown.get(SplashAd.shown.size() - 1));
			// Tapping skip on the splash ad goes straight to main.
			ad.skipText.performClick();
			assertEquals(MainActivity.class.getName(), next(ad));
		});
	}

	@Test
	public void channelsReloadOnlyWhenVersionChanged() throws Exception {
		// Seeds one stored channel and marks the saved app version as current, so only
		// CHANNEL_VERSION decides whether the channels reload.
		List<ChannelItem> old = new Gson().fromJson("[{id:'9'}]", new TypeToken<List<ChannelItem>>() {}.getType());
		ChannelStore.getInstance().saveChannels(old);
		prefs().putString(SAVED_APP_VERSION, DeviceUtil.getVersion());
		prefs().putString(CHANNEL_VERSION, "3");
		later();
		// START_IMAGE_URL being set shows the config arrived. The sleep and idle give any channel
		// reload time to land before the check that the single seeded channel remains.
		TestSupport.waitFor(() -> !prefs().getString(START_IMAGE_URL, "").isEmpty());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ChannelStore.getInstance().getChannels().size());
		// With "2" stored, the backend's "3" differs, so the next launch replaces the channels
		// with the backend's four.
		prefs().putString(CHANNEL_VERSION, "2");
		later();
		TestSupport.waitFor(() -> "3".equals(prefs().getString(CHANNEL_VERSION, "")));
		assertEquals(4, ChannelStore.getInstance().getChannels().size());
	}
}
