/*
 * Three-image row holder that adds nothing to ViewGameNoImg, so binding is the same.
 */
package com.app.wantoutiao.bean.game;

import android.view.View;

/** 攻略列表三图行的 holder */
public class ViewGameThreeImg extends ViewGameNoImg {
    public ViewGameThreeImg(View view) {
        super(view);
    }
}
