/*
 * Builds the game detail body inside a vertical LinearLayout. initView inflates the layout and
 * caches the video player, web view and inline download button, so it has to run before any
 * setter, since they all use those references. setGameContent fills the header, tags the download
 * button with the content, loads the HTML description and draws the grade block. setStrategyList
 * and setRelatedGame rebuild their row containers from lists. One click handler serves the rows
 * and the comment button, telling them apart by view tags, and the position getters report offsets
 * in the scroll content for the host page.
 */
package com.app.wantoutiao.view.main.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.utils.util.NumberUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.game.GameCenterEntity;
import com.app.wantoutiao.bean.game.GameContent;
import com.app.wantoutiao.bean.game.GameRaidersEntity;
import com.app.wantoutiao.custom.components.downandupload.DownProgressView;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.custom.view.RatingBarView;
import com.app.wantoutiao.custom.view.web.CustomWebView;
import com.app.wantoutiao.videoplayer.JCVideoPlayerStandard;
import com.app.wantoutiao.view.main.game.GameCommentActivity;
import com.app.wantoutiao.view.main.game.GameDetailActivity;
import com.app.wantoutiao.view.main.game.adapter.GameCenterAdapter;
import com.app.wantoutiao.view.main.game.adapter.GameRaidersAdapter;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.newsdetail.VideoDetailActivity;

import java.util.List;

/**
 * 游戏详情的正文: 视频, 游戏信息和行内下载/评价按钮, 评分分布, 介绍网页, 攻略列表, 相关游戏
 */
public class GameDescView extends LinearLayout implements View.OnClickListener {

    /** 详情页滚动时回调 */
    public interface GameDescListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Host page; setGameDescListener casts it to GameDetailActivity, so setActivity must be called
     * before that.
     */
    private Activity activity;
    /**
     * Last content passed to setGameContent; the comment click does nothing while this is null.
     */
    private GameContent gameContent;
    private JCVideoPlayerStandard videoPlayer;
    private CustomWebView webView;
    private DownProgressView downButton;

