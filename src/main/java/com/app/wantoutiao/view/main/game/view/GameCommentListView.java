/*
 * Paged review list under a game's detail page. loadComments resets to page 1, clears the rows and
 * fetches. Each requestPage GETs one page for articleId, appends a row per comment and advances
 * page only when the page held comments. The footer text acts as the next-page button while
 * hasMore is true, and also shows errors and end-of-list text. addComment puts a freshly posted
 * review at the top. loadComments must run before a fetch, because requestPage uses the activity,
 * articleId and pageTag it sets.
 */
package com.app.wantoutiao.view.main.game.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.custom.view.RatingBarView;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.net.ApiCallback;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 游戏详情下的玩家评价: 分页取 /comment/commentList, 点底部文字取下一页; 新发表的插在最前
 */
public class GameCommentListView extends LinearLayout {
    private Activity activity;
    private String articleId;
    private String pageTag;
    /**
     * Next page to fetch, starting at 1.
     */
    private int page;
    /**
     * Also works as a lock. It is cleared when a request starts, so footer taps during the request
     * do nothing. It is set again on a non-empty page or on a network error, so the footer can
     * fetch again.
     */
    private boolean hasMore;
    private final LinearLayout rows;
    private final TextView more;

    public GameCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_game_comments, this);
        rows = (LinearLayout) findViewById(R.id.ll_comment_rows);
        more = (TextView) findViewById(R.id.tv_comment_more);
        more.setOnClickListener(v -> {
            if (hasMore) requestPage();
        });
    }

    /**
     * Replaces only the activity that requestPage checks; articleId and page are left untouched.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void loadComments(Activity activity, String articleId, String pageTag) {
        this.activity = activity;
        this.articleId = articleId;
        this.pageTag = pageTag;
        page = 1;
        // Clearing first makes a reload start from an empty list, instead of appending page 1
        // after the old rows.
        rows.removeAllViews();
        requestPage();
    }

    private void requestPage() {
        hasMore = false;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        // Example: after two non-empty pages, page is 3.
        params.put("page", page + "");
        ApiClient.get("http://api.newsapp.example/comment/commentList", new TypeToken<DataBean<List<NewsComment>>>() {
        }.getType(), pageTag, params, new ApiCallback<DataBean<List<NewsComment>>>() {
            @Override
            public void onSuccess(DataBean<List<NewsComment>> bean) {
                // Replies that arrive once the activity is finishing are dropped.
                if (activity.isFinishing()) {
                    return;
                }
                // On a server error the message goes into the footer and hasMore stays false, so
                // tapping it does nothing.
                if (!bean.noError()) {
                    more.setText(bean.getUnderstoodMsg());
                    return;
                }
                List<NewsComment> list = bean.getData();
                // A null or empty page ends paging: nothing is added and page stays where it was.
                hasMore = list != null && !list.isEmpty();
                for (int i = 0; hasMore && i < list.size(); i++) {
                    rows.addView(row(list.get(i)));
                }
                if (hasMore) page++;
                showMoreText();
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error hasMore becomes true, so a tap refetches the same page, since
                // page was not advanced.
                hasMore = true;
                more.setText(AppApplication.getInstance().getString(R.string.neterror_click));
            }
        });
    }

    private void showMoreText() {
        // With no rows the end text reads as no reviews yet; otherwise it says there are no more.
        more.setText(hasMore ? "查看更多评价" : rows.getChildCount() == 0 ? "暂无评价, 快来抢沙发" : "没有更多了");
    }

    private View row(NewsComment comment) {
        View row = inflate(getContext(), R.layout.item_game_comment, null);
        ImageLoader.getInstance().displayAvatar((CustomImageView) row.findViewById(R.id.iv_comment_head), comment.getHeadPic());
        ((TextView) row.findViewById(R.id.tv_comment_name)).setText(comment.getNickName());
        ((TextView) row.findViewById(R.id.tv_comment_time)).setText(comment.getCreateTime());
        ((TextView) row.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
        ((RatingBarView) row.findViewById(R.id.rbv_comment_star)).setStarRating(NumberUtil.toFloat(comment.getStar(), 0.0f));
        return row;
    }

    public void addComment(NewsComment comment) {
        // Inserted at index 0, so the newest review shows first; page is left unchanged.
        rows.addView(row(comment), 0);
        // Refreshing the footer replaces the no-reviews text once the first review appears.
        showMoreText();
    }
}
