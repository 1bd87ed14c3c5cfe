/*
 * Builds and runs the personal center tab. The layout is inflated once and cached in rootView, and
 * every tappable row shares one click listener. The first inflate loads the cash text, the
 * treasure box countdown, the unread message count, an optional activity popup and the banner
 * carousel. Requests go through ApiClient with signed params and are answered by callback objects
 * constructed with this fragment. The countdown is held in countdownSeconds and ticked by a Timer
 * that onDestroy cancels. onResume, onStart and pull-to-refresh re-fetch server data for logged-in
 * users, and logged-out users get placeholder header values.
 */
package com.app.wantoutiao.view.main.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.app.utils.util.DisplayUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.pulltozoom.PullToZoomScrollViewEx;
import com.app.wantoutiao.R;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.adapter.pager.BannerPagerAdapter;
import com.app.wantoutiao.bean.config.ServiceDeliveryData;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.components.ViewClickListener;
import com.app.wantoutiao.custom.view.BannerViewPager;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.manager.ActionReporter;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.helper.DialogManager;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * 首页tab为个人中心的fragment
 */
@SuppressLint("JavascriptInterface")
public class UserPageFragment extends Fragment {

	/**
	 * Stored in onAttach and used as the context for the activity popup, action reporting and the
	 * banner dot margins.
	 */
	Activity hostActivity;
	private CustomImageView avatarView;
	private TextView nameText, settingsHeadText;
	TextView goldText, cashText, signInText, countdownText, claimText;

	private View loginLoadProgress;

	private LinearLayout circleView, dotContainer;
	private BannerViewPager bannerPager;
	private RelativeLayout shoutuListLayout;


	private TextView loginLoadText;
	View redDot, msgDot;
	private View userMsgHead;
	private TextView apprenticeText;


	/**
	 * Cached root view: onCreateView inflates and wires it only while it is null, so a recreated
	 * view hierarchy reuses the same views and listeners.
	 */
	View rootView;

	/**
	 * Seconds left before the treasure box can be opened; updateCountdown clamps negative values
	 * to 0, and 0 means claimable.
	 */
	int countdownSeconds;

	AlertDialog dialog;

	ProgressDialog mProgressDialog;

	Handler handler = new CountdownHandler(this);

	/**
	 * Non-null only while a countdown runs; updateCountdown creates it when seconds remain and
	 * cancels and clears it at 0, and onDestroy cancels it too.
	 */
	Timer countdownTimer;

	/**
	 * Single listener shared by all option rows, the avatar, name, settings header, sign-in, claim
	 * and message header views.
	 */
	ViewClickListener viewClickListener = new MineClickListener(this);
	boolean visibleFlag;
	/**
	 * Empty until onHiddenChanged first fires; after that, onStart also refreshes task center data
	 * and the message count for a logged-in user.
	 */
	private String hiddenState = "";