    public GameDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initView() {
        inflate(getContext(), R.layout.view_game_desc, this);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.vps_game_video);
        webView = (CustomWebView) findViewById(R.id.wv_game_desc);
        // JavaScript is enabled so scripts inside the description HTML can run.
        webView.getSettings().setJavaScriptEnabled(true);
        downButton = (DownProgressView) findViewById(R.id.dpv_game_download);
        // Only the inline comment button is wired here; raider and related rows get this listener
        // when they are built.
        findViewById(R.id.tv_game_comment).setOnClickListener(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public CustomWebView getWebView() {
        return webView;
    }

    public DownProgressView getDownProgressView() {
        return downButton;
    }

    public JCVideoPlayerStandard getVideoPlayer() {
        return videoPlayer;
    }

    /** 行内下载按钮在滚动内容中的顶部位置 */
    public int getDownButtonTop() {
        // getTop is relative to the direct parent only, so this sums the tops of each view from
        // the button up to this view and then adds this view's own top. For example, this view at
        // 300, a container at 40 and the button at 12 give 352. The button must sit inside this
        // view for the walk to end.
        int top = getTop();
        for (View v = downButton; v != this; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    public int getVideoBottom() {
        // The player's bottom is relative to its parent, offset here by this view's top in the
        // scroll content.
        return getTop() + videoPlayer.getBottom();
    }

    public void setGameContent(GameContent content) {
        gameContent = content;
        ImageLoader.getInstance().loadIcon((CustomImageView) findViewById(R.id.iv_game_icon), content.getAppIcon());
        ((TextView) findViewById(R.id.tv_game_name)).setText(content.getArticleTitle());
        ((TextView) findViewById(R.id.tv_game_info)).setText(content.getAppSize() + "  " + content.getSlogan());
        // Stores the content as the button's tag, so code that holds the button can reach the game
        // data.
        downButton.setTag(content);
        // The base and history URLs are null; the description is raw HTML decoded as UTF-8.
        webView.loadDataWithBaseURL(null, content.getContent(), "text/html", "utf-8", null);
        showGrade(content);
    }

    /** 平均分, 评分人数和 5 星到 1 星的占比 */
    public void showGrade(GameContent content) {
        ((TextView) findViewById(R.id.tv_game_score)).setText(content.getScore());
        ((RatingBarView) findViewById(R.id.rbv_game_score)).setStarRating(NumberUtil.toFloat(content.getScore(), 0.0f));
        ((TextView) findViewById(R.id.tv_game_grade_num)).setText(content.getGradeNum() + "人评价");
        // Rebuilt from scratch on every call, so repeat calls do not stack bars.
        LinearLayout scale = (LinearLayout) findViewById(R.id.ll_game_scale);
        scale.removeAllViews();
        // A null scale list leaves the block empty; otherwise each entry becomes one horizontal
        // bar, in list order.
        for (int i = 0; content.getGradeScale() != null && i < content.getGradeScale().size(); i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            // Entries are parsed as ints, with 0 for unparsable text, against the bar's default
            // maximum of 100, so "35" fills 35 percent.
            bar.setProgress(NumberUtil.parseInt(content.getGradeScale().get(i), 0));
            scale.addView(bar);
        }
    }

    /**
     * Forwards the host scroll view's callbacks. It needs setActivity with a GameDetailActivity
     * first and replaces any listener already on that scroll view.
     */
    public void setGameDescListener(final GameDescListener listener) {
        ((GameDetailActivity) activity).getScrollView().setOnScrollChangeListener((v, l, t, oldl, oldt) -> listener.onScrollChanged(l, t, oldl, oldt));
    }

    /** 攻略列表, 行由 GameRaidersAdapter 按文章类型给出 */
    public void setStrategyList(List<GameRaidersEntity> list) {
        LinearLayout rows = (LinearLayout) findViewById(R.id.ll_game_raiders);
        rows.removeAllViews();
        // The adapter only builds rows; each row is made without a recycled view and added
        // straight into the container, not through a list view.
        GameRaidersAdapter adapter = new GameRaidersAdapter(list, getContext());
        for (int i = 0; list != null && i < list.size(); i++) {
            View row = adapter.getView(i, null, rows);
            // The entity is stored under the title id as key; onClick checks this key first to
            // recognize a raider row.
            row.setTag(R.id.tv_raiders_title, list.get(i));
            row.setOnClickListener(this);
            rows.addView(row);
        }
        // The section box is hidden when the list was null or empty.
        findViewById(R.id.ll_game_raiders_box).setVisibility(rows.getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void setRelatedGame(List<GameCenterEntity> list) {
        LinearLayout rows = (LinearLayout) findViewById(R.id.ll_game_related);
        rows.removeAllViews();
        for (int i = 0; list != null && i < list.size(); i++) {
            // Inflated with no parent, then bound; -1 is passed through to bindGame as given.
            View row = inflate(getContext(), R.layout.item_game_rank, null);
            GameCenterAdapter.bindGame(row, list.get(i), -1);
            row.setOnClickListener(this);
            rows.addView(row);
        }
        findViewById(R.id.ll_game_related_box).setVisibility(rows.getChildCount() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatch order: raider rows by their entity tag, then views tagged with a game title,
        // then anything else, which is treated as a comment button.
        Object raiders = v.getTag(R.id.tv_raiders_title);
        if (raiders != null) {
            GameRaidersEntity article = (GameRaidersEntity) raiders;
            // Article type "25" opens the video detail page and any other value the news detail
            // page; both receive the article id as parameter1.
            Intent intent = new Intent(getContext(), "25".equals(article.getArticleType()) ? VideoDetailActivity.class : NewsDetailActivity.class);
            intent.putExtra("parameter1", article.getArticleId());
            getContext().startActivity(intent);
        } else if (v.getTag(R.id.game_title) != null) {
            GameCenterAdapter.openGame(getContext(), (String) v.getTag(R.id.game_title));
        } else if (gameContent != null) {
            // 行内的和底部 bar 的评价按钮
            Intent intent = new Intent(getContext(), GameCommentActivity.class);
            // The comment page receives the current game's article id.
            intent.putExtra("parameter1", gameContent.getArticleId());
            getContext().startActivity(intent);
        }
    }
}
