/*
 * Shows the message center screen as a titled, empty placeholder layout through the base activity.
 */
package com.app.wantoutiao.view.main.msgcenter;

import android.os.Bundle;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;

/**
 * 消息中心
 */
public class UserMsgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_mine_blank);
		setTitleText("消息中心");
	}
}
