/*
 * Exercises the download button of game rows against the stub backend: each test binds a
 * DownProgressView through GameRankAdapter, taps it and waits on the main looper until its label,
 * progress bar, stored size, written APK or started intent show the expected state. A slow route
 * sends a quarter of its bytes and then blocks on a latch, so tests can look at a download midway,
 * pause it, or hold two downloads open while a third is queued.
 */
package com.app.wantoutiao.custom.components.downandupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.download.util.DownloadFileUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.api.FeatureFlags;
import com.app.wantoutiao.bean.game.GameCenterEntity;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.view.main.game.GameDownloadActivity;
import com.app.wantoutiao.view.main.game.adapter.GameRankAdapter;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownProgressViewTest {
	/**
	 * Filled in setUp with a repeating a-z pattern; sent as 1000 and then 3000 bytes, so the first
	 * part reads as 25%.
	 */
	private static final byte[] SLOW = new byte[4000];
	/**
	 * Volatile because the server thread awaits it while setUp replaces it for each test.
	 */
	private static volatile CountDownLatch gate;
	/**
	 * Numbers the games so each one built here has its own id, title, URL and package.
	 */
	private static int seq;
	private Application app;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < SLOW.length; i++) SLOW[i] = (byte) ('a' + i % 26);
		gate = new CountDownLatch(1);
		// a server that ignores Range: sends 1000 bytes, then the rest once the gate opens
		TestSupport.backend().rawRoute("/download/slow.apk", ex -> {
			ex.sendResponseHeaders(200, SLOW.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(SLOW, 0, 1000);
				out.flush();
				gate.await(10, TimeUnit.SECONDS);
				out.write(SLOW, 1000, 3000);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		});
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Opening the latch lets a handler still blocked by this test finish instead of waiting
		// out its ten seconds.
		gate.countDown();
	}

	private static GameCenterEntity game(String file) {
		int id = ++seq;
		// The id in the query keeps each game's download address distinct; service.example reaches
		// the stub through the proxy TestSupport sets.
		return new Gson().fromJson("{\"articleId\":\"g" + id + "\",\"articleTitle\":\"游戏" + id + "\",\"appUrl\":\"http://service.example/download/"
				+ file + "?id=" + id + "\",\"packageName\":\"com.example.game" + id + "\",\"appSize\":\"4KB\"}", GameCenterEntity.class);
	}

	/** the button of a ranking row showing the game */
	private DownProgressView row(GameCenterEntity g) {
		// A fresh adapter row for the same game is a second button bound to whatever download
		// already exists for it.
		View v = new GameRankAdapter(new ArrayList<>(Collections.singletonList(g)), activity).getView(0, null, new FrameLayout(activity));
		return (DownProgressView) v.findViewById(R.id.game_download);
	}

	private static TextView prompt(View b) {
		return (TextView) b.findViewById(R.id.tv_prompt);
	}

	private static String text(View b) {
		return prompt(b).getText().toString();
	}

	private static int bar(View b) {
		return ((ProgressBar) b.findViewById(R.id.down_progress)).getProgress();
	}

	private String str(int res) {
		return app.getString(res);
	}

	private static File apk(GameCenterEntity g) {
		// The finished file lives at rootPath plus apkDir plus g.getIPath() plus ".apk".
		return new File(FeatureFlags.rootPath + FeatureFlags.apkDir + g.getIPath() + ".apk");
	}

	private static byte[] served() throws IOException {
		return Files.readAllBytes(new File("stubs/backend/data/game.apk").toPath());
	}

	private void waitInstall(View b) throws InterruptedException {
		TestSupport.waitFor(() -> text(b).equals(str(R.string.game_go_install)));
	}

	@Test
	public void tapDownloadsWithProgressAndASecondButtonFollows() throws Exception {
		GameCenterEntity g = game("slow.apk");
		DownProgressView a = row(g);
		a.performClick();
		// 1000 of 4000 bytes have arrived: the label reads 25% and the size stored under the
		// game's tag is the full 4000.
		TestSupport.waitFor(() -> text(a).equals("25%"));
		assertEquals(25, bar(a));
		assertEquals(4000L, SettingsManager.getInstance().getLong(g.getITag(), 0L));
		// The new button shows the running 25% at once, with no tap of its own.
		DownProgressView b = row(g); // bound while downloading
		assertEquals("25%", text(b));
		gate.countDown();
		// Opening the latch releases the remaining 3000 bytes; both buttons then reach the install
		// label.
		waitInstall(b);
		waitInstall(a);
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
		assertNull(shadowOf(app).getNextStartedActivity()); // one installer for both buttons
		assertArrayEquals(SLOW, Files.readAllBytes(apk(g).toPath()));
	}

	@Test
	public void tapPausesAndResumeStartsOverWhereRangeIsIgnored() throws Exception {
		GameCenterEntity g = game("slow.apk");
		DownProgressView b = row(g);
		b.performClick();
		TestSupport.waitFor(() -> text(b).equals("25%"));
		// The second tap pauses; opening the latch lets the stalled reply end so the paused state
		// settles.
		b.performClick();
		gate.countDown();
		TestSupport.waitFor(() -> text(b).equals(str(R.string.game_down_continue)));
		assertEquals(25, bar(b));
		assertEquals("PAUSE", DownloadManager.getInstance().getStatus(g.getITag()));
		// Because the server ignores Range, resuming must start the file over; the final bytes
		// equal SLOW with nothing repeated.
		b.performClick();
		waitInstall(b);
		assertArrayEquals(SLOW, Files.readAllBytes(apk(g).toPath()));
	}

	@Test
	public void failedDownloadEndsPaused() throws Exception {
		// The download of missing.apk fails, and the button ends on the continue label.
		DownProgressView b = row(game("missing.apk"));
		b.performClick();
		TestSupport.waitFor(() -> text(b).equals(str(R.string.game_down_continue)));
	}

	@Test
	public void boundToATempFileShowsPausedAndTapResumesFromItsBytes() throws Exception {
		GameCenterEntity g = game("game.apk");
		byte[] all = served();
		// A temp file with the first half as 'x' bytes, plus the full length stored under the tag,
		// looks like a download paused at 50%.
		byte[] kept = new byte[all.length / 2];
		Arrays.fill(kept, (byte) 'x');
		File temp = new File(FeatureFlags.rootPath + FeatureFlags.apkDir + DownloadFileUtil.getFileName(g.getITag(), true));
		temp.getParentFile().mkdirs();
		Files.write(temp.toPath(), kept);
		SettingsManager.getInstance().putLong(g.getITag(), all.length);
		DownProgressView b = row(g);
		assertEquals(str(R.string.game_down_continue), text(b));
		assertEquals(50, bar(b));
		b.performClick();
		waitInstall(b);
		// The result keeps the temp file's 'x' half followed by the served bytes, which shows the
		// resume requests only the rest and appends it.
		byte[] expected = all.clone();
		System.arraycopy(kept, 0, expected, 0, kept.length);
		assertArrayEquals(expected, Files.readAllBytes(apk(g).toPath()));
	}

	@Test
	public void finishedDownloadGoesToTheInstallerAndATapInstallsIt() throws Exception {
		GameCenterEntity g = game("game.apk");
		DownProgressView b = row(g);
		b.performClick();
		waitInstall(b);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The installer intent points at the final APK path, and the file matches the served
		// game.apk byte for byte.
		assertEquals(apk(g).getPath(), intent.getData().getPath());
		assertArrayEquals(served(), Files.readAllBytes(apk(g).toPath()));
		DownProgressView again = row(g); // bound with the file there
		assertEquals(str(R.string.game_go_install), text(again));
		// A tap on a button bound to a finished file starts the installer again for the same path.
		again.performClick();
		assertEquals(apk(g).getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void installedGameShowsInstalledAndATapLaunchesIt() throws Exception {
		GameCenterEntity g = game("game.apk");
		String pkg = g.getIPackageName();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// The package is registered with a launcher activity, so the button treats the game as
		// installed and can resolve its main screen.
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		DownProgressView b = row(g);
		assertEquals(app.getResources().getColor(R.color.download_white), prompt(b).getCurrentTextColor());
		b.performClick();
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertTrue(FeatureFlags.appLaunched);
	}

	@Test
	public void aThirdDownloadWaits() throws Exception {
		DownProgressView[] b = new DownProgressView[3];
		for (int i = 0; i < 3; i++) {
			b[i] = row(game(i < 2 ? "slow.apk" : "game.apk"));
			b[i].performClick();
		}
		TestSupport.waitFor(() -> text(b[1]).equals("25%"));
		// While the latch holds both slow downloads, the third shows the waiting label; after the
		// latch opens it and the first one still finish.
		assertEquals(str(R.string.game_down_waiting), text(b[2]));
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		gate.countDown();
		waitInstall(b[2]);
		waitInstall(b[0]);
	}

	@Test
	public void newGameShowsInitialAndAFullDiskIsReported() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameCenterEntity g = game("game.apk");
		DownProgressView b = row(g);
		assertEquals(str(R.string.game_down), text(b));
		assertEquals(View.INVISIBLE, b.findViewById(R.id.down_progress).getVisibility());
		// Half of Long.MAX_VALUE as the stored size exceeds any free space, so the tap reports a
		// full disk; the test then still expects the button to reach the install label.
		SettingsManager.getInstance().putLong(g.getITag(), Long.MAX_VALUE / 2);
		b.performClick();
		assertEquals("磁盘空间已满", ShadowToast.getTextOfLatestToast());
		waitInstall(b);
	}

	@Test
	public void fixedHeightFromTheLayoutAttribute() {
		// A px value is not scaled by density, so 20px gives a layout height of exactly 20.
		DownProgressView b = new DownProgressView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.dpFixedHeight, "20px").build());
		assertEquals(20, b.getLayoutParams().height);
	}

	@Test
	public void myGamesListsADownloadedGameWithItsButton() throws Exception {
		GameCenterEntity g = game("game.apk");
		DownProgressView b = row(g);
		b.performClick();
		waitInstall(b);
		// After one finished download, the first row of GameDownloadActivity's list shows that
		// game's title and the install label.
		GameDownloadActivity screen = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_game_download);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(g.getITitle(), ((TextView) first.findViewById(R.id.tv_game_title)).getText().toString());
		assertEquals(str(R.string.game_go_install), text(first.findViewById(R.id.game_download)));
	}
}
