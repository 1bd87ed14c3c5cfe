/*
 * Serves prebuilt ImageViews as ViewPager pages and can also be registered as the pager's
 * page-change listener. onPageSelected resizes the dots, and onPageScrollStateChanged makes the
 * jump from a copy to its real page once scrolling stops. Each image's click goes to the given
 * listener, or else to onClick here, which expects a ServiceDeliveryData in the view's tag.
 */
package com.app.wantoutiao.adapter.pager;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.utils.util.DisplayUtil;
import com.app.wantoutiao.api.NewsActionHelper;
import com.app.wantoutiao.bean.config.ServiceDeliveryData;
import com.app.wantoutiao.bean.news.NewsEntity;

import java.util.ArrayList;

/**
 * 我的页横幅: 页面为 [末项副本, 各项, 首项副本], 滑到副本时无动画跳回对应的真实页;
 * 圆点跟随当前真实页 (选中 4dp, 其余 2.5dp); 点击一页打开它的目标
 */
public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private final ArrayList<ImageView> imageList;
	private final LinearLayout dotContainer;
	private final View.OnClickListener clickListener;
	private final Activity activity;
	private final ViewPager pager;

	/** clickListener: 页面点击; 为 null 时打开横幅的目标 */
	public BannerPagerAdapter(ArrayList<ImageView> imageList, LinearLayout dotContainer, ArrayList<ServiceDeliveryData> bannerList,
			View.OnClickListener clickListener, Activity activity, ViewPager pager) {
		this.imageList = imageList;
		this.dotContainer = dotContainer;
		this.clickListener = clickListener;
		this.activity = activity;
		this.pager = pager;
		for (ImageView image : imageList) {
			image.setOnClickListener(clickListener != null ? clickListener : this);
		}
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = imageList.get(position);
		// The pager may ask for a page again before destroying it. Adding a view that still has a
		// parent would throw.
		if (page.getParent() == null) {
			container.addView(page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** 页面对应的圆点; 有首尾副本时第 1 页是第 0 个圆点 */
	private int dotIndex(int position) {
		int dots = dotContainer.getChildCount();
		if (dots == 0) {
			return -1;
		}
		// With no more pages than dots there are no copies, so a page maps straight to a dot,
		// capped at the last one.
		if (getCount() <= dots) {
			return Math.min(position, dots - 1);
		}
		// With copies, page 1 is dot 0. With 3 dots and 5 pages, page 0 gives (-1 + 3) % 3 = 2,
		// the last dot, and page 4 gives 0.
		return ((position - 1) % dots + dots) % dots;
	}

	@Override
	public void onPageSelected(int position) {
		int selected = dotIndex(position);
		for (int i = 0; i < dotContainer.getChildCount(); i++) {
			View dot = dotContainer.getChildAt(i);
			// The selected dot is 4dp and the others 2.5dp. requestLayout applies the changed
			// size.
			int size = DisplayUtil.dp2px(activity, i == selected ? 4 : 2.5f);
			dot.getLayoutParams().width = size;
			dot.getLayoutParams().height = size;
			dot.setSelected(i == selected);
			dot.requestLayout();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 停在副本上时跳到它所复制的真实页
		int count = getCount();
		// Only when there are copies and at least 3 pages. With 5 pages, page 0 jumps to 3 and
		// page 4 jumps to 1. Waiting for IDLE lets the swipe finish, and false makes the jump
		// invisible.
		if (state == ViewPager.SCROLL_STATE_IDLE && count > dotContainer.getChildCount() && count > 2) {
			if (pager.getCurrentItem() == 0) {
				pager.setCurrentItem(count - 2, false);
			} else if (pager.getCurrentItem() == count - 1) {
				pager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onClick(View v) {
		// Copies the fields openNews uses to pick a web or detail screen. A null pushEvent marks
		// the source as the list.
		ServiceDeliveryData data = (ServiceDeliveryData) v.getTag();
		NewsEntity entity = new NewsEntity();
		entity.setArticleId(data.getArticleId());
		entity.setArticleType(data.getArticleType());
		entity.setJumpUrl(data.getJumpUrl());
		NewsActionHelper.openNews(entity, activity, null);
	}
}
