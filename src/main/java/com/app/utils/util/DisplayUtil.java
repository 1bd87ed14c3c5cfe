/*
 * Screen size from the app's display metrics, dp-to-pixel conversion, and layout heights worked
 * out from those two.
 */
package com.app.utils.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.wantoutiao.app.AppApplication;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DisplayUtil {

	public static int getScreenWidth() {
		return AppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return AppApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	public static int dp2px(Context context, float dp) {
		Context c = context == null ? AppApplication.getInstance() : context;
		// A null context falls back to the application context. Adding 0.5 rounds to the nearest
		// pixel: 10dp at density 2.75 is 27.5 + 0.5, which gives 28.
		return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
	}

	//按 560 宽的比例设置高度, 如 315 为 16:9
	public static void setHeightByRatio(View view, int ratio) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			return;
		}
		// For example, a 1080px-wide screen with ratio 315 gives 1080 * 315 / 560 = 607.
		lp.height = getScreenWidth() * ratio / 560;
		view.setLayoutParams(lp);
	}

	//ListView 高度设为全部行高之和, 每行 rowDp
	public static void setListViewHeight(ListView listView, int rowDp) {
		ListAdapter adapter = listView.getAdapter();
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		if (adapter == null || lp == null) {
			return;
		}
		int count = adapter.getCount();
		// There is one divider between each pair of rows, and no rows gives height 0. For example,
		// 3 rows of 40dp at density 2 with 1px dividers gives 240 + 2 = 242.
		lp.height = count * dp2px(listView.getContext(), rowDp) + Math.max(0, count - 1) * listView.getDividerHeight();
		listView.setLayoutParams(lp);
	}
}
