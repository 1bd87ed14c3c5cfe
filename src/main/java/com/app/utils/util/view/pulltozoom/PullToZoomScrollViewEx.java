/*
 * The concrete pull-to-zoom scroll view for XML layouts; every behaviour comes from
 * PullToZoomBase.
 */
package com.app.utils.util.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局里使用的下拉放大 ScrollView
 */
public class PullToZoomScrollViewEx extends PullToZoomBase {

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
