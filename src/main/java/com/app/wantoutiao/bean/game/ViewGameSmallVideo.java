/*
 * Small-video row holder that adds nothing to ViewGameNoImg, so binding is the same.
 */
package com.app.wantoutiao.bean.game;

import android.view.View;

/** 攻略列表小视频行的 holder */
public class ViewGameSmallVideo extends ViewGameNoImg {
    public ViewGameSmallVideo(View view) {
        super(view);
    }
}
