/*
 * Row of five star ImageViews. setStarRating lights the first Math.round(rating) stars, and
 * setRatingListener makes tapping star i redraw and report rating i+1.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.wantoutiao.R;

/**
 * 五颗星的评分条; 设了 RatingListener 后可点选 (点第 n 颗即 n 星)
 */
public class RatingBarView extends LinearLayout {

    public interface RatingListener {
        void onRatingChanged(float rating);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            star.setPadding(2, 0, 2, 0);
            addView(star);
        }
        setStarRating(0);
    }

    public void setStarRating(float rating) {
        for (int i = 0; i < 5; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(rating) ? R.drawable.game_star_on : R.drawable.game_star_off);
        }
    }

    public void setRatingListener(final RatingListener listener) {
        for (int i = 0; i < 5; i++) {
            final int rating = i + 1;
            getChildAt(i).setOnClickListener(v -> {
                // Redraws before notifying, so the new stars already show when the listener runs.
                setStarRating(rating);
                listener.onRatingChanged(rating);
            });
        }
    }
}
