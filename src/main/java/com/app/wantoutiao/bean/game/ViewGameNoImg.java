/*
 * Holds a strategy row's views, looked up once by id and stored as the row's tag, and binds a
 * GameRaidersEntity to them through loadData. A view missing from a layout comes back null from
 * findViewById and is skipped, which lets the subclass layouts share this code.
 */
package com.app.wantoutiao.bean.game;

import android.view.View;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.CustomImageView;

import java.util.List;

/**
 * 攻略列表无图行的 holder, 存在行的 tag 里; 其余四种行沿用它, 只是布局里多了图或时长
 */
public class ViewGameNoImg {
    private final TextView title;
    private final TextView source;
    private final TextView time;
    /**
     * Three image slots; thumbnails past the third are ignored.
     */
    private final CustomImageView[] images = new CustomImageView[3];

    public ViewGameNoImg(View view) {
        title = (TextView) view.findViewById(R.id.tv_raiders_title);
        source = (TextView) view.findViewById(R.id.tv_raiders_source);
        time = (TextView) view.findViewById(R.id.tv_raiders_time);
        images[0] = (CustomImageView) view.findViewById(R.id.iv_raiders_img1);
        images[1] = (CustomImageView) view.findViewById(R.id.iv_raiders_img2);
        images[2] = (CustomImageView) view.findViewById(R.id.iv_raiders_img3);
        // The tag is set in the constructor, so building a holder is enough to attach it to the
        // row.
        view.setTag(this);
    }

    public void loadData(GameRaidersEntity news) {
        // title and source are used without null checks, so every layout using this holder must
        // contain both ids.
        title.setText(news.getArticleTitle());
        source.setText(news.getSource());
        if (time != null) time.setText(news.getVideoTime());
        List<String> thumbs = news.getArticleThumb();
        for (int i = 0; i < images.length; i++) {
            // Slots load only while both a view and a thumbnail exist, e.g. two thumbnails with
            // three image views load slots 0 and 1 and leave slot 2 untouched.
            if (images[i] != null && thumbs != null && i < thumbs.size()) {
                ImageLoader.getInstance().displayImage(images[i], thumbs.get(i));
            }
        }
    }
}
