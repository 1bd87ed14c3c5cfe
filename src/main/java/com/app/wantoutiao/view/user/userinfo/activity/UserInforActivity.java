/*
 * Personal info screen with three entries: change password, change phone and bind phone. onResume
 * shows exactly one of the two phone entries, depending on whether the current user has a phone
 * number, and each tap opens the matching screen.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.login.BindPhoneActivity;
import com.app.wantoutiao.view.login.ChangePassActivity;
import com.app.wantoutiao.view.login.ChangePhoneActivity;

/**
 * 个人信息: 修改密码, 更换手机号 (已绑定) 或绑定手机号 (未绑定)
 */
public class UserInforActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_user_infor);
		setTitleText("个人信息");
		findViewById(R.id.infor_change_pass).setOnClickListener(this);
		findViewById(R.id.infor_change_phone).setOnClickListener(this);
		findViewById(R.id.infor_bind_phone).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so binding a phone on another screen shows the change entry on
		// return.
		UserInfor user = UserManager.getInstance().getUser();
		// No user, or an empty phone number, counts as unbound.
		boolean hasPhone = user != null && !TextUtils.isEmpty(user.getPhone());
		findViewById(R.id.infor_change_phone).setVisibility(hasPhone ? View.VISIBLE : View.GONE);
		findViewById(R.id.infor_bind_phone).setVisibility(hasPhone ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.infor_change_pass) {
			startActivity(new Intent(this, ChangePassActivity.class));
		} else if (v.getId() == R.id.infor_change_phone) {
			startActivity(new Intent(this, ChangePhoneActivity.class));
		} else {
			startActivity(new Intent(this, BindPhoneActivity.class));
		}
	}
}
