/*
 * Big-video row holder that adds nothing to ViewGameNoImg, so binding is the same.
 */
package com.app.wantoutiao.bean.game;

import android.view.View;

/** 攻略列表大视频行的 holder */
public class ViewGameBigVideo extends ViewGameNoImg {
    public ViewGameBigVideo(View view) {
        super(view);
    }
}
