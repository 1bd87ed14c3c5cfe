/*
 * Splash screen for every launch except the first, which is sent to WelcomeActivity instead.
 * onCreate binds the views and decides from saved preferences whether to show a splash ad. It then
 * preloads ad images, requests the start-up configuration, and starts a background thread and a
 * one-second timer. Leaving is handled by openNextScreen, called from the skip button or from
 * onResume after any pause. It opens a pushed article when the launch intent carries one, and
 * MainActivity otherwise. The ad decisions read values that AppStartCallback wrote on an earlier
 * launch.
 */
package com.app.wantoutiao.view.lunch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.utils.util.DeviceUtil;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.StringUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.cache.ImageCacheLoader;
import com.app.wantoutiao.api.NewsActionHelper;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.view.main.MainActivity;
import com.baidu.mobads.SplashAd;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class LunchActivity extends Activity {

    private CustomImageView startImage;
    private View bottomImageLayout;
    FrameLayout startImageLayout;
    /**
     * Set once initSplashAd picks a splash ad. After that, showStartImage returns early so the
     * start image does not cover the ad.
     */
    private boolean adLoaded;

    /**
     * 广告显示倒计时
     */
    int countdown = 3;
    TextView skipText;
    /**
     * Made visible by SkipClickListener while the next screen opens.
     */
    View loadingProgress;

    /**
     * 从别的界面回来之后， 立刻进入主界面
     */
    boolean pausedOnce;

    /**
     * Cancelled and set to null in onPause. It is created only in startCountdown, which only
     * onCreate calls.
     */
    Timer countdownTimer;

    /**
     * Request tag passed to ApiClient with both the start-up request and the channel request.
     */
    private String tag = "LunchActivity";

    /**
     * Loaded from preferences in initSplashAd (default true) and also read by ImageListener.
     */
    boolean showBottomImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag defaults to true, so a fresh install with no saved value takes the welcome
        // path; WelcomeActivity clears it.
        if (needsWelcome()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            // None of the setup in the other branch runs here, so no request is sent and no timer
            // is started.
            finish();
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_lunch);
            bindViews();
            // Order matters. initSplashAd needs the views from bindViews, and it must set adLoaded
            // before requestAppStartUp's callback can reach showStartImage.
            initSplashAd();
            preloadAds();
            requestAppStartUp();
            startPreloadThread();
            startCountdown();
        }
    }

    private boolean needsWelcome() {
        return SettingsManager.getInstance().getBoolean(PrefKeys.FIRST_LAUNCH, true);
    }

    /**
     * 啟動計時器
     */
    private void startCountdown() {
        CountdownHandler handler = new CountdownHandler(this);
        countdownTimer = new Timer();
        // The first tick comes after 1000 ms, then one every 1000 ms. Each tick posts to the
        // CountdownHandler through CountdownTask.
        countdownTimer.schedule(new CountdownTask(this, handler), 1000, 1000);
    }

    private void bindViews() {
        startImage = (CustomImageView) findViewById(R.id.app_start_img);
        bottomImageLayout = findViewById(R.id.bottom_img_layout);
        startImageLayout = (FrameLayout) findViewById(R.id.start_img_layout);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        skipText = (TextView) findViewById(R.id.tv_tiaoguo);
    }

    /**
     * 处理闪屏广告
     */
    private void initSplashAd() {
        // 是否显示底部图片
        showBottomImg = SettingsManager.getInstance().getBoolean(PrefKeys.SHOW_BOTTOM_IMG, true);
        if (!showBottomImg) {
        }

        // 先处理第一个判断，如果当前天數跟之前保存的天數不等
        // 说明是新的一天啟動
        String todayStr = StringUtil.getCurrentTime("dd");
        String latestSavedStr = SettingsManager.getInstance().getString(PrefKeys.LAST_DAY, "");
        // Only the day of the month is compared. Example: saved "04", today "05". The new day is
        // stored and the method returns, so that launch shows no splash ad.
        if (!TextUtils.equals(todayStr, latestSavedStr)) {
            SettingsManager.getInstance().putString(PrefKeys.LAST_DAY, todayStr);
            return;
        }

        // 第二，如果ADRATIO为空，那么说明后端没有配置开关，不启动闪屏广告
        String adRatioStr = SettingsManager.getInstance().getString(PrefKeys.AD_RATIO, "");
        // Math.random is in [0,1), so the ratio works as a probability. Example: with "0.3", the
        // ad passes only when rand is at most 0.3, about 30% of launches. A ratio of 1 or more
        // always passes.
        double rand = Math.random();
        if (TextUtils.isEmpty(adRatioStr) ||
                rand > NumberUtil.toFloat(adRatioStr, 0.0F)) {
            return;
        }

        // 第三，如果保存的闪屏广告信息为空，返回
        String savedSplashStr = SettingsManager.getInstance().getString(PrefKeys.SPLASH_AD_JSON, "");
        if (TextUtils.isEmpty(savedSplashStr)) {
            return;
        }

        // 第四，分析保存的闪屏广告信息，然后组装到NativeAd对象中，如果广告id为空，不启动
        NativeAd ad = parseNativeAd(savedSplashStr);
        if (ad == null || TextUtils.isEmpty(ad.getAdId())) {
            return;
        }

        // From here the ad path is fixed. adLoaded blocks the start image, and the countdown grows
        // from 3 to 4.
        adLoaded = true;
        if (showBottomImg) {
            startImageLayout.setBackgroundColor(getResources().getColor(R.color.common_font_color_6));
        }
        countdown = 4;

        boolean isThirdPartAd = TextUtils.equals("9", ad.getAdType());
        // Only type "9" creates the SplashAd view. Other types still set adLoaded and the longer
        // countdown, but nothing is added to the layout here.
        if (isThirdPartAd) {
            SplashListener splashListener = new SplashListener(this, ad);
            String splashId = ad.getAdId();
            // The SplashAd instance is not kept. It renders into startImageLayout and reports
            // through SplashListener.
            new SplashAd(this, startImageLayout, splashListener,
                    splashId, true);
            skipText.setText(Html.fromHtml("跳过\n<font color='#E55D5D'>" + countdown
                    + "</font>s"));
            skipText.setOnClickListener(new SkipClickListener(this));
        }
    }

    /**
     * 预加载广告图片
     */
    private void preloadAds() {
        // 预加载广告
        String preloadAdId1 = SettingsManager.getInstance().getString(PrefKeys.PRELOAD_AD_STYLE1, "");
        if (!TextUtils.isEmpty(preloadAdId1)) {
            ImageCacheLoader loader = new ImageCacheLoader(this, preloadAdId1);
            // Each loader is registered in the static ImageCacheLoader.preloaders under its ad id.
            ImageCacheLoader.preloaders.put(preloadAdId1, loader);
        }
        String preloadAdId2 = SettingsManager.getInstance().getString(PrefKeys.PRELOAD_AD_STYLE2, "");
        if (!TextUtils.isEmpty(preloadAdId2)) {
            ImageCacheLoader loader = new ImageCacheLoader(this, preloadAdId2);
            ImageCacheLoader.preloaders.put(preloadAdId2, loader);
        }
        String preloadAdId3 = SettingsManager.getInstance().getString(PrefKeys.PRELOAD_AD_STYLE3, "");
        if (!TextUtils.isEmpty(preloadAdId3)) {
            ImageCacheLoader loader = new ImageCacheLoader(this, preloadAdId3);
            ImageCacheLoader.preloaders.put(preloadAdId3, loader);
        }
    }

    /**
     * 耗时操作在新线程中处理
     */
    private void startPreloadThread() {
        // PreloadThread receives this activity and runs off the main thread.
        new PreloadThread(this).start();
    }

    final void showStartImage(String startImg) {
        // When an ad was chosen, the method returns before the saving step below, so a fresh URL
        // from the server is not stored on this launch either.
        if (adLoaded) {
            return;
        }

        // null means "use the cached URL". Any non-null value is stored, so an empty string clears
        // the cache and nothing is shown.
        if (startImg == null) {
            startImg = SettingsManager.getInstance().getString(PrefKeys.START_IMAGE_URL, "");
        } else {
            SettingsManager.getInstance().putString(PrefKeys.START_IMAGE_URL, startImg);
        }

        if (TextUtils.isEmpty(startImg) || startImage == null) {
            return;
        }

        ImageLoader.getInstance().display(startImage, startImg, new ImageListener(this));
    }

    /**
     * 保存这次的闪屏广告
     */
    final void saveSplashAd(String uptimeId, String jsonStr) {
        // 是否为新的广告
        if (!TextUtils.isEmpty(uptimeId)) {
            // The JSON is replaced only when the uptime id differs from the stored one. An empty
            // uptime id leaves the stored ad untouched.
            String currentSavedUptimeId = SettingsManager.getInstance().getString(PrefKeys.SPLASH_SERIAL_ID, "");
            if (!TextUtils.equals(currentSavedUptimeId, uptimeId)) {
                SettingsManager.getInstance().putString(PrefKeys.SPLASH_SERIAL_ID, uptimeId);
                SettingsManager.getInstance().putString(PrefKeys.SPLASH_AD_JSON, jsonStr);
            }
        }
    }

    private void requestAppStartUp() {
        RequestParams params = new RequestParams();
        params.put("imei", DeviceUtil.getImei());
        params.put("version", DeviceUtil.getVersion());
        params.put("type", "1");
        params.put("umengToken", SettingsManager.getInstance().getString("umeng_token", ""));
        params.put("", SettingsManager.getInstance().getString("", ""));
        params.put("terminal", DeviceUtil.getTerminal());
        // Shared parameters are added after the screen-specific ones.
        ApiClient.addCommonParams(params);

        AppStartCallback callback = new AppStartCallback(this);
        // The response is parsed with AppStartType and handed to AppStartCallback on success or
        // error.
        ApiClient.request("http://api.newsapp.example/sys/appStartUp", new AppStartType(this).getType(),
                tag, params, callback);
    }

    final void loadChannels(String remoteChannelVersion) {
        // 是否需要更新最新的版本頻道
        String appVersion = DeviceUtil.getVersion();
        String latestSavedVersion = SettingsManager.getInstance().getString(PrefKeys.SAVED_APP_VERSION, "");
        // A changed app version clears the stored channel version, which forces the request below
        // even when the remote version is empty. Example: saved "1.0", running "1.1".
        if (!TextUtils.equals(appVersion, latestSavedVersion)) {
            // 说明是新的版本
            SettingsManager.getInstance().putString(PrefKeys.SAVED_APP_VERSION, appVersion);
            SettingsManager.getInstance().putString(PrefKeys.CHANNEL_VERSION, "");
        } else if (TextUtils.isEmpty(remoteChannelVersion)) {
            // 远程参数频道版本為空，那么说明后台没有调整频道membership
            return;
        }

        // 是否需要更新頻道
        String currentChannelVersion = SettingsManager.getInstance().getString(PrefKeys.CHANNEL_VERSION, "");
        // Example: stored "12", remote "13" sends the request, while "13" and "13" does nothing.
        // Only ChannelCallback updates the stored value, after a successful save.
        if (TextUtils.isEmpty(currentChannelVersion)
                || !currentChannelVersion.equals(remoteChannelVersion)) {
            // 版本不一樣，重新请求頻道membership
            ChannelCallback channelCallback = new ChannelCallback(this,
                    remoteChannelVersion);
            // Sent without parameters; the response is parsed with ChannelListType.
            ApiClient.request("http://api.newsapp.example/news/navList",
                    new ChannelListType(this).getType(),
                    tag, null, channelCallback);
        }
    }

    /**
     * Fields missing from the JSON get defaults: type "1", style "" and position 0.
     */
    private NativeAd parseNativeAd(String savedSplashStr) {
        if (!TextUtils.isEmpty(savedSplashStr)) {
            NativeAd ad = new NativeAd();
            try {
                JSONObject adJson = new JSONObject(savedSplashStr);
                ad.setAdId(adJson.optString("", ""));
                ad.setAdType(adJson.optString("adType", "1"));
                ad.setStyle(adJson.optString("style", ""));
                ad.setAdPosition(NumberUtil.parseInt(adJson.optString("adPosition",
                        "0"), 0));
                return ad;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Called from SkipClickListener and from onResume, and it finishes this activity on both
     * paths.
     */
    final void openNextScreen() {
        boolean startMainScreen = true;

        Intent intent = getIntent();
        if (intent != null) {
            String parameter1 = intent.getStringExtra("parameter1");
            // A non-empty "parameter1" extra is used as an article id, with "parameter2" as its
            // type and "push_type" as the event. If openNews reports success, MainActivity is
            // skipped.
            if (!TextUtils.isEmpty(parameter1)) {
                String parameter2 = intent.getStringExtra("parameter2");
                NewsEntity entity = new NewsEntity();
                entity.setArticleId(parameter1);
                entity.setArticleType(parameter2);
                String pushEvent = intent.getStringExtra("push_type");
                boolean opened = NewsActionHelper.openNews(entity, this, pushEvent);
                if (opened) {
                    startMainScreen = false;
                }
            }
        }

        if (startMainScreen) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            // Called right after startActivity so the transition applies to that start.
            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatService.onResume(this);
        MobclickAgent.onResume(this);
        // pausedOnce is set in onPause and by the skip button. Returning here after any other
        // screen, such as an ad's page, moves straight on instead of staying on the splash.
        if (pausedOnce) {
            openNextScreen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPause(this);
        MobclickAgent.onPause(this);
        pausedOnce = true;

        if (countdownTimer != null) {
            // cancel stops all future ticks, and the null makes a second pause skip this block.
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, Back included, so hardware keys cannot leave the splash.
        return true;
    }
}
