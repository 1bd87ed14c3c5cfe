/*
 * Stand-in for the Baidu ad SDK's splash ad (com.baidu.mobads.SplashAd), which no registry serves: it puts a plain
 * placeholder view in the container it is given and tells its listener the ad is presented; a tap on the placeholder
 * is an ad click. Nothing is fetched or sent.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    /** The placement ids of the splash ads shown so far. */
    public static final java.util.List<String> shown = new java.util.ArrayList<>();

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        shown.add(adPlaceId);
        TextView placeholder = new TextView(context);
        placeholder.setText("广告");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
    }
}
