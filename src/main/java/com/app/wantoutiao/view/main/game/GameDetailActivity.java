/*
 * Shows one game article: video, web description, download buttons, rating and comments.
 * `readIntent` takes the ids from the launch intent and `loadDetail` requests the detail through
 * `GameDetailCallback`. `bindContent` then works from the `gameContent` field and shows the load
 * error when it is still null. Scroll offsets from `handleScroll` choose between the inline
 * download button and the bottom bar, switch the header between transparent and solid, and move
 * the video into a tiny window. New comments arrive over EventBus and trigger a quiet grade
 * refresh. Static fields written by `startVideoDetail` let `startVideo` resume playback instead of
 * showing the cover.
 */
package com.app.wantoutiao.view.main.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.DisplayUtil;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;
import com.app.wantoutiao.bean.game.GameContent;
import com.app.wantoutiao.bean.news.ShareBean;
import com.app.wantoutiao.custom.components.downandupload.DownProgressView;
import com.app.wantoutiao.custom.components.downandupload.DownloadManager;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.RatingBarView;
import com.app.wantoutiao.helper.DialogManager;
import com.app.wantoutiao.helper.ShareHelper2;
import com.app.wantoutiao.manager.AppManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.videoplayer.JCVideoPlayerStandard;
import com.app.wantoutiao.videoplayer.PlayerBinder;
import com.app.wantoutiao.videoplayer.PlayerController;
import com.app.wantoutiao.videoplayer.PlayerManager;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.main.game.view.GameCommentListView;
import com.app.wantoutiao.view.main.game.view.GameDescView;
import com.app.wantoutiao.view.newsdetail.ImageShowActivity;
import com.app.wantoutiao.view.newsdetail.view.DetailScrollView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gets clicks for the header menu and error page, dialog callbacks, and scroll callbacks from the
 * description view.
 */
public class GameDetailActivity extends BaseActivity implements View.OnClickListener, DialogManager.DialogListener, GameDescView.GameDescListener {

    private DetailScrollView scrollView;
    LoadView2 loadView;
    private GameCommentListView commentList;
    GameContent gameContent;
    GameDescView gameDesc;
    
    private TextView commentHint;

    private LinearLayout commentButton;

    RatingBarView ratingBar;
    
    private CustomImageView headIcon;
    private TextView authorText;
    private View divider;
    private LinearLayout authorLayout;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private View bgView;
    private DownProgressView downloadButton;

    /**
     * Created on first share and reused afterwards.
     */
    private ShareHelper2 shareHelper;
    private String articleId;
    private String sourceType;
    /**
     * Read only from the launch intent; `startVideoDetail` does not put it there.
     */
    private String serialId;

    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;

