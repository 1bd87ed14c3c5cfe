/*
 * Opens the post composer screen and shows the image whose address arrives in the tansImg extra.
 */
package com.app.wantoutiao.view.main.topic;

import android.os.Bundle;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.custom.view.CustomImageView;

/** 发帖: 输入框与传入的分享图 (extra tansImg) */
public class PostSendActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_post_send);
		setTitleText("发帖");
		// A missing extra passes null to the image loader.
		ImageLoader.getInstance().displayImage((CustomImageView) findViewById(R.id.iv_post_img), getIntent().getStringExtra("tansImg"));
	}
}
