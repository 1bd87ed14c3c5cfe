/*
 * Hosts the app's main screen: a bottom bar of up to four tabs (news, video, apprentice web page,
 * personal page) that switches fragments through a MainPagerAdapter, whose indexes 0 to 3 follow
 * the order in initFragments. onCreate runs initialize, which binds the bar, builds the fragments,
 * registers with EventBus and may show a sign-up reward dialog to logged-out users.
 * TabClickListener and the small listener classes call back into the package-private fields and
 * methods here. onActivityResult and EventBus events drive later tab changes, guide overlays and
 * full layout rebuilds, and the back key needs a second press within two seconds to exit.
 */
package com.app.wantoutiao.view.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.NumberUtil;
import com.app.utils.util.StatusBarUtils;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.MainPagerAdapter;
import com.app.wantoutiao.base.BaseActivity2;
import com.app.wantoutiao.api.FeatureFlags;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.custom.components.ViewClickListener;
import com.app.wantoutiao.helper.AppDataManager;
import com.app.wantoutiao.helper.DialogManager;
import com.app.wantoutiao.helper.StartupTasks;
import com.app.wantoutiao.helper.VersionChecker;
import com.app.wantoutiao.manager.AppManager;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.videoplayer.PlayerController;
import com.app.wantoutiao.view.main.game.GameDownloadActivity;
import com.app.wantoutiao.view.main.home.NewsFragment;
import com.app.wantoutiao.view.main.home.VideoFragment;
import com.app.wantoutiao.view.main.mine.UserPageFragment;
import com.app.wantoutiao.view.main.topic.PostSendActivity;
import com.app.wantoutiao.view.newsdetail.fragment.NewWebFragment;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>Description: 主界面，底部菜单：资讯、视频、收徒、我的 </p>
 */

public class MainActivity extends BaseActivity2 {
    /**
     * Request code handled in onActivityResult: when it returns, the news tab is clicked if no
     * user is logged in or if the result is RESULT_OK.
     */
    public static final int REQUEST_LOGIN = 1;
    /**
     * Request code whose RESULT_OK result makes onActivityResult rebuild the whole layout through
     * recreateLayout.
     */
    public static final int REQUEST_RELOAD = 2;  //底部menu返回界面

    private VideoFragment videoFragment;
    private UserPageFragment mineFragment;
    private View newsButton;
    private View videoButton;
    private View shoutuButton;
    private View myButton;
    private LinearLayout bottomBar;
    private String TAG = MainActivity.class.getSimpleName();
    private int currentTab = 0; // current tab
    /**
     * Position matters: 0 news, 1 video, 2 apprentice web page, 3 personal page; TabClickListener,
     * handleTabAction, onKeyDown and selectBottomTab all rely on these indexes.
     */
    private ArrayList<Fragment> fragments; // 内嵌的4个Fragment
    MainPagerAdapter pagerAdapter; // 界面切换控制器
    NewsFragment newsFragment; // 首页Fragment
    NewWebFragment webFragment; // 收徒Fragment

