/*
 * Renders game guide articles in one of five row layouts, or an empty placeholder row for entries
 * it cannot show. getItemViewType sorts each entry by its article type, thumbnail count and UI
 * type. getItemView then either inflates the matching layout and builds a fresh holder, or casts
 * the recycled view's tag to that holder, and has the holder load the entry. The highlighted flag
 * is set only by the three-argument constructor and gives newly inflated rows a pressed-state
 * background selector.
 */
package com.app.wantoutiao.view.main.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.game.GameRaidersEntity;
import com.app.wantoutiao.bean.game.ViewGameBigVideo;
import com.app.wantoutiao.bean.game.ViewGameNoImg;
import com.app.wantoutiao.bean.game.ViewGameOneImg;
import com.app.wantoutiao.bean.game.ViewGameSmallVideo;
import com.app.wantoutiao.bean.game.ViewGameThreeImg;

import java.util.List;

public class GameRaidersAdapter extends BaseListAdapter<GameRaidersEntity> implements View.OnClickListener {
    //无图新闻
    private static final int TYPE_NO_IMG = 0;
    //一图新闻
    private static final int TYPE_ONE_IMG = 1;

    //三图新闻
    private static final int TYPE_THREE_IMG = 2;

    //小视频新闻
    private static final int TYPE_SMALL_VIDEO = 3;

    //大视频新闻
    private static final int TYPE_BIG_VIDEO = 4;

    //空
    private static final int TYPE_GONE = 5;

    //是否显示点击背景,默认不显示
    private boolean highlighted;
    /**
     * Leaves highlighted false, so rows get no click background.
     */
    public GameRaidersAdapter(List<GameRaidersEntity> news, Context ctx) {
        super(news, ctx);
    }

    public GameRaidersAdapter(List<GameRaidersEntity> news, Context ctx, boolean highlighted) {
        super(news, ctx);
        this.highlighted = highlighted;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        GameRaidersEntity news = list.get(position);
        if (news == null) news = new GameRaidersEntity();
        // The type picks both the layout to inflate and the holder class for the tag cast below;
        // ListView only passes back a convertView made for the same view type, so the cast matches
        // the layout.
        int type = getItemViewType(position);
        View view = convertView;
        if (view == null) {
            switch (type) {
                //新闻无图
                case TYPE_NO_IMG:
                    // Inflating with a null parent means the layout's root layout parameters are
                    // not applied against the list.
                    view = inflater.inflate(R.layout.item_gamelist_no_img, null);
                    ViewGameNoImg holder_no_img = new ViewGameNoImg(view);
                    // The background is set only when a row is first created; a recycled row keeps
                    // the background it was given then.
                    if (highlighted) view.setBackgroundResource(R.drawable.item_aboutnewslist_bg_selector);
                    holder_no_img.loadData(news);

                    break;
                //一图新闻
                case TYPE_ONE_IMG:
                    view = inflater.inflate(R.layout.item_gamelist_one_img, null);
                    if (highlighted) view.setBackgroundResource(R.drawable.item_aboutnewslist_bg_selector);
                    ViewGameOneImg holder_one_img = new ViewGameOneImg(view);
                    holder_one_img.loadData(news);
                    break;
                //三图新闻
                case TYPE_THREE_IMG:
                    view = inflater.inflate(R.layout.item_gamelist_three_img, null);
                    ViewGameThreeImg holder_three_img = new ViewGameThreeImg(view);
                    if (highlighted) view.setBackgroundResource(R.drawable.item_aboutnewslist_bg_selector);
                    holder_three_img.loadData(news);
                    break;
                //小视频新闻
                case TYPE_SMALL_VIDEO:
                    view = inflater.inflate(R.layout.item_gamelist_small_video, null);
                    ViewGameSmallVideo holder_small_video = new ViewGameSmallVideo(view);
                    if (highlighted) view.setBackgroundResource(R.drawable.item_aboutnewslist_bg_selector);
                    holder_small_video.loadData(news);
                    break;
                //大视频新闻
                case TYPE_BIG_VIDEO:
                    view = inflater.inflate(R.layout.item_gamelist_big_video, null);
                    ViewGameBigVideo holder_big_video = new ViewGameBigVideo(view);
                    if (highlighted) view.setBackgroundResource(R.drawable.item_aboutnewslist_bg_selector);
                    holder_big_video.loadData(news);
                    break;
                // Entries typed TYPE_GONE, including null entries, get the placeholder layout and
                // no holder or data.
                default:
                    view = inflater.inflate(R.layout.item_layout_gone, null);
                    break;
            }
        } else {
            // Recycled path: only the data is rebound, and the background chosen at creation
            // stays.
            switch (type) {
                case TYPE_NO_IMG:
                    ViewGameNoImg holder1 = (ViewGameNoImg) view.getTag();
                    holder1.loadData(news);
                    break;
                case TYPE_ONE_IMG:
                    ViewGameOneImg holder2 = (ViewGameOneImg) view.getTag();
                    holder2.loadData(news);
                    break;
                case TYPE_THREE_IMG:
                    ViewGameThreeImg holder3 = (ViewGameThreeImg) view.getTag();
                    holder3.loadData(news);
                    break;
                case TYPE_SMALL_VIDEO:
                    ViewGameSmallVideo holder4 = (ViewGameSmallVideo) view.getTag();
                    holder4.loadData(news);
                    break;
                case TYPE_BIG_VIDEO:
                    ViewGameBigVideo holder5 = (ViewGameBigVideo) view.getTag();
                    holder5.loadData(news);
                    break;
                default:
                    // The placeholder row is inflated anew each time instead of reusing the
                    // offered view.
                    view = inflater.inflate(R.layout.item_layout_gone, null);
                    break;
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 根据文章类型和缩略图数量决定条目类型
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry maps to the placeholder type before any field is read.
        GameRaidersEntity news = list.get(position);
        if (news == null) {
            return TYPE_GONE;
        }

        int type = TYPE_NO_IMG;

        // getArticleType must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (news.getArticleType()) {
            case "24" : //图文
                // Article type "24" picks by thumbnail count: none or null gives no image, 1 or 2
                // give the one-image row, and 3 or more (for example 5) give the three-image row.
                if (news.getArticleThumb() != null && news.getArticleThumb().size() > 0) {
                    if(news.getArticleThumb().size() < 3 && news.getArticleThumb().size() > 0) {
                        type = TYPE_ONE_IMG;
                    } else{
                        type = TYPE_THREE_IMG;
                    }
                } else {
                    type = TYPE_NO_IMG;
                }
                break;
            case "25" : //视频
                // Article type "25" needs at least one thumbnail; uiType "0" gives the small video
                // row, "1" or "2" the big one, and anything else, including null, the placeholder.
                if (news.getArticleThumb() != null && news.getArticleThumb().size() != 0) {
                    if ("0".equals(news.getUiType())) {
                        type = TYPE_SMALL_VIDEO;
                    } else if ("1".equals(news.getUiType()) || "2".equals(news.getUiType())) {
                        type = TYPE_BIG_VIDEO;
                    } else{
                        type = TYPE_GONE;
                    }
                } else {
                    type = TYPE_GONE;
                }
                break;
            // Any other article type is shown as the placeholder row.
            default:
                type = TYPE_GONE;
                ;break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and this count minus
        // one; the largest type here is 5.
        return 7;
    }
}