	@Override
	public void onAttach(Activity activity) {
		hostActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * Returns the cached rootView when it exists; otherwise it inflates, binds views and
	 * listeners, sizes the banner and starts the first data load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// Inflated with a null parent, so the container's layout params are not applied to the
			// layout root here.
			rootView = inflater.inflate(R.layout.fragment_userpage, null);
			rootView.findViewById(R.id.option_task_yaoqing).setOnClickListener(
				viewClickListener);
			rootView.findViewById(R.id.option_task_zhuanqian).setOnClickListener(
				viewClickListener);
			rootView.findViewById(R.id.option_task_shoutu).setOnClickListener(
				viewClickListener);
			rootView.findViewById(R.id.option_guanfangQQ).setOnClickListener(
				viewClickListener);
			rootView.findViewById(R.id.option_sun_income).setOnClickListener(
				viewClickListener);
			rootView.findViewById(R.id.option_task_wenti).setOnClickListener(
				viewClickListener);
			// Kept as a field because refreshUserInfo and the EventBus handler change its
			// visibility.
			shoutuListLayout = (RelativeLayout) rootView.findViewById(R.id.option_task_shoutu_list);
			shoutuListLayout.setOnClickListener(viewClickListener);
			rootView.findViewById(R.id.option_task_tixian).setOnClickListener(
				viewClickListener);
			rootView.findViewById(R.id.option_task_jifenpaihangbang).setOnClickListener(
				viewClickListener);
			rootView.findViewById(R.id.option_task_baidu).setOnClickListener(
				viewClickListener);
			rootView.findViewById(R.id.option_task_yijianfankui).setOnClickListener(
				viewClickListener);
			rootView.findViewById(R.id.ll_user_shoucang).setOnClickListener(
				viewClickListener);
			rootView.findViewById(R.id.ll_user_shouyi).setOnClickListener(
				viewClickListener);

			goldText = (TextView) rootView.findViewById(R.id.tv_user_shoucang);
			cashText = (TextView) rootView.findViewById(R.id.tv_user_shouyi);

			countdownText = (TextView) rootView.findViewById(R.id.daojishi);
			claimText = (TextView) rootView.findViewById(R.id.lingqu);

			avatarView = (CustomImageView) rootView.findViewById(R.id.user_avatar);
			nameText = (TextView) rootView.findViewById(R.id.user_name);
			settingsHeadText = (TextView) rootView.findViewById(R.id.user_shezhi_head);
			signInText = (TextView) rootView.findViewById(R.id.option_qiandao);


			avatarView.setOnClickListener(viewClickListener);
			nameText.setOnClickListener(viewClickListener);
			settingsHeadText.setOnClickListener(viewClickListener);

			signInText.setOnClickListener(viewClickListener);
			claimText.setOnClickListener(viewClickListener);

			redDot = rootView.findViewById(R.id.reddot);

			msgDot = rootView.findViewById(R.id.msg_dot);
			userMsgHead = rootView.findViewById(R.id.user_msg_head);
			userMsgHead.setOnClickListener(viewClickListener);

			loginLoadProgress = rootView.findViewById(R.id.login_load_pro);
			loginLoadText = (TextView) rootView.findViewById(R.id.login_load_text);

			apprenticeText = (TextView) rootView.findViewById(R.id.apprenticeInfo);
			circleView = (LinearLayout) rootView.findViewById(R.id.circleView);
			bannerPager = (BannerViewPager) rootView.findViewById(R.id.viewPager);
			dotContainer = (LinearLayout) rootView.findViewById(R.id.dotContainer);

			//横幅高度按屏幕宽度的15%计算
			FrameLayout bannerLayout = (FrameLayout) rootView.findViewById(R.id.bannerHeight);
			int width = DisplayUtil.getScreenWidth();
			// Height is 15% of screen width; for example, a 1080 px wide screen gives a 162 px
			// banner. The LinearLayout params type assumes the banner frame sits in a
			// LinearLayout.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width * 0.15f));
			bannerLayout.setLayoutParams(layoutParams);
			bannerLayout.invalidate();


			PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
			// A pull-to-refresh gesture on this scroll view reaches PullToZoomCallback, which
			// calls back into refreshTaskCenter and requestMessageCount.
			scrollView.setZoomScrollCallback(new PullToZoomCallback(this));

			// Runs only on the first inflate because it sits inside the rootView null check.
			loadUserData();
		}
		return rootView;
	}


	/**
	 * Shows cash from the cached user, or 0.00 when logged out. It then sends the treasure box
	 * request, which also requests the message count. A popup appears if the reporter returns data
	 * for the "1" argument, and the banner is built last.
	 */
	private void loadUserData() {
		if (UserManager.getInstance().isLogin()) {
			cashText.setText("零钱：" + UserManager.getInstance().getUser().getTask()
				.getCash());
		} else {
			cashText.setText("零钱：0.00");
		}

      /* 加载开启的宝箱的计时请求 */
		requestTreasureBox();
		ServiceDeliveryData activityData = ActionReporter.getInstance().report(hostActivity, "1");
		if (activityData != null) showActivityDialog(activityData);

		loadBanner();
	}

	/**
	 * 显示活动弹窗
	 */
	private void showActivityDialog(ServiceDeliveryData data) {
		// Copies the article id, type and jump URL into a NewsEntity so a tap on the thumbnail is
		// handled by NewsShareClickListener. The close icon uses DialogCloseClickListener, and
		// touchOutside=false is passed to DialogManager in the options map.
		View dialogView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_activity, null);
		View cancelView = dialogView.findViewById(R.id.iv_cancle);
		CustomImageView thumbView = (CustomImageView) dialogView.findViewById(R.id.thumb);
		ImageLoader.getInstance().displayImage(thumbView, data.getThumb());
		NewsEntity entity = new NewsEntity();
		entity.setArticleId(data.getArticleId());
		entity.setArticleType(data.getArticleType());
		entity.setJumpUrl(data.getJumpUrl());
		thumbView.setOnClickListener(new NewsShareClickListener(this, entity));
		cancelView.setOnClickListener(new DialogCloseClickListener(this));
		HashMap<String, Object> options = new HashMap<>();
		options.put("touchOutside", false);
		DialogManager.getInstance().showDialog(dialogView, hostActivity, options);
	}

	/**
	 * 请求宝箱倒计时
	 */
	private void requestTreasureBox() {
		// Type "1" asks for the box status, and claimTreasureBox uses the same endpoint with type
		// "2". uid is added only when logged in, and sign runs after every param has been put.
		RequestParams requestParams = new RequestParams();
		if (UserManager.getInstance().isLogin()) {
			requestParams.put("uid",
				UserManager.getInstance().getUser().getUid());
		}
		requestParams.put("type", "1");
		ApiClient.sign(requestParams);
		ChestStatusCallback callback = new ChestStatusCallback(this);
		ApiClient.get("http://api.portal.example/taskcenter/treasureBox", new ChestRequestType(this).getType(), "",
			requestParams, callback);
		// Each status request is followed by a message count request.
		requestMessageCount();
	}

	/**
	 * 请求未读消息数
	 */
	final void requestMessageCount() {
		// Logged-out users send uid "0" rather than omitting the key. Called from onResume,
		// onStart, pull-to-refresh and requestTreasureBox.
		RequestParams requestParams = new RequestParams();
		if (UserManager.getInstance().isLogin()) {
			requestParams.put("uid",
				UserManager.getInstance().getUser().getUid());
		} else {
			requestParams.put("uid", "0");
		}
		ApiClient.sign(requestParams);
		MsgNumCallback callback = new MsgNumCallback(this);
		ApiClient.get("http://api.portal.example/my/myMsgNum", new MsgNumResultType(this).getType(), "",
			requestParams, callback);
	}

	/**
	 * 刷新宝箱倒计时状态, 倒计时结束后可领取
	 */
	final void updateCountdown() {
		// A countdown that went past zero, for example -1, is treated as finished.
		if (countdownSeconds < 0) {
			countdownSeconds = 0;
		}
		// At 0, the claim button becomes selected, enabled and white, and the timer is cancelled
		// and released. Above 0, the button is disabled and greyed, and a timer starts only if
		// none exists, so repeated calls do not stack timers.
		if (countdownSeconds == 0) {
			if (countdownText != null) {
				countdownText.setText("开启宝箱时刻到了>>");
			}
			if (claimText != null) {
				claimText.setSelected(true);
				claimText.setEnabled(true);
				claimText.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.white));
			}
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
		} else {
			if (claimText != null) {
				claimText.setSelected(false);
				claimText.setEnabled(false);
				claimText.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.common_font_color_5));
			}
			if (countdownTimer == null) {
				countdownTimer = new Timer();
				// First tick after 1000 ms and then every 1000 ms; the task is constructed with
				// this fragment.
				countdownTimer.schedule(new CountdownTimerTask(this), 1000L, 1000L);
			}
		}
	}

	/**
	 * 开启宝箱
	 */
	final void claimTreasureBox() {
		// Logged-out users are sent to the login flow instead of claiming.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().toLogin(getActivity());
		} else {
			RequestParams requestParams = new RequestParams();
			if (UserManager.getInstance().isLogin()) {
				requestParams.put("uid",
					UserManager.getInstance().getUser().getUid());
			}
			// Type "2" on the treasure box endpoint; ChestOpenCallback handles the answer.
			requestParams.put("type", "2");
			ApiClient.sign(requestParams);
			ChestOpenCallback callback = new ChestOpenCallback(this);
			ApiClient.get("http://api.portal.example/taskcenter/treasureBox", new ChestResultType(this).getType(), "",
				requestParams, callback);
		}
	}

	/**
	 * Opens a QQ chat through the mqqwpa URI scheme. startActivity throws when no app handles the
	 * intent, which is caught to show a toast and return false; success returns true.
	 */
	public boolean openQQChat() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="
				+ "100000000" + "&version=1"));
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			ToastUtil.showShort("当前QQ版本不支持直接跳转");
			return false;
		}
	}

	/**
	 * 刷新签到
	 */
	void refreshSignIn() {
		// Does nothing until the sign-in view is bound, or while logged out. If the cached task is
		// not signed in, a daily sign request is posted; otherwise the label shows signed and the
		// cached sign-in value is set to "1/1".
		if (signInText != null) {
			if (UserManager.getInstance().isLogin()) {
				if (!UserManager.getInstance().getUser().getTask()
					.getSignIn())
					requestDailySign();
				else {
					signInText.setText("已签");
					UserManager.getInstance().getUser().getTask()
						.setSignIn("1/1");
				}
			}
		}
	}

	/**
	 * 每日签到
	 */
	private void requestDailySign() {
		// Logged-out callers see the expired-session toast and no request is sent.
		if (!UserManager.getInstance().isLogin()) {
			ToastUtil.showShort(getString(R.string.user_expired));
			return;
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.put("uid",
				UserManager.getInstance().getUser().getUid());
			ApiClient.sign(requestParams);
			SignInCallback callback = new SignInCallback(this);
			// Sent as POST, whereas the treasure box and message count requests use GET;
			// SignInCallback handles the answer.
			ApiClient.post("http://api.portal.example/taskcenter/daySign", new SignInResultType(this).getType(), "",
				requestParams, callback);
		}
	}


	void openWebPage(String title, String url) {
		// Null or empty URLs are ignored; otherwise WebActivity is started with the url and title
		// extras.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(getActivity(),
				WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * EventBus delivers String events here on the main thread because the fragment registers in
	 * onCreate; only the "UserPageFragment" event hides the apprentice list row.
	 */
	public void onEventMainThread(String event) {
		if (TextUtils.equals(event, "UserPageFragment")) {
			if (shoutuListLayout != null) shoutuListLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged-in users get fresh task center data and the message count from the server, while
		// logged-out users only get the placeholder header from refreshUserInfo.
		if (UserManager.getInstance().isLogin()) {
			refreshTaskCenter();
			requestMessageCount();
		} else refreshUserInfo();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes only after the fragment has been hidden or shown at least once, as recorded by
		// onHiddenChanged.
		if (!TextUtils.isEmpty(hiddenState) && UserManager.getInstance().isLogin()) {
			refreshTaskCenter();
			requestMessageCount();
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Any hide or show marks the state as non-empty, and nothing in this class clears it.
		hiddenState = "already";
	}


	/**
	 * 刷新用户个人信息
	 */
	final void refreshUserInfo() {

		// Fills the header from the cached UserInfor when logged in, or placeholders otherwise.
		// Its views are used without null checks, so it must run after onCreateView has bound
		// them.
		if (UserManager.getInstance().isLogin()) {
			UserInfor userInfor = UserManager.getInstance().getUser();
			ImageLoader.getInstance().displayImage(avatarView, userInfor.getHeadPic());
			nameText.setText(userInfor.getNickName());
			goldText.setText("金币：" + userInfor.getTask().getGold());
			cashText.setText("零钱：" + userInfor.getTask().getCash());
			if (userInfor.getTask().getSignIn())
				signInText.setText("已签");
			else
				signInText.setText("签到");

			// A true bonus flag hides the apprentice list row and false shows it; visibility is
			// changed only when it differs.
			if (userInfor.getTask().getIsBbonus()) {
				if (shoutuListLayout.getVisibility() == View.VISIBLE)
					shoutuListLayout.setVisibility(View.GONE);
			} else {
				if (shoutuListLayout.getVisibility() == View.GONE)
					shoutuListLayout.setVisibility(View.VISIBLE);
			}

			apprenticeText.setText("已收徒弟: " + userInfor.getTask()
				.getPrenticeNum() + "人");

		} else {
			nameText.setText("点击登录");
			goldText.setText("金币：0.00");
			cashText.setText("零钱：0.00");
			signInText.setText("签到");
			apprenticeText.setText("已收徒弟: 0人");
			// Logged out: the avatar gets a placeholder and the apprentice row is shown again.
			ImageLoader.getInstance().displayPlaceholder(avatarView, 0, true);

			if (shoutuListLayout.getVisibility() == View.GONE)
				shoutuListLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both branches set the text, and only the progress view's visibility depends on showProgress.
	 * Nothing happens before the views are bound.
	 */
	void showLoadingState(boolean showProgress, String des) {
		if (loginLoadProgress != null && loginLoadText != null) {
			if (showProgress) {
				loginLoadProgress.setVisibility(View.VISIBLE);
				loginLoadText.setText(des);
			} else {
				loginLoadProgress.setVisibility(View.GONE);
				loginLoadText.setText(des);
			}
		}
	}

	/**
	 * 刷新任务中心数据, 倒计时刷新失败时重新请求宝箱
	 */
	final void refreshTaskCenter() {
		// Logged-out callers get only the expired-session toast.
		if (!UserManager.getInstance().isLogin()) {
			ToastUtil.showShort(getString(R.string.user_expired));
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.put("uid",
				UserManager.getInstance().getUser().getUid());
			ApiClient.sign(requestParams);
			UserTaskRefreshCallback callback = new UserTaskRefreshCallback(this);
			ApiClient.post("http://api.portal.example/taskcenter/fightCenter", new UserTaskResultType(this).getType(), "",
				requestParams, callback);
			// If the countdown label still shows the failure text "刷新失败,请下拉刷新", the treasure box
			// status is requested again, and that request also fetches the message count.
			if (countdownText != null && TextUtils.equals(countdownText.getText().toString(),
				"刷新失败,请下拉刷新")) {
				requestTreasureBox();
			}
		}
	}

	private void showBindDialog() {
		// The progress dialog is created lazily and reused. If show throws, the reference is
		// dropped so the next call builds a new one.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle(AppApplication.getInstance().getResources().getString(R.string.public_dialog_title));
			mProgressDialog.setMessage("正在绑定请稍后");
		}
		try {
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		} catch (Exception e) {
			mProgressDialog = null;
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions from dismiss are printed and swallowed, and the dialog instance is kept for
	 * reuse.
	 */
	private void dismissBindDialog() {
		if (mProgressDialog != null) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers so that onEventMainThread receives events; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters, then cancels the countdown timer so no further ticks are scheduled against
		// this fragment.
		EventBus.getDefault().unregister(this);
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}


	/**
	* @Title: loadBanner
	* @Description: 加载Banner
	*/
	private void loadBanner() {
		// Returns early until the banner views are bound. The list is read as JSON from
		// SettingsManager under bannerListKey, and an empty string hides the banner area.
		if (bannerPager == null || circleView == null || dotContainer 
				== null) {
			return;
		}
		String bannerStr = SettingsManager.getInstance()
			.getString(PrefKeys.bannerListKey, "");

		if (!TextUtils.isEmpty(bannerStr)) {
			// Parsed with Gson; a null or empty result also hides the banner area.
			ArrayList<ServiceDeliveryData> bannerList = new com.google.gson.Gson().fromJson(bannerStr, new ServiceDeliveryListType(this).getType());
			if (bannerList != null && bannerList.size() > 0) {
				circleView.setVisibility(View.VISIBLE);

				// With more than one entry, the pages become last, entries, first so the pager can
				// wrap. For example, entries A, B, C with thumbnails give pages C, A, B, C, A and
				// three dots.
				ArrayList<ImageView> imageList = new ArrayList<>();
				for (int i = 0; i < bannerList.size(); i++) {
					ServiceDeliveryData innerEntry = bannerList.get(i);
					if (innerEntry == null) {
						continue;
					}
					// Before the first real entry, a copy of the last entry is added when that
					// entry is non-null and has a thumbnail.
					if (i == 0 && bannerList.get(bannerList.size() - 1)
						!= null && bannerList.size() > 1) {
						ServiceDeliveryData lastEntry = bannerList.get(bannerList.size() - 1);
						if (!TextUtils.isEmpty(lastEntry.getThumb())) {

							CustomImageView imageView = new CustomImageView(getActivity());
							imageView.setTag(lastEntry);
							imageView.setLayoutParams(new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							imageView.setTag(bannerList
								.get(bannerList.size() - 1));
							ImageLoader.getInstance().displayThumb(imageView,
								lastEntry.getThumb());
							imageList.add(imageView);
						}
					}

					// Only entries with a thumbnail get a page and a dot; null entries were
					// skipped above and add neither.
					if (!TextUtils.isEmpty(innerEntry.getThumb())) {
						CustomImageView imageView = new CustomImageView(getActivity());
						imageView.setTag(innerEntry);
						imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						imageView.setTag(innerEntry);
						ImageLoader.getInstance().displayThumb(imageView,
							innerEntry.getThumb());
						imageList.add(imageView);
						View dot = new View(getActivity());
						LinearLayout.LayoutParams dotParams;
						// The first dot is 4 dp and the others 2.5 dp, each with a 5 dp right
						// margin; the selector background marks the current page.
						if (i == 0) {
							dotParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(AppApplication.getInstance(), 4), DisplayUtil.dp2px(
								FeedbackAPI.activity, 4));
						} else {
							dotParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(AppApplication.getInstance(), 2.5f), DisplayUtil.dp2px(
								FeedbackAPI.activity, 2.5f));
						}
						dotParams.gravity = Gravity.CENTER;
						dotParams.rightMargin = DisplayUtil.dp2px(hostActivity, 5);
						dot.setLayoutParams(dotParams);
						dot.setBackgroundResource(R.drawable.news_list_head_yuandian_selector);
						dotContainer.addView(dot);

					}

					// After the last real entry, a copy of the first entry is appended when it is
					// non-null and has a thumbnail.
					if (i == (bannerList.size() - 1) && bannerList.get(0)
						!= null && bannerList.size() > 1) {
						if (!TextUtils.isEmpty(bannerList.get(0).getThumb())) {

							CustomImageView imageView = new CustomImageView(getActivity());
							imageView.setTag(bannerList.get(0));
							imageView.setLayoutParams(new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							imageView.setTag(bannerList.get(0));
							ImageLoader.getInstance().displayThumb(imageView,
								bannerList.get(0).getThumb());
							imageList.add(imageView);
						}
					}
				}

				//如果Dot的数量<=1(加了两个轮播图缓存), 就隐藏
				if (dotContainer.getChildCount() <= 1) {
					dotContainer.setVisibility(View.GONE);
				}

				BannerPagerAdapter adapter = new BannerPagerAdapter(imageList,
					dotContainer, bannerList, null, getActivity(),
					bannerPager);
				// The offscreen limit equals the page count, so every page stays alive.
				bannerPager.setOffscreenPageLimit(imageList.size());
				bannerPager.setAdapter(adapter);
				// When the wrap copies were added, index 1 is the first real entry, and the first
				// dot is selected to match.
				bannerPager.setCurrentItem(1);
				bannerPager.setOnPageChangeListener(adapter);
				if (dotContainer.getChildAt(0) != null)
					dotContainer.getChildAt(0).setSelected(true);
				// Auto-scroll starts only with two or more dots, that is, at least two real
				// entries with thumbnails.
				if (dotContainer.getChildCount() > 1)
					bannerPager.startAutoScroll();
			} else {
				circleView.setVisibility(View.GONE);
			}
		} else {
			circleView.setVisibility(View.GONE);
		}
	}
	



}
