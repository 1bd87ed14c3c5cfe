/*
 * Shows the settings screen as a titled, empty placeholder layout.
 */
package com.app.wantoutiao.view.set;

import android.os.Bundle;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_mine_blank);
		setTitleText("设置");
	}
}
