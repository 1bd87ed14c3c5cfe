package com.app.wantoutiao.view.set;

import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

/**
 * 收徒邀请: 网页
 */
public class WebNativeShareActivity extends WebActivity {
}