    /**
     * One shared instance serves the tab buttons, the logo and action images, and the guide
     * overlays opened by showGuideView.
     */
    ViewClickListener tabClickListener = new TabClickListener(this);
    /**
     * Package-private so TabClickListener and LogoAnimationListener can reach it; assigned in
     * initBottomBar.
     */
    ImageView newsImage; //底部栏按钮图片
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always takes the toast branch.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing setting counts as enabled, so push start runs unless it has been switched off.
        if (SettingsManager.getInstance().getBoolean(PrefKeys.PUSH_ENABLED, true)) {
            PushAgent.getInstance(this).onAppStart();
        }
        setContentView(R.layout.activity_main);
        AppManager.getInstance().addActivity(this);
        setupStatusBar();
        initialize();
        // The prompt is only scheduled when the stored flag is true and READ_PHONE_STATE is not
        // granted; the task then runs one second later on this thread's looper.
        if (SettingsManager.getInstance().getBoolean(PrefKeys.PHONE_PERMISSION_PROMPT, false)) {
            if (!hasPermission(new String[]{"android.permission.READ_PHONE_STATE"})) {
                new Handler().postDelayed(new PermissionRequestTask(this), 1000);
            }
        }
        StartupTasks.getInstance().start();
        long delayMillis;
        // Logged-out users get a 500 ms delay before StartupRunnable; logged-in users get 0, which
        // still runs it only after onCreate has returned.
        if (!UserManager.getInstance().isLogin()) {
            delayMillis = 500;
        } else {
            delayMillis = 0;
        }
        new Handler().postDelayed(new StartupRunnable(this), delayMillis);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resetState();
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Baidu and Umeng session tracking are paired with the matching calls in onPause.
        StatService.onResume(this);

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);

        MobclickAgent.onPause(this);
        // Any playing video is stopped whenever the screen leaves the foreground.
        PlayerController.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Matches the single register call in initialize; recreateLayout does not register again,
        // so one unregister is enough.
        EventBus.getDefault().unregister(this);
        AppDataManager.getInstance().release();
    }

    /**
     * Runs once, from onCreate. initFragments creates pagerAdapter, so the later steps that read
     * the tab index come after it, and events posted before the EventBus registration are not
     * delivered here.
     */
    private void initialize() {

        initBottomBar();
        initFragments();

        UserManager.getInstance().init(this);
        initPages(); // 初始化跳转界面
        handleIntent(getIntent()); // 处理是否有Intent
        VersionChecker checker = new VersionChecker();
        checker.checkUpdate(this, false);

        // EventBus calls onEventMainThread below on the main thread for each posted ArrayList
        // event.
        EventBus.getDefault().register(this); // 注册到事件
        startBackgroundInit();

        // Called on every creation; the method itself checks login, so logged-in users see
        // nothing.
        showHongbaoDialog();

    }

    /**
     * Builds the sign-up reward dialog, for logged-out users only. The amount comes from
     * REG_REWARD with a default of "1.0". A stored "2.5", for example, is converted by
     * NumberUtil.toFloat with 1.0 as its fallback and shown with a ¥ prefix, while an empty stored
     * value hides the amount.
     */
    public void showHongbaoDialog() {
        if (!UserManager.getInstance().isLogin()) {
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_newhongbao, null);

            View cancelImg = view.findViewById(R.id.iv_cancel);

            TextView tvBounds = (TextView) view.findViewById(R.id.tv_bounds);
            String bounds = SettingsManager.getInstance().getString(PrefKeys.REG_REWARD, "1.0");
            if (!TextUtils.isEmpty(bounds)) {
                tvBounds.setText("¥" + NumberUtil.toFloat(bounds, 1.0F));
            } else {
                tvBounds.setVisibility(View.GONE);
            }

            view.findViewById(R.id.tv_register).setOnClickListener(new RegisterClickListener(this));

            cancelImg.setOnClickListener(new DialogCloseListener(this));
            // Options handed to DialogManager: a width of 280 and touchOutside set to false.
            HashMap<String, Object> map = new HashMap<>();
            map.put("width", 280);
            map.put("touchOutside", false);
            DialogManager.getInstance().showDialog(view, this, map);
        }
    }

    /**
     * Starts BackgroundInitThread when AppDataManager has no data yet or no user is logged in;
     * otherwise the existing data is kept as it is.
     */
    private void startBackgroundInit() {
        if (AppDataManager.getInstance().getData() == null || !UserManager.getInstance().isLogin()) {
            new BackgroundInitThread(this).start();
        }
    }

    /**
     * Binds the bottom bar. recreateLayout calls it again after setContentView, so it must only
     * look views up in the current layout. The video, apprentice and personal buttons follow their
     * SHOW_* settings and are hidden by default; the news button always shows and starts selected.
     */
    private void initBottomBar() {
        bottomBar = (LinearLayout) findViewById(R.id.main_bottom);
        newsButton = findViewById(R.id.main_news_btn);
        newsButton.setOnClickListener(tabClickListener);
        newsButton.setSelected(true); // 默认选择第1个按钮
        videoButton = findViewById(R.id.main_video_btn);
        videoButton.setOnClickListener(tabClickListener);
        if (SettingsManager.getInstance().getBoolean(PrefKeys.SHOW_VIDEO, false)) {
            videoButton.setVisibility(View.VISIBLE);
        } else {
            videoButton.setVisibility(View.GONE);
        }

        shoutuButton = findViewById(R.id.main_shoutu);
        shoutuButton.setOnClickListener(tabClickListener);
        if (SettingsManager.getInstance().getBoolean(PrefKeys.SHOW_PRENTICE, false)) {
            shoutuButton.setVisibility(View.VISIBLE);
        } else {
            shoutuButton.setVisibility(View.GONE);
        }
        newsImage = (ImageView) findViewById(R.id.main_news_img);
        findViewById(R.id.iv_main_logo).setOnClickListener(tabClickListener);
        findViewById(R.id.iv_main_action).setOnClickListener(tabClickListener);
        myButton = findViewById(R.id.main_my_btn);
        myButton.setOnClickListener(tabClickListener);
        if (SettingsManager.getInstance().getBoolean(PrefKeys.SHOW_PERSONAL, false)) {
            myButton.setVisibility(View.VISIBLE);
        } else {
            myButton.setVisibility(View.GONE);
        }

        // 都不显示tab
        if (videoButton.getVisibility() == View.GONE && shoutuButton.getVisibility() == View.GONE && myButton.getVisibility() == View.GONE) {

            // With every optional tab hidden, the bar is collapsed: INVISIBLE on its own would
            // still reserve its space, so the height is also forced to 0.
            if (bottomBar.getLayoutParams() != null) {
                bottomBar.getLayoutParams().height = 0;
            }
            bottomBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Each call creates fresh fragment instances and a new MainPagerAdapter over them, targeting
     * fl_main_fragment_content. recreateLayout relies on this to rebuild the screen after removing
     * the old fragments.
     */
    private void initFragments() {
        fragments = new ArrayList<Fragment>();

        // 首页
        newsFragment = new NewsFragment();
        fragments.add(newsFragment);

        videoFragment = new VideoFragment();
        // 视频Fragment
        Bundle bundle = new Bundle();
        bundle.putString("id", "28");
        bundle.putString("name", "视频");
        bundle.putString("type", "3");
        videoFragment.setArguments(bundle);

        fragments.add(videoFragment);

        webFragment = new NewWebFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://web.example/apps/apprentice/acceptApprentice");
        args.putString("title", "收徒");
        webFragment.setArguments(args);

        fragments.add(webFragment);


        mineFragment = new UserPageFragment();
        fragments.add(mineFragment);

        // 主页面切换控制器
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments, R.id.fl_main_fragment_content, fragments.size());
    }

    private void initPages() {
        resetState();
        initOptional();
    }

    private void initOptional() {

    }

    private void resetState() {
    }

    /**
     * Action for the top-right image, chosen by the current tab: 0 (or no adapter yet) does
     * nothing, 1 opens the post composer and 2 opens GameDownloadActivity; index 3 matches no
     * branch.
     */
    void handleTabAction() {
        if (pagerAdapter == null || pagerAdapter.getCurrentIndex() == 0) { // 0第1个Tab
            ; // 新闻首页  不处理事件

        } else if (pagerAdapter.getCurrentIndex() == 1) { // 1第2个Tab
            openPostSend();

        } else if (pagerAdapter.getCurrentIndex() == 2) { // 2第3个Tab
            Intent intent = new Intent(this, GameDownloadActivity.class);
            startActivity(intent);
            StatService.onEvent(this, "007", "右上角我的游戏", 1);

        }
    }


    /**
     * Dismissal takes two stages. While the search guide image is visible, a tap only hides it,
     * clears its FrameLayout parent's background and returns; the next tap hides guideView and
     * each of its children. guideView must be a ViewGroup because of the casts.
     */
    void hideGuideView(View guideView) {
        /*首页可能显示搜索引导图，这里需要做一下判断*/

        View searchImg = findViewById(R.id.iv_guide_search);
        if (searchImg.getVisibility() == View.VISIBLE) {
            FrameLayout bottomLayout = (FrameLayout) searchImg.getParent();
            int color = getResources().getColor(R.color.transparent);
            bottomLayout.setBackgroundColor(color);
            searchImg.setVisibility(View.GONE);
            return;
        }


        //隐藏首页引导图
        guideView.setVisibility(View.GONE);
        for (int i = 0; i < ((ViewGroup) guideView).getChildCount(); i++) {
            ((ViewGroup) guideView).getChildAt(i).setVisibility(View.GONE);
        }
    }


    /**
     * Logged-in users open PostSendActivity with their tansImg extra; other users are sent to the
     * login flow instead. The startActivity override applies its own transition first, and this
     * method then sets the bottom-in slide right after it.
     */
    private void openPostSend() {
        if (UserManager.getInstance().isLogin()) {
            Intent memberIntent = new Intent(this, PostSendActivity.class);
            memberIntent.putExtra("tansImg", UserManager.getInstance().getUser().getTansImg());
            startActivity(memberIntent);
            overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
            StatService.onEvent(this, "045", "跳转发帖页面", 1);

        } else {
            UserManager.getInstance().login(this);
        }
    }

    private void dismissGuide() {

    }


    /**
     * start logo rotate animation.
     */
    Animation rotateAnimation;

    /**
     * Called when the news tab is tapped while already showing. Playback stops and the tab icon
     * switches to the rotating image. The animation is loaded once and reused on later taps, and
     * its LogoAnimationListener swaps the icon back when it ends. The news fragment is then asked
     * to refresh with the icon view.
     */
    final void startLogoAnimation() {

        if (newsImage != null) {
            PlayerController.stopPlayback();
            newsImage.setImageResource(R.drawable.tabbar_break_sel);

            if (rotateAnimation == null) {
                rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_360);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnimation.setInterpolator(lin);
                rotateAnimation.setAnimationListener(new LogoAnimationListener(this));
            }

            newsImage.startAnimation(rotateAnimation);
            if (newsFragment != null) {
                newsFragment.refresh(newsImage);
            }
        }
    }

    private void onResumeState() {

    }

    // 选中底部菜单项
    final void selectBottomTab(int index) {
        // Marks only the bar child at index as selected. Child positions must line up with
        // fragment indexes, and GONE children still count. An index outside the bar deselects
        // every child. Playback stops on each switch.
        if (bottomBar == null) {
            return;
        }
        PlayerController.stopPlayback();
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            if (i == index) {
                bottomBar.getChildAt(i).setSelected(true);
            } else {
                bottomBar.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A null event is consumed without any action.
        if (event == null) {
            return true;
        }
        // Back is handled in this order: the video player first, then the apprentice web page's
        // own history while tab 2 is showing, and only then the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PlayerController.handleBackPressed()) {
                return true;
            }
            if (pagerAdapter != null && pagerAdapter.getCurrentIndex() == 2 && webFragment != null && webFragment.handleBack()) {
                return true;
            }

            // For example, a press at time t shows the toast and stores t; another press at t+1500
            // ms is within 2000 ms and exits, while one at t+2500 ms shows the toast again. The
            // catches let the time still be stored when the toast fails with those errors.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                try {
                    ToastUtil.showShort("再按一次退出");
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lastBackPressTime = System.currentTimeMillis();
            } else {
                try {
                    AppManager.getInstance().exitApp(getApplicationContext());
                } catch (Exception e) {

                }

            }
            // Back is always consumed here, so the default finish never runs.
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed too.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /*设置顶部状态栏颜色透明*/
    private void setupStatusBar() {
        // Only when FeatureFlags.IMMERSIVE_STATUS_BAR is set: the status bar is made translucent
        // and tinted with app_theme.
        if (FeatureFlags.IMMERSIVE_STATUS_BAR) {
            setTranslucentStatus(true);
            StatusBarUtils tintManager = new StatusBarUtils(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.app_theme);
        }

    }


    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only FLAG_TRANSLUCENT_STATUS: |= adds the bit and &= ~bits removes it,
        // keeping all other window flags, and setAttributes applies the change.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity, including the ones made from the listener classes, gets
        // the right-slide-in transition.
        super.startActivity(intent);
        // 左右切换Activity效果
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Launches that expect a result get the same transition.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng share SDK receives each result that carries data; its exceptions are caught so
        // the request-code handling below still runs.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Besides the two named codes, 1000 exits the app and returns, and 1111 with RESULT_OK
        // goes back to the news tab.
        switch (requestCode) {
            case REQUEST_LOGIN: // 1
                if (!UserManager.getInstance().isLogin()) {
                    newsButton.performClick();//未登录时回到首页
                }
                if (resultCode == Activity.RESULT_OK) {
                    if (newsButton != null) {
                        //登陆成功后，回到 首页界面
                        newsButton.performClick();
                        // The click has already gone through TabClickListener; the adapter index
                        // is then forced to 0 as well.
                        if (pagerAdapter != null&&newsFragment!=null) {
                            pagerAdapter.setCurrentIndex(0);
                        }
                    }
                }
                break;
            case REQUEST_RELOAD:
                if (resultCode == Activity.RESULT_OK) {
                    recreateLayout();
                }
                break;
            case 1000:
                try {
                    AppManager.getInstance().exitApp(getApplicationContext());
                } catch (Exception e) {

                }
                return;
            case 1111:
                if(resultCode==Activity.RESULT_OK){
                    if(newsButton!=null){
                        newsButton.performClick();
                    }
                }
                break;

        }
    }

    /**
     * Rebuilds the screen after a successful REQUEST_RELOAD. The news fragment's current position
     * is read before the old fragments are discarded and is applied to the new news fragment at
     * the end. The old fragments are removed in one transaction, committed with state loss allowed
     * so it does not throw if state has already been saved. The list is cleared so that
     * initFragments refills the same list object.
     */
    private void recreateLayout() {
        int id = newsFragment.getCurrentPosition();
        // setContentView replaces every view, so the padding, status bar and bottom bar must be
        // set up again after it; initBottomBar marks the news button as selected again.
        setContentView(R.layout.activity_main);


        applyStatusBarPadding();
        setupStatusBar();
        initBottomBar();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                ft.remove((fragments.get(i)));
            }
            ft.commitAllowingStateLoss();
            fragments.clear();
        }
        initFragments();
        newsFragment.setCurrentPosition(id);
    }

    /**
     * -1 means the adapter has not been built yet.
     */
    public int getCurrentTabIndex() {
        if (pagerAdapter != null)
            return pagerAdapter.getCurrentIndex();
        else return -1;
    }

    /**
     * 接收EventBus 事件
     */
    public void onEventMainThread(ArrayList<Object> arrayList) {
        // The first element of each event selects the action: "2" shows the search guide, "5"
        // calls dismissGuide and "4" reads a badge count from the second element; any other value
        // is ignored.
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        String tabType = arrayList.get(0).toString();
        if (TextUtils.isEmpty(tabType)) {
            return;
        }
        switch (tabType) {

            case "2":
                showGuideView(R.id.iv_guide_search);
                break;
            case "5":
                dismissGuide();
                break;
            case "4":
                int badgeCount = 0;
                try {
                    // A list with only one element throws on get(1); the catch leaves the count at
                    // 0, so onBadgeCount(0) is called. 0 is also the fallback passed to
                    // NumberUtil.parseInt.
                    badgeCount = NumberUtil.parseInt(arrayList.get(1).toString(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onBadgeCount(badgeCount);
                break;

        }
    }

    public void onBadgeCount(int badgeCount) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // PlayerController.isLandscape follows the orientation; any other orientation value leaves
        // it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏状态
            PlayerController.isLandscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏状态
            PlayerController.isLandscape = false;
        }
    }

    /*透明化后，顶部状态栏会覆盖Title*/
    @TargetApi(19)
    private void applyStatusBarPadding() {
        // Looks up the platform's status_bar_height dimension; getIdentifier returns 0 when it is
        // absent, and then no padding is applied.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            // The top padding equals the status bar height in pixels, and the sides and bottom are
            // set to 0.
            if (Build.VERSION.SDK_INT >= 19) {
                findViewById(R.id.container).setPadding(0, getResources().getDimensionPixelSize(statusBarHeightId), 0, 0);
            }
        }
    }


    /**
     * Shows a guide image together with its parent as an overlay; the parent must be a
     * FrameLayout. The search guide gets the common_black_transparent70per background and any
     * other guide a transparent one. Taps on the parent go to tabClickListener, whose fl_guide_bg
     * case calls hideGuideView.
     */
    public void showGuideView(int guideId) {
        View guideView = findViewById(guideId);
        if (guideView == null) {
            return;
        }
        FrameLayout bottomLayout = (FrameLayout) guideView.getParent(); // 用于设置背景
        int color = 0;
        if (guideId == R.id.iv_guide_search) {//首页初始引导图
            color = getResources().getColor(R.color.common_black_transparent70per);
        } else {
            color = getResources().getColor(R.color.transparent);
        }

        bottomLayout.setBackgroundColor(color);
        bottomLayout.setVisibility(View.VISIBLE); // 显示背景
        guideView.setVisibility(View.VISIBLE); // 显示引导图
        bottomLayout.setOnClickListener(tabClickListener); // 增加点击事件
    }

}
