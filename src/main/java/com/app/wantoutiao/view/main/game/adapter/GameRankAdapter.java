/*
 * Shows a ranked list of games, one row per entity, using the view holder pattern. Rows are
 * inflated once and then reused, and each bind resets the rank marker. The first three positions
 * show a ranking image and later positions show their 1-based number. Each row's download view
 * receives the game entity as its tag.
 */
package com.app.wantoutiao.view.main.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.game.GameCenterEntity;
import com.app.wantoutiao.custom.components.downandupload.DownProgressView;
import com.app.wantoutiao.custom.view.CustomImageView;

import java.util.List;

public class GameRankAdapter extends BaseListAdapter<GameCenterEntity> {


    public GameRankAdapter(List<GameCenterEntity> news, Context ctx) {
        super(news, ctx);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view;
        RankViewHolder vholder;
        // A new row stores its holder as the view tag so later reuses skip the findViewById
        // lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_game_rank, null);
            vholder = new RankViewHolder(view);
            view.setTag(vholder);
        } else {
            view = convertView;
            vholder = (RankViewHolder) view.getTag();
        }
        GameCenterEntity gameRankEntity = list.get(position);
        // A null entry is skipped, and the row keeps whatever it showed before.
        if (gameRankEntity != null) {
            ImageLoader.getInstance().displayImage(vholder.logo, gameRankEntity.getAppIcon());
            vholder.title.setText(gameRankEntity.getArticleTitle());
            vholder.desc.setText(gameRankEntity.getSlogan());
            vholder.size.setText(gameRankEntity.getAppSize());
            // Both rank views are reset on every bind, because a recycled row may last have shown
            // a number rather than an icon, or the reverse.
            vholder.rankNum.setVisibility(View.INVISIBLE);
            vholder.rankIcon.setVisibility(View.VISIBLE);
            // Rank follows adapter position: positions 0, 1 and 2 get images a, b and c, and
            // position 3 shows the text "4".
            if (position == 0) {
                vholder.rankIcon.setImageResource(R.drawable.game_ranking_a);
            } else if (position == 1) {
                vholder.rankIcon.setImageResource(R.drawable.game_ranking_b);
            } else if (position == 2) {
                vholder.rankIcon.setImageResource(R.drawable.game_ranking_c);
            } else {
                vholder.rankNum.setVisibility(View.VISIBLE);
                vholder.rankIcon.setVisibility(View.INVISIBLE);
                vholder.rankNum.setText((position + 1) + ""); //如果是第四个，显示数字4
            }
            // The download view carries the entity as its tag, so whatever handles that view can
            // find its game.
            vholder.download.setTag(gameRankEntity);
        }
        return view;

    }

    /**
     * Caches the row's child views, found once by id when the row is inflated.
     */
    private class RankViewHolder {
        CustomImageView logo; //游戏logo
        TextView title; //游戏名
        TextView desc; //游戏简介
        TextView size; //游戏大小
        DownProgressView download; //下载进度按钮
        TextView rankNum; //如果位置大于3，显示大于3的数字
        ImageView rankIcon; //如果位置小于3，显示对应的图片
        public RankViewHolder(View view) {
            logo = (CustomImageView) view.findViewById(R.id.game_logo);
            title = (TextView) view.findViewById(R.id.game_title);
            desc = (TextView) view.findViewById(R.id.game_desc);
            size = (TextView) view.findViewById(R.id.game_size);
            download = (DownProgressView) view.findViewById(R.id.game_download);
            rankNum = (TextView) view.findViewById(R.id.tv_rank_num);
            rankIcon = (ImageView) view.findViewById(R.id.iv_rank_num);

        }
    }

}
