/*
 * Full-screen image viewer: the URL list and starting index come from the intent, a ViewPager
 * shows one image per URL, and a counter tracks the current page. Each page is a new image view
 * that closes the activity when tapped.
 */
package com.app.wantoutiao.view.newsdetail;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.custom.view.CustomImageView;

import java.util.ArrayList;

/**
 * 看大图: parameter1 图片地址列表, parameter2 从第几张开始, title 标题; 点图片关闭
 */
public class ImageShowActivity extends BaseActivity {
	private ArrayList<String> urls;
	private TextView indexView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tintStatusBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		urls = getIntent().getStringArrayListExtra("parameter1");
		// A missing list becomes empty, so the pager has no pages.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra("parameter2", 0);
		((TextView) findViewById(R.id.tv_image_title)).setText(getIntent().getStringExtra("title"));
		indexView = (TextView) findViewById(R.id.tv_image_index);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
		pager.setAdapter(new ImageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(index);
		// For index 0 the pager sees no change and fires no page-selected callback, so the counter
		// is set directly.
		showIndex(index);
	}

	private void showIndex(int position) {
		// For example, position 2 of five images shows 3/5.
		indexView.setText((position + 1) + "/" + urls.size());
	}

	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are not reused; a new image view is built each time the pager asks for one.
			CustomImageView image = new CustomImageView(container.getContext());
			ImageLoader.getInstance().displayImage(image, urls.get(position));
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added, once the pager drops the page.
			container.removeView((View) object);
		}
	}
}
