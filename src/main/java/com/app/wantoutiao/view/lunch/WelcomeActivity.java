/*
 * First-launch guide with three inflated pages in a ViewPager. Tapping the first or second page
 * moves to the next one, and tapping the third starts MainActivity once. On create it clears the
 * first-launch flag, preloads ad images from saved ids and sends the same start-up request as
 * LunchActivity, through its own Welcome callback and type classes. loadChannels and saveSplashAd
 * follow LunchActivity's logic, preparing channel and splash ad data for later launches.
 */
package com.app.wantoutiao.view.lunch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.app.utils.util.DeviceUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ad.cache.ImageCacheLoader;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.adapter.guide.WelcomePagerAdapter;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.AppManager;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.view.main.MainActivity;

import java.util.ArrayList;

/**
 * 第一次啟動，显示欢迎界面
 */
public class WelcomeActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;

    // 进入MainActivity的标识，避免多次进入MainActivity
    boolean started = false;

    private ArrayList<View> pages;
    private WelcomePagerAdapter pagerAdapter;

    /**
     * Receives the delayed message posted each time the last page is selected.
     */
    Handler handler = new WelcomeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tintStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        initPages();
        setupPagerAdapter();
        // The flag is cleared at once, so the next launch goes to the splash screen even if the
        // guide is left before the last page.
        clearFirstLaunchFlag();
        preloadAds();
        requestAppStartUp();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppManager.getInstance().removeActivity(this);
    }

    private void setupPagerAdapter() {
        pagerAdapter = new WelcomePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 预加载广告图片
     */
    private void preloadAds() {
        // 预加载广告
        String preloadAdId1 = SettingsManager.getInstance().getString(PrefKeys.PRELOAD_AD_STYLE1, "");
        if (!TextUtils.isEmpty(preloadAdId1)) {
            ImageCacheLoader loader = new ImageCacheLoader(this, preloadAdId1);
            // Each loader is registered in the static ImageCacheLoader.preloaders under its ad id,
            // as in LunchActivity.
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
     * 清除首次啟動标识
     */
    private void clearFirstLaunchFlag() {
        SharedPreferences preferences = SettingsManager.getInstance().getPreferences();
        // The flag is written only when preferences are available; commit writes synchronously.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(PrefKeys.FIRST_LAUNCH, false);
            editor.commit();
        }
    }

    private void initPages() {
        pages = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        View firstPage = getLayoutInflater().inflate(R.layout.welcome_first, null);
        View twoPage = getLayoutInflater().inflate(R.layout.welcome_two, null);
        View threePage = getLayoutInflater().inflate(R.layout.welcome_three, null);

        // Every page is a click target, and onClick tells them apart by view id. Since inflate is
        // given no parent, each page's root view must carry its welcome_page_* id.
        firstPage.setOnClickListener(this);
        twoPage.setOnClickListener(this);
        threePage.setOnClickListener(this);

        pages.add(firstPage);
        pages.add(twoPage);
        pages.add(threePage);

        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_page_first:
                if (viewPager != null) {
                    // Moves from page index 0 to page index 1.
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.welcome_page_two:
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.welcome_page_three:
                // started stops repeated taps from opening MainActivity more than once; this
                // activity itself is not finished here.
                if (!started) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    started = true;
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // With three pages, selecting index 2 posts message 0 after 3000 ms, and it does so on
        // every selection of that page.
        if (i == pages.size() - 1) {
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void requestAppStartUp() {
        RequestParams params = new RequestParams();
        params.put("imei", DeviceUtil.getImei());
        params.put("version", DeviceUtil.getVersion());
        params.put("type", "1");
        params.put("umengToken", SettingsManager.getInstance().getString("umeng_token", ""));
        params.put("", SettingsManager.getInstance().getString("", ""));
        params.put("terminal", DeviceUtil.getTerminal());
        ApiClient.addCommonParams(params);

        WelcomeAppStartCallback callback = new WelcomeAppStartCallback(this);
        // Uses pageTag as the request tag; on success or error the callback receives this
        // activity.
        ApiClient.request("http://api.newsapp.example/sys/appStartUp", new WelcomeAppStartType(this).getType(),
                pageTag, params, callback);
    }

    void loadChannels(String remoteChannelVersion) {
        // 是否需要更新最新的版本頻道
        String appVersion = DeviceUtil.getVersion();
        String latestSavedVersion = SettingsManager.getInstance().getString(PrefKeys.SAVED_APP_VERSION, "");
        // Same rule as LunchActivity.loadChannels. A changed app version, for example saved "1.0"
        // and running "1.1", clears the channel version and forces the request.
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
        // The stored version is updated only by WelcomeChannelCallback after a successful save.
        if (TextUtils.isEmpty(currentChannelVersion)
                || !currentChannelVersion.equals(remoteChannelVersion)) {
            // 版本不一樣，重新请求頻道membership
            WelcomeChannelCallback channelCallback = new WelcomeChannelCallback(this,
                    remoteChannelVersion);
            ApiClient.request("http://api.newsapp.example/news/navList",
                    new WelcomeChannelListType(this).getType(),
                    pageTag, null, channelCallback);
        }
    }

    /**
     * 保存这次的闪屏广告
     */
    void saveSplashAd(String uptimeId, String jsonStr) {
        // 是否为新的广告
        if (!TextUtils.isEmpty(uptimeId)) {
            String currentSavedUptimeId = SettingsManager.getInstance().getString(PrefKeys.SPLASH_SERIAL_ID, "");
            // The JSON is replaced only for a new, non-empty uptime id, so LunchActivity reads it
            // on later launches.
            if (!TextUtils.equals(currentSavedUptimeId, uptimeId)) {
                SettingsManager.getInstance().putString(PrefKeys.SPLASH_SERIAL_ID, uptimeId);
                SettingsManager.getInstance().putString(PrefKeys.SPLASH_AD_JSON, jsonStr);
            }
        }
    }
}
