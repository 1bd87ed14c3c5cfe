/*
 * Sets up the task-center screen: the activity_mine_blank layout under a fixed title, with nothing
 * loaded.
 */
package com.app.wantoutiao.view.user.usertask;

import android.os.Bundle;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;

/**
 * 任务中心
 */
public class TaskActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_mine_blank);
		setTitleText("任务中心");
	}
}
