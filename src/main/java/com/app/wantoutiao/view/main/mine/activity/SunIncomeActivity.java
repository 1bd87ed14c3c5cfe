package com.app.wantoutiao.view.main.mine.activity;

import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

/**
 * 晒收入: 网页 (url 已带 uid)
 */
public class SunIncomeActivity extends WebActivity {
}
