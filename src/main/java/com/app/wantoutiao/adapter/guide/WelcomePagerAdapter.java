/*
 * Pages a fixed list of prebuilt views. Each page's key is the view itself: it is added to the
 * container when created and removed when destroyed. A null list gives zero pages.
 */
package com.app.wantoutiao.adapter.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 欢迎页的引导页 */
public class WelcomePagerAdapter extends PagerAdapter {
	private final List<View> pages;

	public WelcomePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
