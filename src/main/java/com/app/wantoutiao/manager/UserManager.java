/*
 * Keeps the logged-in user in memory, loaded from a JSON string in the settings store, and opens
 * the login screens. The memory copy and the stored copy change separately: setUserInfor touches
 * only memory and saveUserInfor only storage, so a caller needs both to change both.
 * updateUserInfo fetches the user's task data from the server and writes the updated user back. As
 * in SettingsManager, the instance is replaced when the application object changes, which reads
 * the stored user again.
 */
package com.app.wantoutiao.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.infor.UserTask;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.helper.DialogManager;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 当前登录用户, 以 Gson JSON 保存在本地配置中
 */
public class UserManager {
	private static final String USER_KEY = "user_infor";
	private static UserManager instance;
	private final Context app;
	private UserInfor user;
	private boolean newUser;

	private UserManager() {
		app = AppApplication.getInstance();
		init(app);
	}

	//应用对象换了(如每个测试一个)就从新的本地配置读
	public static synchronized UserManager getInstance() {
		if (instance == null || instance.app != AppApplication.getInstance()) {
			instance = new UserManager();
		}
		return instance;
	}

	//从本地配置读出保存的用户
	public void init(Context context) {
		String json = SettingsManager.getInstance().getString(USER_KEY, "");
		// Cleared first so that a missing or unparsable stored value leaves the manager logged out
		// instead of keeping an earlier user.
		user = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				user = new Gson().fromJson(json, UserInfor.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isLogin() {
		// Logged in means a user object with a non-empty uid, so a parsed user without a uid
		// counts as logged out.
		return user != null && !TextUtils.isEmpty(user.getUid());
	}

	public UserInfor getUser() {
		return user;
	}

	public void setUserInfor(UserInfor userInfor) {
		user = userInfor;
	}

	public void saveUserInfor(UserInfor userInfor) {
		// Saving null stores an empty string, which init reads as no user.
		SettingsManager.getInstance().putString(USER_KEY, userInfor == null ? "" : new Gson().toJson(userInfor));
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	//打开登录页, 结果回到 MainActivity.REQUEST_LOGIN
	public void login(Activity activity) {
		if (activity == null) {
			return;
		}
		activity.startActivityForResult(new Intent(activity, PhoneLoginNewActivity.class), MainActivity.REQUEST_LOGIN);
	}

	//打开登录页, 结果以请求码 190 回到调用的页面
	public void toLogin(Activity activity) {
		if (activity != null) {
			activity.startActivityForResult(new Intent(activity, PhoneLoginNewActivity.class), 190);
		}
	}

	//登录或注册完成: 关闭等待框, 提示, 登录页以 RESULT_OK 结束
	public void finishLogin(Activity activity, boolean isLogin) {
		DialogManager.getInstance().dismissLoading();
		ToastUtil.showShort(isLogin ? "登录成功" : "注册成功");
		// RESULT_OK is what BaseLoginActivity.onActivityResult waits for before it closes each
		// earlier login step in turn.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	//从任务中心重新取当前用户的金币零钱并保存
	public void updateUserInfo(final Activity activity, final boolean showLoading) {
		if (!isLogin()) {
			return;
		}
		RequestParams params = new RequestParams();
		ApiClient.addCommonParams(params);
		ApiClient.post(ApiUrls.FIGHT_CENTER_URL, new TypeToken<DataBean<UserTask>>() {
		}.getType(), "", params, new ApiCallback<DataBean<UserTask>>() {
			@Override
			public void onStart() {
				// The dialog appears only when it is asked for and an activity exists to host it;
				// onSuccess and onError dismiss it based on showLoading alone.
				if (showLoading && activity != null) {
					DialogManager.getInstance().showLoading(activity, "正在刷新");
				}
			}

			@Override
			public void onSuccess(DataBean<UserTask> result) {
				if (showLoading) {
					DialogManager.getInstance().dismissLoading();
				}
				// isLogin is checked again because the user may have logged out while the request
				// was pending; the task goes onto the in-memory user, and then the whole user is
				// saved.
				if (result.noErrorData() && isLogin()) {
					user.setTask(result.getData());
					saveUserInfor(user);
				}
			}

			@Override
			public void onError(VolleyError error) {
				if (showLoading) {
					DialogManager.getInstance().dismissLoading();
				}
			}
		});
	}
}
