/*
 * Four hooks that each receive a list of objects: start, failure and success of an action, plus
 * changeView for a display change.
 */
package com.app.wantoutiao.callback;

import java.util.ArrayList;

/**
 * 分享/菜单操作的回调
 */
public interface TaskCallback {
	void handleStart(ArrayList<Object> data);

	void handleFail(ArrayList<Object> data);

	void handleSuccess(ArrayList<Object> data);

	//菜单里的设置改变了页面的显示
	void changeView(ArrayList<Object> data);
}
