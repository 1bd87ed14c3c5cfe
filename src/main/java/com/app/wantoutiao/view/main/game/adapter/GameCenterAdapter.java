/*
 * Adapter for the game center list, with two row types. Entries whose isRankList is "0" become a
 * card holding up to three games from rankList plus a more link; all other entries become a single
 * game row. bindGame fills both kinds, tagging the download button with the game and the row with
 * its articleId. onClick reads those tags to open GameDetailActivity, or the hot ranking for the
 * more link. bindGame and openGame are static and need no adapter instance.
 */
package com.app.wantoutiao.view.main.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.game.GameCenterEntity;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.view.main.game.GameCenterActivity;
import com.app.wantoutiao.view.main.game.GameDetailActivity;

import java.util.List;

/**
 * 游戏中心列表: 普通游戏行, 和 isRankList 为 "0" 的排行榜行 (排行榜前三名 + 更多)
 */
public class GameCenterAdapter extends BaseListAdapter<GameCenterEntity> implements View.OnClickListener {
    /**
     * Maximum number of games shown in the ranking card.
     */
    private static final int RANK_ROWS = 3;
    /**
     * Separate list for the ranking card. It is read on every draw, so later changes to it show on
     * the next getView.
     */
    private final List<GameCenterEntity> rankList;

    public GameCenterAdapter(List<GameCenterEntity> games, Context ctx, List<GameCenterEntity> rankList) {
        super(games, ctx);
        this.rankList = rankList;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, so a recycled convertView always comes
        // from a row of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        GameCenterEntity game = list.get(position);
        // A null entry is treated as a normal row.
        return game != null && "0".equals(game.getIsRankList()) ? 1 : 0;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (getItemViewType(position) == 1) {
            if (view == null) {
                // The more listener is set only when the card is inflated, because a reused card
                // keeps it.
                view = inflater.inflate(R.layout.item_game_center_rank, null);
                view.findViewById(R.id.tv_rank_more).setOnClickListener(this);
            }
            // 每次绘制都重新绑定前三名, 下载按钮随游戏的下载状态
            LinearLayout rows = (LinearLayout) view.findViewById(R.id.ll_rank_rows);
            for (int i = 0; i < rankList.size() && i < RANK_ROWS; i++) {
                // A row is added only when the container holds exactly i children, so a reused
                // card keeps its rows and new ones are appended in order. Example: a rankList of 5
                // binds rows 0 to 2.
                if (rows.getChildCount() == i) {
                    View row = inflater.inflate(R.layout.item_game_rank, rows, false);
                    row.setOnClickListener(this);
                    rows.addView(row);
                }
                // Ranks 0 to 2 pick the three medal icons.
                bindGame(rows.getChildAt(i), rankList.get(i), i);
            }
            return view;
        }
        if (view == null) {
            // Normal rows use the same layout with rank -1, so no medal shows; no click listener
            // is set on them here.
            view = inflater.inflate(R.layout.item_game_rank, null);
        }
        bindGame(view, list.get(position), -1);
        return view;
    }

    /**
     * 填一行 item_game_rank; rank 为名次 (0 起), 小于 0 时不显示名次
     */
    public static void bindGame(View row, GameCenterEntity game, int rank) {
        ImageLoader.getInstance().displayImage((CustomImageView) row.findViewById(R.id.game_logo), game.getAppIcon());
        ((TextView) row.findViewById(R.id.game_title)).setText(game.getArticleTitle());
        ((TextView) row.findViewById(R.id.game_desc)).setText(game.getSlogan());
        ((TextView) row.findViewById(R.id.game_size)).setText(game.getAppSize());
        TextView rankNum = (TextView) row.findViewById(R.id.tv_rank_num);
        ImageView rankIcon = (ImageView) row.findViewById(R.id.iv_rank_num);
        // The numeric rank text is always hidden, and only the icon is used.
        rankNum.setVisibility(View.GONE);
        rankIcon.setVisibility(rank >= 0 ? View.VISIBLE : View.GONE);
        if (rank >= 0) {
            // Any rank above 1 gets game_ranking_c; for example, rank 2.
            rankIcon.setImageResource(rank == 0 ? R.drawable.game_ranking_a : rank == 1 ? R.drawable.game_ranking_b : R.drawable.game_ranking_c);
        }
        row.findViewById(R.id.game_download).setTag(game);
        // The articleId is stored under the game_title id as key, and onClick reads it back from
        // there.
        row.setTag(R.id.game_title, game.getArticleId());
    }

    /** 打开游戏详情 */
    public static void openGame(Context context, String articleId) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("parameter1", articleId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_rank_more) {
            Intent intent = new Intent(v.getContext(), GameCenterActivity.class);
            intent.putExtra("parameter1", GameCenterActivity.RANK_HOT);
            v.getContext().startActivity(intent);
        } else {
            // Any other view reaching here is a ranking row whose tag holds the article id.
            openGame(v.getContext(), (String) v.getTag(R.id.game_title));
        }
    }
}
