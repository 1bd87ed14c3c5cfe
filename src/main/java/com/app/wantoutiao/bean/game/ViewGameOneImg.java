/*
 * One-image row holder that adds nothing to ViewGameNoImg, so binding is the same.
 */
package com.app.wantoutiao.bean.game;

import android.view.View;

/** 攻略列表一图行的 holder */
public class ViewGameOneImg extends ViewGameNoImg {
    public ViewGameOneImg(View view) {
        super(view);
    }
}