    /**
     * 底部bar
     */
    private LinearLayout bottomBar;
    /**
     * Makes `onPageFinished` inject the image click script and reveal the comment list only once
     * per activity.
     */
    private boolean pageLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTag = "GameDetailActivity";
        swipeBackEnabled = false;
        // Reads the intent before `super.onCreate`, so the ids are set while the base class sets
        // itself up.
        readIntent();
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_game_detail);
        tintStatusBar = true;
        setStatusBarColor(R.color.common_black_color);
        // Registered here and unregistered in `onDestroy`; `onEventMainThread` receives new
        // comments in between.
        EventBus.getDefault().register(this);
        initViews();
        // Also re-run by `onClick` when the error page is tapped.
        loadDetail();
    }

    public DetailScrollView getScrollView() {
        return scrollView;
    }

    private void initViews() {
        scrollView = (DetailScrollView) this.findViewById(R.id.psv_psrsolview);
        gameDesc = (GameDescView) findViewById(R.id.gdv_game_content);
        gameDesc.initView();
        gameDesc.setActivity(this);
        // `onConfigurationChanged` turns focus off again on every orientation change.
        gameDesc.getWebView().setFocusable(false);
        commentList = (GameCommentListView) this.findViewById(R.id.prlv_listview);
        loadView = (LoadView2) this.findViewById(R.id.lv_laodview);


        //底部的bar 包括下载 评论按钮
        bottomBar = (LinearLayout)this.findViewById(R.id.ll_btn_container_gone);
        //下载按钮
        downloadButton = (DownProgressView)this.findViewById(R.id.btn_opration_gone);
        commentHint = (TextView) this.findViewById(R.id.tv_gocomment_gone);
        commentButton = (LinearLayout) this.findViewById(R.id.btn_comment_gone);
        ratingBar = (RatingBarView) this.findViewById(R.id.rb_comment_scroe_gone);
        // Taps on the bottom comment button go to the description view, not to this activity.
        commentButton.setOnClickListener(gameDesc);
        
        downloadButton.setPromptText(AppApplication.getInstance().getString(R.string.game_down));
        
        commentHint.setText(AppApplication.getInstance().getString(R.string.game_go_comment));
        
        divider = findViewById(R.id.game_divider);
        // The header starts in the transparent, white-icon state, which matches
        // `switchHeadBar(false)`, so the first call with false changes nothing.
        divider.setVisibility(View.GONE);
        leftIcon = (ImageView)this.findViewById(R.id.game_left);
        leftIcon.setImageResource(R.drawable.common_backbtn_icon);
        
        rightIcon = (ImageView)this.findViewById(R.id.game_right);
        rightIcon.setImageResource(R.drawable.detail_menu_white_selector);
        rightIcon.setOnClickListener(this);

        bgView = this.findViewById(R.id.game_bg);
        bgView.setBackgroundColor(getResources().getColor(R.color.transparent));
        
        headIcon = (CustomImageView)this.findViewById(R.id.page_head_usericon);
        //头部title
        authorText = (TextView)this.findViewById(R.id.page_head_author);
        
        authorLayout = (LinearLayout)this.findViewById(R.id.page_head_author_layout);

        // Error view clicks reach `onClick` with `R.id.error_page`, which retries the request.
        loadView.setOnErrorClickListener(this);
        setupWebView();

        findViewById(R.id.ll_head_click).setOnClickListener(this);
        
    }

    private void readIntent() {
        Intent data = getIntent();
        if (data != null) {
            articleId = data.getStringExtra("parameter1");
            sourceType = data.getStringExtra("parameter2");
            serialId = data.getStringExtra("serialId");
        }
    }

    private void loadDetail() {

        HashMap<String, String> params = new HashMap<String, String>();
        // The empty-string concatenation turns a missing id into the text "null", so a launch
        // without the extra sends articleId "null".
        params.put("articleId", "" + articleId);
        params.put("sourceType", "" + sourceType);
        // The uid is sent only for a logged-in user.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }
        GameDetailCallback callback = new GameDetailCallback(this);
        requestData("http://api.newsapp.example/news/gameDetail", new GameDetailResultType(this).getType(), params, callback);
        
        
    }

    /**
     * With content the list loads comments for its article id. Without it the scroll view is only
     * marked as done loading.
     */
    private void showComments(GameContent content) {
        if (content != null) {
            commentList.attachActivity(this);
            commentList.loadComments(this, content.getArticleId(), pageTag);
        } else {
            scrollView.setLoadComplete(true);
        }
    }

    /**
     * 得到内容数据之后在处理
     */
    final void bindContent(){
        // Without content only the error shows, but `showComments` still runs so the scroll view
        // is marked complete.
        if(gameContent==null){
            loadView.showError(DataBean.getErrorMsg());
        }else{
            if (!TextUtils.isEmpty(gameContent.getVideoCurl())) {
                startVideo();
            } else {
                ToastUtil.showLong("没有获取到视频链接,无法播放");
            }
            // Forces the transparent header, which matches scroll offset 0.
            switchHeadBar(false);

            ImageLoader.getInstance().loadIcon(headIcon, gameContent.getAppIcon());
            authorText.setText(gameContent.getArticleTitle());

            //展示视图
            loadView.showContent();
            bindWebContent();
        }
        showComments(gameContent);
    }

    /**
     * 切换头部bar
     * @param ifPre 是否切换成原色，如果为true 原色
     */
    private void switchHeadBar(boolean ifPre){
        // Each branch acts only when `authorLayout` is not already in the target state, so
        // repeated calls from scrolling do not restart the animation. The animations are created
        // on first use and reused. Showing slides the title down from one own-height above, hiding
        // slides it back up, and fill-after keeps the end position.
        if(ifPre){
            if(authorLayout.getVisibility() != View.VISIBLE){
                divider.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.common_back_selector);
                rightIcon.setImageResource(R.drawable.detail_menu_black_selector);
                bgView.setBackgroundColor(getResources().getColor(R.color.common_bg_color_2));
                if(authorLayout.getVisibility()==View.GONE){
                    if(showAnim==null) {
                        showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, -1.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f);
                        showAnim.setDuration(300);
                        showAnim.setFillAfter(true);
                    }
                    authorLayout.startAnimation(showAnim);
                    authorLayout.setVisibility(View.VISIBLE);
                }
            }
        }else{
            if(authorLayout.getVisibility() != View.GONE){
                divider.setVisibility(View.GONE);
                leftIcon.setImageResource(R.drawable.common_backbtn_icon);
                rightIcon.setImageResource(R.drawable.detail_menu_white_selector);
                bgView.setBackgroundColor(getResources().getColor(R.color.transparent));
                if(authorLayout.getVisibility()==View.VISIBLE){
                    if(hideAnim==null) {
                        hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, -1.0f);
                        hideAnim.setDuration(300);
                        hideAnim.setFillAfter(true);
                    }
                    authorLayout.startAnimation(hideAnim);
                    authorLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindWebContent() {
        // The name "imagelistner" must match the object the injected script calls as
        // `window.imagelistner`.
        gameDesc.getWebView().addJavascriptInterface(new ImageJsInterface(activity), "imagelistner");
        downloadButton.setTag(gameContent);
        gameDesc.setGameContent(gameContent);
        gameDesc.setGameDescListener(this);
        gameDesc.setStrategyList(gameContent.getStrategyList());
        gameDesc.setRelatedGame(gameContent.getRelatedGame());
        if(ratingBar!=null) {
            // The latest star value is parsed with 0.0f as the fallback when it cannot be read.
            ratingBar.setStarRating(NumberUtil.toFloat(gameContent.getLatestStar(), 0.0f));
        }
    }


    /**
     * 滚动的时候做的事情
     * @param scrollY 当前高度
     */
    public void handleScroll(int scrollY){
        if (gameDesc!=null&&gameContent!=null){
            // Switches once the description's download button nears the top. For example, a button
            // top of 1200px with 44dp at density 3 (132px) gives 1068, so scrollY 1100 shows the
            // bottom bar.
            if (scrollY > (gameDesc.getDownButtonTop()- DisplayUtil.dp2px(this,44))){
                //开始展示底部按钮
                if(bottomBar.getVisibility() == View.GONE){
                    // Download progress is copied between the two buttons only at the moment of
                    // switching. `bindView` then attaches whichever button is visible on every
                    // scroll.
                    bottomBar.setVisibility(View.VISIBLE);
                    //同步其他下载器的状态
                    downloadButton.syncState(gameDesc.getDownProgressView());
                }
                DownloadManager.getInstance().bindView(gameContent.getITag(), downloadButton);
                switchHeadBar(true);
            }else{
                if(bottomBar.getVisibility() == View.VISIBLE){
                    bottomBar.setVisibility(View.GONE);
                    //同步其他下载器的状态
                    gameDesc.getDownProgressView().syncState(downloadButton);
                }
                DownloadManager.getInstance().bindView(gameContent.getITag(), gameDesc.getDownProgressView());
                switchHeadBar(false);
            }

            //该页面是否有视频
            if(Build.VERSION.SDK_INT != 17
                    && gameDesc.getVideoPlayer() != null
                    && gameDesc.getVideoPlayer().hasVideo()
                    && gameDesc.getVideoPlayer().currentState != JCVideoPlayerStandard.STATE_PAUSE){
                if (scrollY > gameDesc.getVideoBottom() && !videoSwitched) {
                    gameDesc.getVideoPlayer().startTinyWindow(null);
                    videoSwitched = true;
                } else if (scrollY < gameDesc.getVideoBottom() && videoSwitched) {
                    Handler handler = new Handler();
                    handler.post(new FullscreenRestoreRunnable(this));
                }
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(){
        // The client is attached only if the web view reports none set yet.
        if(gameDesc!=null&&gameDesc.getWebView()!=null){
            //如果没有加载过webview client 加载
            if(!gameDesc.getWebView().isWebViewClientSet())
                gameDesc.getWebView().setWebViewClient(new DetailWebViewClient());
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only the vertical offset is used.
        handleScroll(t);
    }

    /**
     * True after the video has been moved into the tiny window; it stops a second
     * `startTinyWindow` on later scrolls.
     */
    boolean videoSwitched;

    /**
     * 注入js函数监听，点击网页中的图片时打开大图
     */
    private void injectImageClickScript() {
        if (gameDesc.getWebView() != null) {
            // For each img the script appends its `data-original` value and a comma to one list
            // and stores its index in `myid`. A click then calls `openImage(list, index)`. With
            // two images a click on the second sends "a,b," and "1".
            gameDesc.getWebView().loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\");" +
                    "var imgurl=''; " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{imgurl+=objs[i].getAttribute('data-original')+',';objs[i].setAttribute('myid',''+i);" +
                    "objs[i].onclick=function()      {  " +
                    "var myid=this.getAttribute('myid');" +
                    "  window.imagelistner.openImage(imgurl,myid);      }  " +
                    "}" +
                    "})()");
        }
    }

    /**
     * 开始视频
     */
    private void startVideo() {

        // `playMode` of 0 or below sets up the article's video and shows its cover. Above 0 it
        // uses the stored URL and extras, seeks to `playMode`, binds this player and starts the
        // shared media player. An `IllegalStateException` from starting is caught and only
        // printed.
        if (gameDesc != null && gameDesc.getVideoPlayer() != null && gameContent != null) {
            ShareBean shareBean = new ShareBean();
            shareBean.setArticleId(gameContent.getArticleId());
            gameDesc.getVideoPlayer().setShareBean(shareBean);
            //正常显示模式
            if (playMode <= 0) {
                gameDesc.getVideoPlayer().setUp(gameContent.getVideoCurl(), 0, gameContent.getArticleTitle(), gameContent.getPlotImg());
                gameDesc.getVideoPlayer().showCover();
            } else {
                gameDesc.getVideoPlayer().setVisibility(View.VISIBLE);
                gameDesc.getVideoPlayer().setUp(videoUrl, 0, videoExtras);
                gameDesc.getVideoPlayer().setSeekPosition(playMode);
                gameDesc.getVideoPlayer().addTextureView();
                gameDesc.getVideoPlayer().showPlayingState();
                PlayerBinder.bind(gameDesc.getVideoPlayer());
                try {
                    PlayerManager.getInstance().mediaPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 收到新发表的评论
     */
    public void onEventMainThread(NewsComment comment) {
        // Delivered on the main thread by EventBus's `onEventMainThread` naming convention.
        if(comment!=null){
            if (commentList != null) {
                commentList.addComment(comment);
            }
            if(gameContent!=null){
                // Stores the new comment's star before the refresh, and the grade request goes out
                // quietly through `requestDataQuietly`.
                gameContent.setLatestStar(comment.getStar());
            }
            //更新评分
            requestGradeScale();
        }
    }


    /**
     * 刷新评分信息
     */
    private void requestGradeScale(){
        if(gameContent!=null){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("articleId", gameContent.getArticleId());
            GradeScaleCallback callback = new GradeScaleCallback(this);
            requestDataQuietly("http://api.newsapp.example/game/gradeScale", new GradeScaleResultType(this).getType(), params, callback);
        }
    }
    
    @Override
    public void onClick(View v) {
        // A null view is ignored.
        if(v!=null)
        switch (v.getId()){
            case R.id.error_page://错误页面
                loadDetail();
                break;
            case R.id.game_right://分享页面
                showShare();
                break;
            default:
                break;
        }
    }

    /** 供网页调用，点击图片时打开大图 */
    public class ImageJsInterface {

        private Context context;

        /** Instantiate the interface and set the context */
        public ImageJsInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void openImage(String imgs, String img) {
            Intent intent = new Intent();
            // Java's `split` drops trailing empty strings, so "a,b," becomes [a, b].
            // `Integer.valueOf` then turns the clicked index text into the start position.
            String[] split = imgs.split(",");
            ArrayList<String> arrayList = new ArrayList<String>();
            for (String string : split) {
                arrayList.add(string);
            }
            intent.putStringArrayListExtra("parameter1", arrayList);
            intent.putExtra("parameter2", Integer.valueOf(img));
            if (gameContent != null) {
                intent.putExtra("title", gameContent.getArticleTitle());
            }
            intent.setClass(context, ImageShowActivity.class);
            // Started with the new-task flag on the context given to the interface, followed by a
            // fade-in transition on this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            GameDetailActivity.this.overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
        }

    }

    /**
     * 分享
     */
    private void showShare() {
        if(shareHelper==null){
            shareHelper = new ShareHelper2(this);
        }
        if (gameContent != null) {
            // Nothing is shared until the detail has loaded.
            shareHelper.share(gameContent,"15");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying data are forwarded to the share SDK, and any exception from it is
        // printed and swallowed.
        if (data != null) {
            try{
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first. When `MainActivity` is not in the stack, this page
        // finishes and opens `MainActivity`, so back never leaves the app from here.
        if (PlayerController.handleBackPressed()) {
            return;
        }
        if(AppManager.getInstance().containsActivity(MainActivity.class)){
            super.onBackPressed();
        }else {
            Intent data = new Intent(this, MainActivity.class);
            AppManager.getInstance().finishCurrentActivity();
            startActivity(data);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the page goes to the background.
        PlayerController.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        DialogManager.getInstance().dismissAll();
        // Resets the shared mode, so a later launch that skips `startVideoDetail` shows the cover
        // instead of resuming.
        playMode = -1;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations take the same action.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 是横屏
            gameDesc.getWebView().setFocusable(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gameDesc.getWebView().setFocusable(false);
        }
    }

    /**
     * Both dialog callbacks are empty.
     */
    @Override
    public void onDialogShow() {
        
    }
    
    @Override
    public void onDialogDismiss() {
        
    }

    /**
     * These static fields are shared by all instances. startVideoDetail sets them, and startVideo
     * reads them. A mode above 0 plays at once with the stored url and extras.
     */
    private static String videoUrl;
    private static Object[] videoExtras;
    /**
     * -1 means normal cover mode, the same value `onDestroy` restores.
     */
    private static int playMode = -1;

    /**
     * 跳转到视频详情页面
     * @param context
     * @param articleId
     * @param sourceType
     * @param playMode 播放模式
     * @param url
     * @param extras
     */
    public static void startVideoDetail(Context context, String articleId, String sourceType, int playMode, String url, Object... extras) {

        // The statics are written before the activity starts, so they are set when its
        // `startVideo` reads them. A later call overwrites them for every instance.
        GameDetailActivity.videoUrl = url;
        GameDetailActivity.videoExtras = extras;
        GameDetailActivity.playMode = playMode;

        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("parameter1", articleId);
        intent.putExtra("parameter2", sourceType);

        context.startActivity(intent);
    }

    private class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            if (!TextUtils.isEmpty(url) && url.length() >= 5) {
                String urlPre;
                try {
                    urlPre = url.substring(0, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                if (!TextUtils.isEmpty(urlPre) && (urlPre.equals("http") || urlPre.equals("https"))) {
                    view.loadUrl(url);
                    return true;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setComponent(null);
                // `setSelector` exists from API 15, hence the version check.
                if (Build.VERSION.SDK_INT >= 15) {
                    intent.setSelector(null);
                }
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The check on `isFinishing` stops work on a page that is closing.
            if (!pageLoaded && !isFinishing()) {

                pageLoaded = true;
                injectImageClickScript();

                if(commentList!=null) {
                    commentList.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }


}
