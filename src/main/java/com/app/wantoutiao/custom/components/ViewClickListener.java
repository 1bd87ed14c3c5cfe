package com.app.wantoutiao.custom.components;

import android.view.View;

/**
 * 点击监听, 子类在 onViewClick 中按 id 分发
 */
public abstract class ViewClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		onViewClick(v);
	}

	public abstract void onViewClick(View v);
}
