/*
 * Shows one video article: it fetches the article's detail from the server by article id and
 * source type, then plays it either in a native player or in an embedded web page, chosen from the
 * returned urlStatus and which of its two URLs are present. The title, counts, episode-set list
 * and related-video list sit in a header above the comment list. Picking an item from those lists
 * or from the more-video panel re-requests with a new article id in non-first mode, which rebinds
 * the player and counts but keeps the lists. While the web player shows a reward-eligible article
 * to a logged-in user, a one-second Timer counts toward the reward time and posts message 0 to the
 * handler, which requests the reward. Static fields filled by start() let a playback begun
 * elsewhere resume at its saved position on the first bind, and onDestroy clears that position.
 */
package com.app.wantoutiao.view.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.DisplayUtil;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.VideoContent;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.dialog.ReportDialog;
import com.app.wantoutiao.custom.view.listivew.CommentListView;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.data.PraiseSync;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.helper.AppDataManager;
import com.app.wantoutiao.helper.CollectManager;
import com.app.wantoutiao.helper.CommentInputManager;
import com.app.wantoutiao.helper.DialogManager;
import com.app.wantoutiao.helper.ShareHelper2;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.manager.AppManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.videoplayer.JCVideoPlayerStandard;
import com.app.wantoutiao.videoplayer.PlayerBinder;
import com.app.wantoutiao.videoplayer.PlayerController;
import com.app.wantoutiao.videoplayer.PlayerManager;
import com.app.wantoutiao.videoplayer.PlayerRegistry;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.newsdetail.adapter.RelatedVideoAdapter;
import com.app.wantoutiao.view.newsdetail.fragment.MoreVideoFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, DialogManager.DialogListener {

    /**
     * Playback position handed over by start(); playVideo resumes from it on the first bind only
     * when it is above 0. Being static, it is shared by all instances until onDestroy resets it to
     * -1.
     */
    private static int savedPosition = -1;

    /**
     * URL given to start(); the resume branch of playVideo passes it to setUp instead of the
     * content's own video URL.
     */
    private static String playUrl;

    /**
     * Extra setUp arguments from start()'s varargs, kept with playUrl because an Object array is
     * not put into the Intent.
     */
    private static Object[] playArgs;

    private View playLayout;
    private View webPlayerLayout;

    private JCVideoPlayerStandard videoPlayer;
    private LoadView2 loadView;
    private CustomWebView webView;
    private View videoLoadView;

    private ImageView collectIcon;
    private TextView praiseView;
    private FrameLayout laudContainer;
    private CommentListView commentList;
    private TextView commentSumView;
    private TextView shareSumView;
    private TextView timeView;
    private TextView playCountView;
    private TextView titleView;
    private ListView aboutListView;
    private ListView collectListView;
    private TextView setNumTitleView;
    private TextView setNumUpdateView;
    private View readAllView;

    private View moreVideoLayout;

    private View bottomMenuLayout;

    private CommentCallback commentCallback;

    /**
     * Written only by onConfigurationChanged; toggleFullscreen and onBackPressed read it to decide
     * which orientation to request.
     */
    private Boolean portrait = true;

    private ReportDialog reportDialog;

    private String articleId;
    private String sourceType;

    private VideoContent videoContent;

    /**
     * Set true as soon as requestReward starts and reset only on a network error, so after one
     * successful reward request later timer messages do nothing on this page.
     */
    boolean rewardPending;
    /**
     * Seconds of web playback needed for the reward, copied from the content when a countdown
     * starts.
     */
    int rewardTotalSeconds;
    /**
     * Incremented once per tick on the Timer's background thread and compared with
     * rewardTotalSeconds.
     */
    int elapsedSeconds;
    Timer rewardTimer;

    /**
     * Static across the process and keyed (and valued) by article id; bindVideoContent starts no
     * countdown for an id already stored here, so each article is rewarded at most once while the
     * process lives.
     */
    static HashMap<String, String> rewardedArticles = new HashMap<>();

    /**
     * Constructed during activity construction on the main thread, so it runs on the main looper;
     * the Timer thread posts message 0 here so the reward request is made from the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!rewardPending) {
                        requestReward();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Full-screen toggle inside the inflated web stub; onPageFinished reveals it if it is hidden,
     * and clicks go to toggleFullscreen.
     */
    View fullscreenView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageTag, showDefaultTitle and the intent fields are set before super.onCreate, so they
        // are already in place while the base class's onCreate runs.
        pageTag = "VideoDetailActivity";
        showDefaultTitle = false;
        parseIntent();
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_video);
        tintStatusBar = true;
        setStatusBarColor(R.color.common_black_color);
        initViews();
        // First-load mode: progress and errors appear in loadView and the set and related lists
        // are built.
        loadVideoData(true);
        // Shows the locally stored collect state for logged-out users before the response arrives;
        // logged-in state comes later from the server flag.
        refreshCollectState();

    }

    private void initViews() {
        showTitleBar(false);
        commentList = (CommentListView) findViewById(R.id.prlv_listview);
        loadView = (LoadView2) findViewById(R.id.lv_loadview);
        commentSumView = (TextView) findViewById(R.id.tv_commentSum);
        shareSumView = (TextView) findViewById(R.id.tv_shareSum);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.vps_videoplayer);
        playLayout = findViewById(R.id.fl_paly_layout);
        View commentTxt = findViewById(R.id.tv_comment);
        ViewGroup.LayoutParams lp = commentTxt.getLayoutParams();
        // Comment entry width is three sevenths of the screen with integer division, e.g. 1080 px
        // gives 3240 / 7 = 462 px.
        lp.width = DisplayUtil.getScreenWidth() * 3 / 7;
        View commentOpenLayout = findViewById(R.id.newsDetail_comment_layout);
        bottomMenuLayout = findViewById(R.id.bottom_menu_layout);

        View shareLayout = findViewById(R.id.iv_share);
        View reportLayout = findViewById(R.id.iv_report);
        reportLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentTxt.setOnClickListener(this);
        commentOpenLayout.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        commentSumView.setOnClickListener(this);
        // Error clicks are routed to onClick, whose R.id.error_page case reloads in first-load
        // mode.
        loadView.setOnErrorClickListener(this);
        // The header holds the title, time, play count, praise count and both video lists, and
        // scrolls together with the comments.
        View headView = getLayoutInflater().inflate(R.layout.layout_comment_video_head, null);
        ((TextView)headView.findViewById(android.R.id.text1)).setText("相关视频");
        praiseView = (TextView) headView.findViewById(R.id.tv_zan);
        timeView = (TextView) headView.findViewById(R.id.tv_time);
        playCountView = (TextView) headView.findViewById(R.id.tv_playcount);
        titleView = (TextView) headView.findViewById(R.id.tv_title);
        aboutListView = (ListView) headView.findViewById(R.id.lv_aboutlist);
        collectListView = (ListView) headView.findViewById(R.id.lv_collectlist);
        setNumTitleView = (TextView) headView.findViewById(R.id.tv_setnum_title);
        setNumUpdateView = (TextView) headView.findViewById(R.id.tv_setnum_update);
        readAllView = headView.findViewById(R.id.tv_read_all);
        laudContainer = (FrameLayout) headView.findViewById(R.id.fl_laud_container);
        laudContainer.setOnClickListener(this);
        readAllView.setOnClickListener(this);
        findViewById(R.id.page_head_back_video).setOnClickListener(this);
        // The header sits at list position 0; scrollComments relies on comments starting at
        // position 1.
        commentList.addHeaderView(headView);
        commentList.setBgColorRes(R.color.news_detail_page_bg);
    }

    /**
     * Called once from ensureWebView after the stub is inflated. It sizes the play area with the
     * same ratio call used when leaving full screen, then configures the web player.
     */
    private void initWebView() {
        // The same ratio call restores this height in exitFullscreenLayout after landscape set it
        // to MATCH_PARENT.
        DisplayUtil.setHeightByRatio(playLayout, 315);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading overlay that onPageStarted showed.
                if (videoLoadView != null && videoLoadView.getVisibility() == View.VISIBLE)
                videoLoadView.setVisibility(View.GONE);

                if (fullscreenView != null && fullscreenView.getVisibility() == View.GONE) {
                    fullscreenView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
               // Shows the loading overlay again each time a page starts, including when another
               // video is loaded into the same WebView.
               if (videoLoadView != null && videoLoadView.getVisibility() == View.GONE) videoLoadView.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
    }

    /**
     * The extra keys match those written by start(); if the intent is null both fields stay null,
     * and loadVideoData's string concatenation then sends the text "null".
     */
    private void parseIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            articleId = intent.getStringExtra("parameter1");
            sourceType = intent.getStringExtra("parameter2");
        }

    }

    /**
     * isNoAboutClick is true for the first load and for retry from the error view, and false when
     * a video is picked from a list or the more-video panel. It decides whether errors go to
     * loadView or to a toast, and it is passed to bindVideoContent as isFirst.
     */
    private void loadVideoData(final boolean isNoAboutClick) {

        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", "" + articleId);
        params.put("sourceType", "" + sourceType);
        // uid is sent only for a logged-in user.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }

        ApiCallback<DataBean<VideoContent>> callback = new ApiCallback<DataBean<VideoContent>>() {
            @Override
            public void onStart() {
                if (isNoAboutClick && loadView != null) {
                    loadView.showLoading(null);
                }
            }

            @Override
            public void onError(com.android.volley.VolleyError error) {
                if (isNoAboutClick && loadView != null) {
                    loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
                } else {
                    ToastUtil.showLong("服务器连接失败,请稍候再试");
                }
            }

            @Override
            public void onSuccess(DataBean<VideoContent> response) {

                // Comments load for the article id in the response, not the requested one, and
                // only when data came back.
                if (response.noError()) {
                    videoContent = response.getData();
                    bindVideoContent(isNoAboutClick);

                    if (videoContent!=null) {
                        commentList.loadComments(activity, videoContent.getArticleId(), pageTag);
                    }
                } else {
                    if (isNoAboutClick) {
                        // Server-reported failure: full-page error on first load, a toast
                        // afterwards so the current video stays visible.
                        loadView.showError(response.getMsg());
                    } else {
                        ToastUtil.showLong(response.getMsg());
                    }
                }
            }
        };

        requestData("http://api.newsapp.example/news/videoDetail", new com.google.gson.reflect.TypeToken<DataBean<VideoContent>>() {
        }.getType(), params, callback);

    }

    /**
     * Picks the player from urlStatus: for "1" native if the web URL is empty, else web; for "2"
     * web if the native URL is empty, else native; for "3" native if the native URL is present,
     * else web. Any other status shows a toast and, on first bind, leaves the page. For example
     * status "2" with both URLs set plays the native URL. The counts, title and praise state are
     * refreshed in every case where content is present.
     */
    private void bindVideoContent(boolean isFirst) {

        // A null payload ends the bind here: first-load errors go to loadView, later ones to a
        // toast.
        if (videoContent == null) {
            if (!isFirst) {
                ToastUtil.showShort(DataBean.getErrorMsg());
            } else loadView.showError(DataBean.getErrorMsg());
        } else {

            // With neither URL no player is shown, but the rest of the page is still filled.
            if (TextUtils.isEmpty(videoContent.getVideoUrl()) && TextUtils.isEmpty(videoContent.getVideoCurl())) {
                ToastUtil.showShort("没有获取到视频链接,无法播放");
            } else {
                if (TextUtils.equals(videoContent.getUrlStatus(), "1")) {

                    if (TextUtils.isEmpty(videoContent.getVideoUrl())) {
                        playVideo(isFirst);

                        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                            webPlayerLayout.setVisibility(View.GONE);
                            if (webView != null) {
                                webView.pauseWeb();
                            }
                        }
                    } else {
                        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                            videoPlayer.setVisibility(View.GONE);
                            // Native playback is stopped before switching to the web player so
                            // both never play at once.
                            PlayerController.stopPlayback();
                        }
                        // Inflates the web stub on first use; later calls find the fields already
                        // set and do nothing.
                        ensureWebView();

                        if (webPlayerLayout != null) {
                            webPlayerLayout.setVisibility(View.VISIBLE);

                            if (webView != null) {
                                webView.loadUrl(videoContent.getVideoUrl());
                            }
                        }
                    }
                } else if (TextUtils.equals(videoContent.getUrlStatus(), "2")) {

                    if (TextUtils.isEmpty(videoContent.getVideoCurl())) {
                        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                            videoPlayer.setVisibility(View.GONE);
                            PlayerController.stopPlayback();
                        }

                        ensureWebView();

                        if (webPlayerLayout != null) {
                            webPlayerLayout.setVisibility(View.VISIBLE);

                            if (webView != null) {
                                webView.loadUrl(videoContent.getVideoUrl());
                            }
                        }
                    } else {
                        playVideo(isFirst);

                        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                            webPlayerLayout.setVisibility(View.GONE);
                            if (webView != null) {
                                webView.pauseWeb();
                            }
                        }
                    }
                } else if (TextUtils.equals(videoContent.getUrlStatus(), "3")) {

                    if (!TextUtils.isEmpty(videoContent.getVideoCurl())) {
                        playVideo(isFirst);

                        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                            webPlayerLayout.setVisibility(View.GONE);
                            if (webView != null) {
                                webView.pauseWeb();
                            }
                        }
                    } else {
                        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                            videoPlayer.setVisibility(View.GONE);
                            PlayerController.stopPlayback();
                        }

                        ensureWebView();

                        if (webPlayerLayout != null) {
                            webPlayerLayout.setVisibility(View.VISIBLE);

                            if (webView != null) {
                                webView.loadUrl(videoContent.getVideoUrl());
                            }
                        }

                    }
                } else {
                    // Unknown status: on the first bind there is nothing to show, so the page is
                    // closed through onBackPressed.
                    ToastUtil.showShort("视频类型无法播放,请升级版本");

                    if (isFirst) {
                        onBackPressed();
                    }
                }

                // Lists are not rebuilt after the first bind, so existing adapters are told the
                // new current article id and redrawn.
                if (aboutListView != null && aboutListView.getAdapter() != null) {
                    RelatedVideoAdapter moreVideoAdapter = (RelatedVideoAdapter) aboutListView.getAdapter();
                    moreVideoAdapter.setCurrentArticleId(videoContent.getArticleId());
                    moreVideoAdapter.notifyDataSetChanged();
                }

                if (collectListView != null && collectListView.getAdapter() != null) {
                    RelatedVideoAdapter moreVideoAdapter = (RelatedVideoAdapter) collectListView.getAdapter();
                    moreVideoAdapter.setCurrentArticleId(videoContent.getArticleId());
                    moreVideoAdapter.notifyDataSetChanged();
                }

            }

            //refresh page datas
            if (commentSumView != null && !"0".equals(videoContent.getCommentNum())) {
                commentSumView.setText(videoContent.getCommentNum());
                commentSumView.setVisibility(View.VISIBLE);
            } else {
                if (commentSumView != null && commentSumView.getVisibility() == View.VISIBLE) {
                    commentSumView.setVisibility(View.GONE);
                }
            }

            // Zero or empty share counts clear the text; other values get wrap-content size.
            if (!TextUtils.isEmpty(videoContent.getShareNum()) && !"0".equals(videoContent.getShareNum())) {
                shareSumView.setText(videoContent.getShareNum());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shareSumView.getLayoutParams();

                if (lp != null) {
                    lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                    shareSumView.setLayoutParams(lp);
                }
            } else {
                shareSumView.setText("");
            }

            titleView.setText(videoContent.getArticleTitle());
            timeView.setText(videoContent.getArticleTime());
            playCountView.setText(videoContent.getClickNum());
            praiseView.setText(videoContent.getPraiseNum());

            // Both lists are built only on the first bind, so choosing an item keeps the original
            // set and related lists on screen.
            if (isFirst) {
                if (videoContent.getSetVideo() != null && videoContent.getSetVideo().size() > 0) {
                    findViewById(R.id.rl_setnumlayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.morevideo_line).setVisibility(View.VISIBLE);
                    collectListView.setVisibility(View.VISIBLE);
                    readAllView.setVisibility(View.VISIBLE);
                    setNumTitleView.setText(videoContent.getSetNotice());
                    setNumUpdateView.setText(videoContent.getUpdateNotice());
                    RelatedVideoAdapter moreVideoAdapter = new RelatedVideoAdapter(videoContent.getSetVideo(), this, videoContent.getArticleId());
                    collectListView.setAdapter(moreVideoAdapter);
                    DisplayUtil.setListViewHeight(collectListView, 80);

                    collectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A null item shows a toast; otherwise the page switches to that
                            // article with sourceType "2" and reloads in non-first mode.
                            if (videoContent.getSetVideo() != null) {
                                NewsEntity newsEntity = (NewsEntity) parent.getItemAtPosition(position);

                                if (newsEntity == null) {
                                    ToastUtil.showShort("视频已被删除");
                                } else {
                                    articleId = newsEntity.getArticleId();
                                    sourceType = "2";
                                    loadVideoData(false);
                                }
                            }
                        }
                    });
                }

                // Related videos show only when the list is non-empty; otherwise the list and its
                // title are hidden.
                if (aboutListView != null && videoContent.getRelatedVideo() != null && videoContent.getRelatedVideo().size() > 0) {

                    if (aboutListView.getVisibility() == View.GONE) {
                        findViewById(R.id.il_aboutlist_title).setVisibility(View.VISIBLE);
                        aboutListView.setVisibility(View.VISIBLE);
                    }

                    RelatedVideoAdapter moreVideoAdapter = new RelatedVideoAdapter(videoContent.getRelatedVideo(), this, videoContent.getArticleId());
                    aboutListView.setAdapter(moreVideoAdapter);
                    DisplayUtil.setListViewHeight(aboutListView, 80);
                    aboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (videoContent.getRelatedVideo() != null) {
                                // Same switch as the set list: new article id, sourceType "2",
                                // non-first reload.
                                NewsEntity newsEntity = (NewsEntity) parent.getItemAtPosition(position);
                                if (newsEntity == null) {
                                    ToastUtil.showShort("视频已被删除");
                                } else {
                                    articleId = newsEntity.getArticleId();
                                    sourceType = "2";
                                    loadVideoData(false);
                                }
                            }

                        }
                    });
                } else {
                    if (aboutListView != null) {
                        findViewById(R.id.il_aboutlist_title).setVisibility(View.GONE);
                        aboutListView.setVisibility(View.GONE);
                    }
                }

            }

            // Uses the current articleId, which list clicks have already replaced with the new
            // one.
            refreshPraiseState();

            // dispose collect
            if (UserManager.getInstance().isLogin()) {
                if (videoContent.getIsCollect()) {
                    collectIcon
                            .setImageResource(R.drawable.infor_tabbar_collection_vis);
                    collectIcon.setTag(true);
                } else {
                    collectIcon
                            .setImageResource(R.drawable.detail_collect_black_selector);
                    collectIcon.setTag(false);
                }
            } else if (!isFirst) {
                refreshCollectState();
            }

            // remove page loadview
            if (isFirst) {
                // First bind only: drops the loading view, swaps the back icon, hides the divider
                // and makes the title bar transparent over the video.
                loadView.hide();
                ((ImageView) findViewById(R.id.page_head_back_video)).setImageResource(R.drawable.common_backbtn_icon);
                findViewById(R.id.driver_video).setVisibility(View.GONE);
                findViewById(R.id.video_titlelayout).setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            // read reward: the last video's countdown stops here
            if (rewardTimer != null) {
                rewardTimer.cancel();
                rewardTimer = null;
            }
            // The countdown runs only while the web player shows, the user is logged in and the
            // content is reward-eligible; the native player never starts one.
            if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE && UserManager.getInstance().isLogin() && videoContent.getIsReward()) {

                if (rewardedArticles.get(articleId) == null) {
                    rewardTotalSeconds = videoContent.getReadRewardTime();
                    rewardTimer = new Timer();
                    // First tick after 1 s and then every second; with a reward time of 30 and
                    // elapsedSeconds starting at 0, the 30th tick (about 30 s) posts message 0 and
                    // cancels the timer.
                    rewardTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread, not the main thread, so the reward call
                            // goes through handler.
                            elapsedSeconds ++;

                            if (elapsedSeconds >= rewardTotalSeconds) {
                                if (UserManager.getInstance().isLogin())
                                handler.sendEmptyMessage(0);

                                // The field is read once into a local so the null check and cancel
                                // act on the same Timer.
                                Timer timer = rewardTimer;
                                if (timer != null) {
                                    timer.cancel();
                                    rewardTimer = null;
                                }
                            }
                        }
                    }, 1000, 1000);
                }
            }

        }
    }

    /**
     * Both fields null means the stub has not been inflated yet. After inflation the stub is
     * replaced in the hierarchy, so findViewById returns null for it on any later call, hence the
     * null check.
     */
    private void ensureWebView() {

        if (webPlayerLayout == null && webView == null) {

            try {
                ViewStub viewStub = (ViewStub) findViewById(R.id.viewstu_web);
                if (viewStub != null) {
                    viewStub.inflate();
                   viewStub.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            webView = (CustomWebView) findViewById(R.id.video_webview);
            videoLoadView = findViewById(R.id.video_load);
            webPlayerLayout = findViewById(R.id.rl_web_player);
            fullscreenView = findViewById(R.id.view_fullscreen);

            // Listener set before initWebView so the toggle works once the first page finishes.
            fullscreenView.setOnClickListener(this);
            initWebView();
        }

    }

    /**
     * Marks the request pending first so further message 0s are ignored, then asks the server for
     * the reading reward with type "2".
     */
    final void requestReward() {
        rewardPending = true;
        RequestParams params = new RequestParams();

        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }

        params.put("type", "2");
        ApiClient.addCommonParams(params);
        ApiCallback<DataBean<GetTaskBean>> callback = new ApiCallback<DataBean<GetTaskBean>>() {
            @Override
            public void onError(com.android.volley.VolleyError error) {
                rewardPending = false;
            }

            @Override
            public void onSuccess(DataBean<GetTaskBean> response) {

                if (response.noErrorData()) {
                    // When the response reports the named task as granted, the user's cached cash
                    // and gold are updated from it.
                    if (UserManager.getInstance().isLogin() && response.getData().getIsGetTask("阅读视频")) {
                        UserManager.getInstance().getUser().getTask().setCash(response.getData().getCash());
                        UserManager.getInstance().getUser().getTask().setGold(response.getData().getGold());
                    } else if (!UserManager.getInstance().isLogin()) {
                        ToastUtil.showShort("账户异常已退出,请重新登录");
                    }

                    // The article is recorded as rewarded whenever the server returns data,
                    // whether or not the task flag was set.
                    if (rewardedArticles != null) {
                        rewardedArticles.put(articleId, articleId);
                    }
                }

            }
        };

        ApiClient.request("http://api.newsapp.example/taskcenter/getReadReward", new com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>>() {
        }.getType(), pageTag, params, callback);
    }

    /**
     * isStart false, or no saved position, starts the native URL from the beginning. Otherwise it
     * re-attaches the shared player: setUp with the static URL and arguments, seek to
     * savedPosition, attach a texture, show the playing state, bind, start the shared MediaPlayer
     * and register this page. For example start(ctx, id, type, 12000, url) makes the first bind
     * seek to 12000.
     */
    private void playVideo(boolean isStart) {

        if (videoPlayer != null) {
            videoPlayer.setVideoContent(this.videoContent);

            if (!isStart) {
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setUp(videoContent.getVideoCurl(), 0, videoContent.getArticleTitle(), videoContent.getPlotImg());
                videoPlayer.startVideo();

            } else {
                //restart play video
                if (savedPosition <= 0) {
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setUp(videoContent.getVideoCurl(), 0, videoContent.getArticleTitle(), videoContent.getPlotImg());
                    videoPlayer.startVideo();

                } else {
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setUp(playUrl, 0, playArgs);
                    videoPlayer.setSeekPosition(savedPosition);
                    videoPlayer.addTextureView();
                    videoPlayer.showPlayingState();

                    PlayerBinder.bind(videoPlayer);

                    // MediaPlayer.start throws IllegalStateException when the player is not in a
                    // startable state; it is caught so the page still opens.
                    try {
                        PlayerManager.getInstance().mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    PlayerRegistry.getInstance(this).attach(this, videoPlayer);
                }
            }
        }

    }

    /**
     * Only logged-out users are handled; logged-in collect state comes from the server flag in
     * bindVideoContent.
     */
    private void refreshCollectState() {

        // dispose collect
        if (!TextUtils.isEmpty(articleId)) {
            if (!UserManager.getInstance().isLogin()) {
                boolean isCollect = CollectManager.getInstance().isCollected(articleId);

                if (collectIcon != null && isCollect) {
                    collectIcon
                            .setImageResource(R.drawable.infor_tabbar_collection_vis);
                    collectIcon.setTag(true);
                } else if (collectIcon != null) {
                    collectIcon
                            .setImageResource(R.drawable.detail_collect_black_selector);
                    collectIcon.setTag(false);
                }
            }

        }
    }

    /**
     * Praised: praiseView is disabled and the container tag is true. Not praised: the tag holds
     * the content object. onLaudClick requires the tag to be non-null.
     */
    private void refreshPraiseState() {

        boolean isPraised = AppDataManager.getInstance().isPraised(articleId, true);

        if (isPraised) {
            praiseView.setEnabled(false);
            laudContainer.setTag(true);
        } else {
            praiseView.setEnabled(true);
            laudContainer.setTag(videoContent);
        }
    }

    @Override
    public void onClick(View v) {

        // The close button of the more-video panel and the read-all link both toggle the panel.
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_morevideo_close:
                case R.id.tv_read_all:
                    toggleMoreVideo();
                    break;
                case R.id.tv_comment:
                    openCommentInput();
                    break;
                case R.id.iv_collect:
                    toggleCollect();
                    break;
                case R.id.iv_share:
                    share();
                    break;
                case R.id.newsDetail_comment_layout:
                    scrollComments();
                    break;
                case R.id.iv_report:
                    showReportDialog();
                    break;
                case R.id.fl_laud_container:
                    onLaudClick(v);
                    break;
                case R.id.error_page:
                    loadVideoData(true);
                    break;
                case R.id.view_fullscreen:
                    toggleFullscreen();
                    break;
                case R.id.page_head_back_video:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    ShareHelper2 shareHelper;

    /**
     * The dialog is created once and reused; nothing is shown until content has loaded.
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(activity);
        }

        if (videoContent != null)
        reportDialog.show(videoContent.getArticleId(), "1", "1");
    }

    private void onLaudClick(View view) {

        if (videoContent != null && laudContainer != null && laudContainer.getTag() != null) {
            // The praise call is handed the container view and a callback that runs praise().
            AppDataManager.getInstance().praise((ViewGroup) view, () -> praise());
        }

    }

    /**
     * The first call sets up the panel once: close listener, a local handler (it shadows the
     * field) and the fragment with the category id. Every call then toggles the panel with the
     * enter or exit animation.
     */
    private void toggleMoreVideo() {
        if (videoContent == null) {
            ToastUtil.showShort("暂无更多视频");
        } else {
            if (moreVideoLayout == null) {
                moreVideoLayout = findViewById(R.id.fl_more_video);
                moreVideoLayout.findViewById(R.id.iv_morevideo_close).setOnClickListener(this);
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The chosen article id arrives in msg.obj; sourceType keeps its current
                        // value, unlike list clicks, which set "2".
                        articleId = msg.obj.toString();
                        loadVideoData(false);
                    }
                };

                MoreVideoFragment moreVideoFragment = new MoreVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("parameter1", videoContent.getCateId());
                moreVideoFragment.setArguments(bundle);
                moreVideoFragment.setHandler(handler);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_more_video, moreVideoFragment);
                transaction.commit();
            }
            TextView textView = (TextView) moreVideoLayout.findViewById(R.id.tv_morevideo_setnum_update);
            textView.setText(videoContent.getSetNotice());

            if (moreVideoLayout != null && moreVideoLayout.getVisibility() == View.GONE) {
                moreVideoLayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim);
                moreVideoLayout.startAnimation(animation);

            } else {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_exit_anim);//then animate out
                moreVideoLayout.startAnimation(animation);
                moreVideoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only requests the orientation; onConfigurationChanged updates portrait and switches the
     * layout.
     */
    private void toggleFullscreen() {

        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private void share() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper2(this);
        }

        // The helper is created once and reused; "7" is passed with the content as it stands.
        shareHelper.share(videoContent, "7");
    }

    /**
     * The Boolean tag on collectIcon holds the current state: true removes, anything else
     * (including null) adds. The icon and tag change only when CollectManager reports success.
     */
    private void toggleCollect() {

        if (videoContent != null && collectIcon != null) {

            Object tag = collectIcon.getTag();

            if (tag != null && (Boolean) tag) {

                if (CollectManager.getInstance().removeCollect(videoContent.getArticleId())) {
                    ToastUtil.showWithIcon(R.drawable.infor_pop_collection_cancel, "取消收藏");
                    collectIcon
                            .setImageResource(R.drawable.detail_collect_black_selector);
                    collectIcon.setTag(false);
                } else {
                    ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
                }

            } else {
                if (CollectManager.getInstance().addCollect(videoContent.getArticleId())) {
                    ToastUtil.showWithIcon(R.drawable.infor_pop_collection_yes, "收藏成功");
                    collectIcon
                            .setImageResource(R.drawable.infor_tabbar_collection_vis);
                    collectIcon.setTag(true);
                } else {
                    ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
                }
            }
        } else {
            ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
        }

    }

    /**
     * The tag on praiseView holds the toggle state. The new count is the shown number plus or
     * minus one, e.g. text "12" with tag true gives 11 and operateType "1", while tag false gives
     * 13 and "0". The count is written back only when it is not negative, the local sync runs
     * before the request, and the empty callback leaves the UI unchanged if the server call fails.
     */
    private void praise() {

        int count = 0;

        if (praiseView != null && videoContent != null) {
            Object tag = praiseView.getTag();
            RequestParams params = new RequestParams();

            try {
                if (tag != null && (Boolean) tag) {
                    praiseView.setSelected(false);
                    praiseView.setTag(false);
                    count = Integer.valueOf(praiseView.getText()
                            .toString()) - 1;
                    params.put("operateType", "1");
                    syncPraise(false);
                } else {
                    praiseView.setSelected(true);
                    praiseView.setTag(true);
                    count = Integer.valueOf(praiseView.getText()
                            .toString()) + 1;
                    params.put("operateType", "0");
                    syncPraise(true);

                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            if (count >= 0) {
                praiseView.setText("" + count);
            }

            if (UserManager.getInstance().isLogin()) {
                params.put("uid", UserManager.getInstance().getUser().getUid());
            } else {
                // Logged-out praise is still sent, with an empty uid.
                params.put("uid", "");
            }

            params.put("type", "0");
            params.put("articleId", videoContent.getArticleId());
            params.put("toUid", "");
            params.put("commentId", "");
            params.put("parentCmtId", "");
            ApiClient.addCommonParams(params);
            ApiCallback<DataBean> callback = new ApiCallback<DataBean>() {
                @Override
                public void onError(com.android.volley.VolleyError error) {}

                @Override
                public void onSuccess(DataBean response) {}
            };

            requestData("http://api.newsapp.example/comment/praise", new com.google.gson.reflect.TypeToken<DataBean>() {
            }.getType(), params, callback);

        } else {
            ToastUtil.showWithIcon(R.drawable.handle_fail, "点赞失败");
        }

    }

    /**
     * The callback is created once and reused for every comment input on this page.
     */
    private void openCommentInput() {

        if (commentCallback == null) {
            commentCallback = new CommentCallback() {
                @Override
                public void commentStart() {

                }

                @Override
                public void commentFail(com.android.volley.VolleyError error) {

                }

                @Override
                public void commentSuccess(NewsComment newsComment) {
                    if (commentList != null) {
                        commentList.addComment(newsComment);

                        if (commentSumView != null) {
                            // A missing or non-numeric count is taken as 0, so the first comment
                            // shows 1 and makes the hidden badge visible.
                            int count = NumberUtil.parseInt(commentSumView.getText().toString(), 0);
                            count++;
                            commentSumView.setText(count+"");

                            if (commentSumView.getVisibility() == View.GONE) {
                                commentSumView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            };
        }

        CommentInputManager.getInstance().show(this, pageTag, articleId, null, commentCallback);
    }

    /**
     * Position 0 is the header. If it is the last visible row, the list jumps to the first
     * comment; otherwise it goes back to the top.
     */
    private void scrollComments() {
        if (commentList != null) {
            if (commentList.getLastVisiblePosition() == 0) {
                commentList.setSelection(1);
            } else {
                commentList.setSelection(0);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Player back handling comes first; when it returns true nothing else runs. Then landscape
        // returns to portrait, an open panel closes, and only after that is the page left.
        if (!PlayerController.handleBackPressed()) {

            if (!portrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (moreVideoLayout != null && moreVideoLayout.getVisibility() == View.VISIBLE) {
               toggleMoreVideo();
            } else if (AppManager.getInstance().containsActivity(MainActivity.class)) {
                super.onBackPressed();
            } else {
                // No MainActivity in the stack: everything is finished and MainActivity is opened
                // so back does not leave the app.
                Intent intent = new Intent(this, MainActivity.class);
                AppManager.getInstance().finishAllActivities();
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with OK carries the comment result flag under "parameter1".
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            if (commentList != null) {
                commentList.onCommentResult(data.getBooleanExtra("parameter1", false));
            }
        } else {
            if (data != null) {
                try {
                    // Any other result with data is passed to the share SDK so its callbacks
                    // complete.
                    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a visible web player is resumed; the native player is not restarted here.
        if (webView != null && webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            webView.resumeWeb();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null && webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            webView.pauseWeb();
        } else {
            // When the web player is not visible, native playback is stopped instead of paused.
            PlayerController.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        DialogManager.getInstance().release();

        // The countdown is cancelled here, together with the WebView, as the existing comment
        // notes.
        if (webView != null) webView.destroy();
        // The countdown goes on while the page is away and stops with it here.
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
        // Clearing the static position makes the next page start from the beginning unless start()
        // sets it again.
        savedPosition = -1;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientations other than landscape and portrait leave portrait and the layout unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portrait = false;
            enterFullscreenLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
            exitFullscreenLayout();
        }
    }

    /**
     * Acts only for the web player: hides the bottom menu and comments and sets the play area's
     * parameters to MATCH_PARENT in place.
     */
    private void enterFullscreenLayout() {

        if (webPlayerLayout != null && webPlayerLayout.getVisibility() != View.GONE) {

            if (bottomMenuLayout != null) {
                bottomMenuLayout.setVisibility(View.GONE);
            }

            if (commentList != null) {
                commentList.setVisibility(View.GONE);
            }

            if (playLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

    }

    /**
     * Undoes enterFullscreenLayout when the web player is visible, recomputing the play height
     * with the same ratio call used by initWebView.
     */
    private void exitFullscreenLayout() {

        if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            if (bottomMenuLayout != null && bottomMenuLayout.getVisibility() == View.GONE) {
                bottomMenuLayout.setVisibility(View.VISIBLE);
            }

            if (commentList != null && commentList.getVisibility() == View.GONE) {
                commentList.setVisibility(View.VISIBLE);
            }

            if (playLayout != null) {
                DisplayUtil.setHeightByRatio(playLayout, 315);
            }
        }

    }

    /**
     * Both branches differ only in the first argument, which carries isAdd, for the current
     * article id.
     */
    private void syncPraise(boolean isAdd) {

        if (isAdd) PraiseSync.getInstance().sync(true, videoContent.getArticleId(), true);
        else PraiseSync.getInstance().sync(false, videoContent.getArticleId(), true);

    }

    /**
     * The DialogListener callbacks are empty; dialog show and dismiss need no reaction on this
     * page.
     */
    @Override
    public void onDialogShow() {

    }

    @Override
    public void onDialogDismiss() {

    }

    /**
     * The article id and source type travel in the Intent under the keys parseIntent reads.
     * Position, URL and arguments go into static fields read by playVideo on the first bind, e.g.
     * a position of 0 or less makes it start from the beginning.
     */
    public static void start(Context context, String articleId, String sourceType, int position, String url, Object ...args) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("parameter1", articleId);
        intent.putExtra("parameter2", sourceType);
        savedPosition = position;
        playUrl = url;
        playArgs = args;
        context.startActivity(intent);
    }

}
