/*
 * Shows one news article. It reads the article id and source type from the launching intent,
 * fetches the article detail from the server and renders it in a DetailNewsView whose WebView is
 * driven by a private WebViewClient and a JavaScript bridge. When the page first finishes loading,
 * the activity hides the loading view, asks the page for its height through the bridge and injects
 * an image-click script; pages taller than the screen are clipped and an expand control is shown.
 * For reward articles with a logged-in user, a one-second timer and a scroll listener together
 * gate one read-reward request, and a static map remembers rewarded ids across instances.
 * Bottom-bar and header clicks open comment input, share, report and a more-menu that can
 * re-render the article or rebuild the whole page.
 */
package com.app.wantoutiao.view.newsdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.DisplayUtil;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;
import com.app.wantoutiao.bean.infor.GetTaskBean;
import com.app.wantoutiao.bean.news.NewsContent;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.callback.TaskCallback;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.api.SettingsHolder;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.custom.view.SlideSelectView;
import com.app.wantoutiao.custom.view.dataview.DetailNewsView;
import com.app.wantoutiao.custom.view.dialog.ReportDialog;
import com.app.wantoutiao.custom.view.listivew.CommentListView;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.utils.AppConfig;
import com.app.wantoutiao.helper.CommentInputManager;
import com.app.wantoutiao.helper.LoadingDialog;
import com.app.wantoutiao.helper.ShareHelper2;
import com.app.wantoutiao.manager.AppManager;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.main.MainActivity;
import com.app.wantoutiao.view.newsdetail.view.DetailScrollView;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("JavascriptInterface")
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
	DetailNewsView newsView;
	private ShareHelper2 shareHelper;
	private ReportDialog reportDialog;
	private CommentCallback commentCallback;
	TextView commentCountView;
	private TextView shareCountView;
	private boolean pageLoaded;
	LoadView2 loadView;
	DetailScrollView scrollView;
	CommentListView commentList;
	private View authorLayout;
	NewsContent newsContent;
	String articleId;
	private String sourceType;
	ShareHelper2 moreMenuHelper;
	LoadingDialog reloadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// pageTag and tintStatusBar are assigned, and the intent extras read, before
		// super.onCreate so they are already set when the base class runs its own onCreate;
		// initViews must follow setContentView and precede loadNewsDetail because the request
		// callbacks use loadView.
		pageTag = "NewsDetailActivity";
		tintStatusBar = false;
		readIntentParams();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);
		initViews();
		loadNewsDetail();
	}

	/**
	 * Binds every view field from the current content view; reloadPage calls this again after
	 * replacing the layout, so the fields never point at views of the discarded layout.
	 */
	private void initViews() {
		scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);
		newsView = (DetailNewsView) findViewById(R.id.dnv_newsview);
		newsView.init();
		newsView.pageTag = pageTag;
		commentList = (CommentListView) findViewById(R.id.prlv_listview);
		loadView = (LoadView2) findViewById(R.id.lv_loadview);
		loadView.setOnErrorClickListener(this);
		View commentTv = findViewById(R.id.tv_comment);
		commentCountView = (TextView) findViewById(R.id.tv_commentSum);
		shareCountView = (TextView) findViewById(R.id.tv_shareSum);
		View commentLayout = findViewById(R.id.newsDetail_comment_layout);
		// Comment input width is three sevenths of the screen in integer pixels, e.g. 1080 * 3 / 7
		// = 462.
		commentTv.getLayoutParams().width = DisplayUtil.getScreenWidth() * 3 / 7;
		commentLayout.requestLayout();
		commentLayout.invalidate();
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.iv_report).setOnClickListener(this);
		findViewById(R.id.report_container).setOnClickListener(this);
		commentTv.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		findViewById(R.id.page_head_function).setOnClickListener(this);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		if (newsView != null) {
			if (newsView.webView != null) {
				if (!newsView.webView.isDestroyed()) {
					newsView.webView.setWebViewClient(new MyWebViewClient());
				}
			}
		}
	}

	/**
	 * Without an intent both fields stay null.
	 */
	private void readIntentParams() {
		Intent intent = getIntent();
		if (intent != null) {
			articleId = intent.getStringExtra("parameter1");
			sourceType = intent.getStringExtra("parameter2");
		}
	}

	private void loadNewsDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		// String concatenation turns a null id or type into the text "null" rather than leaving
		// the parameter out.
		params.put("articleId", "" + articleId);
		params.put("sourceType", "" + sourceType);
		if (UserManager.getInstance().isLogin()) {
			params.put("uid", UserManager.getInstance().getUser().getUid());
		}
		// The response is parsed into DataBean<NewsContent> through the Gson type token; an error
		// shows the tap-to-retry view, whose click reaches onClick's error_page case and calls
		// this method again.
		requestData("http://api.newsreader.example/news/newArcDetail", 
				new com.google.gson.reflect.TypeToken<DataBean<NewsContent>>() {
		}
		.getType(),
				params, new ApiCallback<DataBean<NewsContent>>() {
					@Override
					public void onStart() {
						if (loadView != null) {
							loadView.showLoading("");
						}
					}

					@Override
					public void onError(VolleyError e) {
						dismissReloadDialog();
						if (loadView != null) {
							loadView.showError(AppApplication.getInstance().getString(R.string.neterror_click));
						}
					}

					@Override
					public void onSuccess(DataBean<NewsContent> data) {
						dismissReloadDialog();
						// A finishing activity also takes the else branch and shows the response
						// message instead of rendering.
						if (data.noError() && !isFinishing()) {
							newsContent = data.getData();
							showNewsContent();
						} else {
							loadView.showError(data.getMsg());
						}
					}
				});
	}

	final void showNewsContent() {
		if (newsContent != null && newsView != null && newsView.webView != null) {
			// The bridge is registered under the name the injected scripts call
			// (window.imagelistner) before setNewsContent loads the HTML, since a WebView exposes
			// added interfaces only to pages loaded afterwards.
			newsView.webView.addJavascriptInterface(new ImageJsInterface(activity), "imagelistner");
			newsView.setNewsContent(newsContent);
			// The scroll watcher is installed only for reward articles, with a user logged in and
			// no reward yet recorded for this article id in this process.
			if (newsContent.getIsReward() && UserManager.getInstance().isLogin()
					&& rewardedArticleIds.get(articleId) == null) {
				newsView.setOnScrollListener(new DetailNewsView.OnScrollListener() {
					@Override
					public void scroll(int l, int t, int oldl, int oldt) {
						if (newsView != null && newsView.webView != null) {
							// Once the page is clipped and the expand control is visible,
							// scrolling no longer counts toward the reward.
							if (newsView.expandView.getVisibility() != View.VISIBLE) {
								int mWebContentHeight = newsView.webView.getBottom();
								// Counts as read at 70 percent: scrolling to t = 1500 with a
								// WebView bottom of 2000 gives 0.75, which sets scrolledFarEnough.
								if (mWebContentHeight > 0 && t > 0
										&& ((float) t / (float) mWebContentHeight) > 0.7f) {
									scrolledFarEnough = true;
								}
								// Whichever of the timer and the scroll completes the pair last
								// sends the request; rewardRequested keeps a second one from being
								// sent.
								if (timerElapsed && scrolledFarEnough && !rewardRequested) {
									requestReadReward();
								}
							}
						}
					}
				});
			}
			// Article types "1" and "17" get the author header and the counters; an empty or "0"
			// count leaves its view as the layout has it.
			if (TextUtils.equals(newsContent.getArticleType(), "1") || TextUtils.equals(newsContent.getArticleType(), "17")) {
				authorLayout = findViewById(R.id.page_head_author_layout);
				authorLayout.setOnClickListener(this);
				((TextView) authorLayout.findViewById(R.id.page_head_author)).setText(newsContent.getAuthorName());
				CustomImageView usericonView = (CustomImageView) authorLayout.findViewById(R.id.page_head_usericon);
				ImageLoader.getInstance().displayAvatar(usericonView,newsContent.getAuthorHeadPic());
				if (!TextUtils.isEmpty(newsContent.getCommentNum()) && !"0".equals(newsContent.getCommentNum())) {
					commentCountView.setText(newsContent.getCommentNum());
					commentCountView.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(newsContent.getShareNum()) && !"0".equals(newsContent.getShareNum())) {
					shareCountView.setText(newsContent.getShareNum());
					// Wrap-content sizing lets the share badge grow to the length of its number.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareCountView.getLayoutParams();
					if (params != null) {
						params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						shareCountView.setLayoutParams(params);
					}
				}
			}
			// Related articles and ads are shown only for type "1".
			if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "1")) {
				newsView.setRelatedData(newsContent.getAboutList(), newsContent.getAdList(), newsContent.getTopAdInfo(), this);
			}
			// Comments load 1200 ms later for types "1" and "17"; other types mark the scroll view
			// complete at once, so it does not wait for a comment list. The isFinishing check
			// covers a user who has already left.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "1")) {
							commentList.init(NewsDetailActivity.this);
							commentList.loadComments(NewsDetailActivity.this, newsContent.getArticleId(), NewsDetailActivity.this.pageTag);
						} else if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "17")) {
							commentList.init(NewsDetailActivity.this);
							commentList.loadComments(NewsDetailActivity.this, newsContent.getArticleId(), NewsDetailActivity.this.pageTag);
						} else {
							scrollView.setLoadComplete(true);
						}
					}
				}
			}, 1200);
			// the read reward is requested once the read time has passed and the page was scrolled far enough;
			// a reload's earlier countdown stops here
			if (readTimer != null) {
				readTimer.cancel();
				readTimer = null;
			}
			if (newsContent.getIsReward() && rewardedArticleIds.get(articleId) == null
					&& UserManager.getInstance().isLogin()) {
				// The reward read time is parsed with 30 passed as the fallback value.
				readSeconds = NumberUtil.parseInt(newsContent.getReadRewardTime(), 30);
				readTimer = new Timer();
				// First tick after one second, then one tick per second on the timer's own thread;
				// the result goes through timerHandler so requestReadReward runs on the main
				// thread. With readSeconds = 30, the 30th tick sets timerElapsed.
				readTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						elapsedSeconds++;
						if (elapsedSeconds >= readSeconds) {
							if (UserManager.getInstance().isLogin() && timerHandler != null) {
								timerElapsed = true;
								timerHandler.sendEmptyMessage(0);
							}
							// Reads the field once into a local, so the null check and cancel act
							// on the same Timer even if the main thread clears the field in
							// between.
							Timer timer = readTimer;
							if (timer != null) {
								timer.cancel();
								readTimer = null;
							}
						}
					}
				}, 1000, 1000);
			}
		} else {
			loadView.showError(DataBean.getErrorMsg());
		}
	}

	/**
	 * Tick count, threshold and three flags shared by the timer thread, the scroll listener and
	 * timerHandler to decide when the reward request is sent.
	 */
	int elapsedSeconds;
	Timer readTimer;
	public int readSeconds;
	boolean timerElapsed;
	boolean scrolledFarEnough;
	boolean rewardRequested;
	/**
	 * Static, so every instance in the process shares it; an entry, keyed and valued by article
	 * id, means the reward was granted, and it stops both the timer and the scroll watcher for
	 * that article until the process ends.
	 */
	static HashMap<String, String> rewardedArticleIds = new HashMap<String, String>();
	@SuppressLint("HandlerLeak")
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (timerElapsed && scrolledFarEnough && !rewardRequested) {
					requestReadReward();
				}
				break;
			}
		}

	};

	/**
	 * The flag is set before the post so that scrolling while the request is in flight cannot send
	 * it again. Only a network error clears it, letting a later scroll retry; a response carrying
	 * an error leaves it set.
	 */
	final void requestReadReward() {
		rewardRequested = true;
		RequestParams params = new RequestParams();
		if (UserManager.getInstance().isLogin()) {
			params.put("uid", UserManager.getInstance().getUser().getUid());
		}
		params.put("type", "0");
		ApiClient.addCommonParams(params);
		ApiClient.post("http://api.newsreader.example/taskcenter/getReadReward", new com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>>() {}.getType(),
				pageTag, params, new ApiCallback<DataBean<GetTaskBean>>() {
					@Override
					public void onError(VolleyError e) {
						rewardRequested = false;
					}

					@Override
					public void onSuccess(DataBean<GetTaskBean> data) {
						// On success, cash and gold are updated only when the named read task was
						// granted; a user who has logged out in the meantime gets a toast. In both
						// cases the article id is recorded as rewarded.
						if (data.noErrorData()) {
							if (UserManager.getInstance().isLogin()
									&& data.getData().getIsGetTask("阅读文章")) {
								UserManager.getInstance().getUser().getTask().setCash(data.getData().getCash());
								UserManager.getInstance().getUser().getTask().setGold(data.getData().getGold());
							} else if (!UserManager.getInstance().isLogin()) {
								ToastUtil.showShort("账户异常已退出,请重新登录");
							}
							if (rewardedArticleIds != null) {
								rewardedArticleIds.put(articleId, articleId);
							}
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message != null) {
				switch (message.what) {
				case 1:
					int imageH = (Integer) message.obj;
					if (imageH > DisplayUtil.getScreenHeight()) {
						if (newsView.webView != null && newsView.webView.getLayoutParams() != null) {
							ViewGroup.LayoutParams layoutParams = newsView.webView.getLayoutParams();
							layoutParams.height = DisplayUtil.getScreenHeight();
							newsView.webView.setLayoutParams(layoutParams);
							newsView.webView.requestLayout();
							newsView.expandView.postDelayed(new Runnable() {
								@Override
								public void run() {
									newsView.expandView.setVisibility(View.VISIBLE);
								}
							}, 500);
						}
					}
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * Only logged-in users trigger the height report, so pages are clipped only for them; the
	 * script calls the bridge's run with the document height.
	 */
	private void reportPageHeight() {
		if (UserManager.getInstance().isLogin() && !newsView.webView.isDestroyed()) {
			try {
				newsView.webView.loadUrl("javascript:window.imagelistner.run(document.documentElement.scrollHeight);");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * In image mode 1, the script joins every image's data-original attribute into a
	 * comma-separated list, tags each image with its index and opens the viewer on click. The
	 * other script lazy-loads GIFs, or images behind a loading placeholder, when tapped, and opens
	 * the viewer for other images.
	 */
	private void injectImageClickScript() {
		if (!newsView.webView.isDestroyed()) {
			try {
				if (AppConfig.imageMode == 1) {
					newsView.webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].getAttribute('data-original')+',';objs[i].setAttribute('myid',''+i);objs[i].onclick=function()      {  var myid=this.getAttribute('myid');  window.imagelistner.openImage(imgurl,myid);      }  }})()");
				} else {
					newsView.webView.loadUrl("javascript:(function(){$('#tempdiv p .loading').click(function(){var src=$(this).prev().attr('data-src');$(this).attr('src','file:///android_asset/loading.gif');var _this=$(this).prev();loadImage(src,_this);});$('#tempdiv p img').click(function(){var flag = $(this).attr('isload');if(flag == 'undefined' || !flag){var src=$(this).attr('data-src');if(src.indexOf('.gif')>0){$(this).next().attr('src','file:///android_asset/loading.gif');$(this).attr('isload',true);var _this=$(this);loadImage(src,_this);  }else{var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++){ imgurl+=objs[i].getAttribute('data-original')+',';objs[i].setAttribute('myid',''+i);}var myid=this.getAttribute('myid');window.imagelistner.openImage(imgurl,myid);}}});function loadImage(url,_this) {var img =new Image(); img.onload =function(){ img.onload =null; $(img).appendTo( _this.parent());  _this.parent().find('img').eq(0).hide();  _this.parent().find('img').eq(1).hide();  flag=true;};$(img).attr('src',url);}})();");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.tv_comment:
				showCommentInput();
				StatService.onEvent(NewsDetailActivity.this, "038", "新闻底部评论输入框", 1);
				break;
			case R.id.iv_share:
				showShareDialog();
				StatService.onEvent(NewsDetailActivity.this, "030", "新闻下方分享按钮", 1);
				break;
			case R.id.newsDetail_comment_layout:
				toggleScrollView();
				StatService.onEvent(NewsDetailActivity.this, "039", "新闻底部评论总数按钮", 1);
				break;
			case R.id.report_container:
			case R.id.iv_report:
				showReportDialog();
				break;
			case R.id.page_head_author_layout:
				openAuthorPage();
				break;
			case R.id.page_head_function:
				showMoreMenu();
				StatService.onEvent(NewsDetailActivity.this, "030", "新闻右上角更多", 1);
				break;
			// The empty-page view opens the comment input; the error page retries the detail
			// request.
			case R.id.load_empty_page:
				showCommentInput();
				break;
			case R.id.error_page:
				loadNewsDetail();
				break;
			default:
				break;
			}
		}
	}

	private void openAuthorPage() {
	}

	/**
	 * The dialog is created once and reused, and nothing is shown until the content has loaded.
	 */
	private void showReportDialog() {
		if (reportDialog == null) {
			reportDialog = new ReportDialog(activity);
		}
		if (newsContent != null) {
			reportDialog.show(newsContent.getArticleId(), "1", "1");
		}
	}

	private void showShareDialog() {
		if (shareHelper == null) {
			shareHelper = new ShareHelper2(this);
		}
		shareHelper.show(newsContent, "12");
	}

	/**
	 * The helper is built once. A font-size choice is stored in SettingsHolder, persisted, and
	 * then the article HTML is reloaded in place; changeView instead rebuilds the whole page and
	 * posts the list ["1", false] to other EventBus subscribers.
	 */
	private void showMoreMenu() {
		if (moreMenuHelper == null) {
			moreMenuHelper = new ShareHelper2(this,
					new SlideSelectView.OnSelectListener() {
						@Override
						public void onSelect(int position) {
							SettingsHolder.fontSize = position;
							SettingsManager.getInstance().putInt(PrefKeys.FONT_SIZE, SettingsHolder.fontSize);
							if (newsContent != null && newsView != null && newsView.webView != null) {
								newsView.webView.loadDataWithBaseURL(null,newsContent.getArticleContent(), "text/html", "utf-8", null);
							}
						}
					});
			moreMenuHelper.setTaskCallback(new TaskCallback() {

				@Override
				public void handleStart(ArrayList<Object> data) {

				}

				@Override
				public void handleFail(ArrayList<Object> data) {

				}

				@Override
				public void handleSuccess(ArrayList<Object> data) {

				}

				@Override
				public void changeView(ArrayList<Object> data) {
					moreMenuHelper.dismiss();
					reloadPage();
					ArrayList<Object> allData = new ArrayList<Object>();
					allData.add("1");
					allData.add(false);
					EventBus.getDefault().post(allData);
				}

			});
		}
		moreMenuHelper.show(newsContent, "13");
	}

	/**
	 * Comments are not offered before content has loaded or for type "15".
	 */
	private void showCommentInput() {
		if (newsContent != null && !TextUtils.equals(newsContent.getArticleType(), "15")) {
			if (commentCallback == null) {
				commentCallback = new CommentCallback() {
					@Override
					public void commentStart() {
					}

					@Override
					public void commentFail(VolleyError error) {
					}

					@Override
					public void commentSuccess(NewsComment comment) {
						if (commentList != null) {
							commentList.addComment(comment);
						}
						if (commentCountView != null) {
							// The badge is incremented from its own text, e.g. "12" becomes "13";
							// text that cannot be parsed counts as 0 given the fallback, so it
							// shows "1".
							int commentSum = NumberUtil.parseInt(commentCountView.getText().toString(), 0);
							commentCountView.setText("" + (commentSum + 1));
							if (commentCountView.getVisibility() == View.GONE) {
								commentCountView.setVisibility(View.VISIBLE);
							}
						}
					}
				};
			}
			CommentInputManager.getInstance().show(this, pageTag, articleId, null,
					commentCallback);
		}
	}

	/**
	 * The cached helpers are dropped so they are rebuilt against the new views, and pageLoaded is
	 * reset so onPageFinished runs its setup again; the dialog shown here is dismissed by
	 * loadNewsDetail's callbacks.
	 */
	public void reloadPage() {
		reloadDialog = new LoadingDialog(this, false);
		reloadDialog.show();
		moreMenuHelper = null;
		shareHelper = null;
		reportDialog = null;
		commentCallback = null;
		pageLoaded = false;
		if (newsView != null) {
			newsView.onDestroy();
		}
		setContentView(R.layout.activity_newsdetail);
		setStatusBarColor(R.color.app_theme);
		initViews();
		loadNewsDetail();
	}

	final void dismissReloadDialog() {
		if (reloadDialog != null && reloadDialog.isShowing()) {
			reloadDialog.dismiss();
		}
	}

	/**
	 * Jumps to the comments when scrollState is 0 and back to the content otherwise, only after
	 * the page has finished loading and not for type "15".
	 */
	private void toggleScrollView() {
		if (scrollView != null && newsView != null && newsContent != null && pageLoaded
				&& !TextUtils.equals(newsContent.getArticleType(), "15")) {
			if (scrollView.scrollState == 0) {
				scrollView.scrollToComments();
			} else {
				scrollView.scrollToContent();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			try {
				// Results carrying data are passed to the share SDK first; request code 1 with
				// RESULT_OK then reports the boolean parameter1 extra to the comment list.
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (commentList != null && data != null) {
				commentList.onCommentResult(data.getBooleanExtra(
						"parameter1", false));
			}
		}
	}

	@Override
	protected void onDestroy() {
		CommentInputManager.getInstance().release();
		if (newsView != null) {
			newsView.onDestroy();
		}
		// Stops the countdown so no tick posts to timerHandler after the activity is gone.
		if (readTimer != null) {
			readTimer.cancel();
			readTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (newsView != null) {
			newsView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (newsView != null) {
			newsView.onPause();
		}
		AppManager.getInstance().onActivityPaused(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press steps back through WebView history before falling through to the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
				&& (newsView != null && newsView.webView != null)
				&& (newsView.webView.canGoBack())) {
			newsView.webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		// If MainActivity is not in the activity stack, every activity is finished and
		// MainActivity is started instead of simply going back.
		if (AppManager.getInstance().containsActivity(MainActivity.class)) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			AppManager.getInstance().finishAllActivities();
			startActivity(intent);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isUrl = true;
			if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "1")) {
				Intent intent = new Intent(NewsDetailActivity.this, WebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				if (!TextUtils.isEmpty(url) && url.length() >= 5) {
					String urlStart;
					try {
						urlStart = url.substring(0, 4);
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
					// links with other schemes are handed to other apps
					if (!TextUtils.isEmpty(urlStart)
							&& !urlStart.equals("http") && !urlStart.equals("https") && !urlStart.equals("abou")) {
						// With component and selector cleared, the VIEW intent resolves only by
						// its data and the browsable category; a missing handler's exception is
						// caught.
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						intent.setData(Uri.parse(url));
						try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (!urlStart.equals("abou") && view != null) {
							view.loadUrl(url);
						}
					}
				} else {
					isUrl = false;
				}
			}
			return isUrl;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// pageLoaded makes this run once per load cycle, so later loads, such as a font
			// change, do not repeat the height report or the script injection.
			if (!pageLoaded && !isFinishing()) {
				pageLoaded = true;
				reportPageHeight();
				loadView.hide();
				injectImageClickScript();
				newsView.onPageFinished();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A failed load steps back in history before the default handling runs.
			view.goBack();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Its methods are called from page JavaScript on a WebView background thread, which is why
	 * run() hands the height to imageHandler instead of touching views.
	 */
	public class ImageJsInterface {
		private Context context;
		public ImageJsInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String urls, String position) {
			Intent intent = new Intent();
			// The trailing comma from the script yields an empty last element, which split drops;
			// position is the clicked image's index within the list.
			String[] urlArray = urls.split(",");
			ArrayList<String> list = new ArrayList<String>();
			for (String str : urlArray) {
				list.add(str);
			}
			intent.putStringArrayListExtra("parameter1", list);
			intent.putExtra("parameter2", Integer.valueOf(position));
			if (newsContent != null) {
				intent.putExtra("title", newsContent.getShareTitle());
			}
			intent.setClass(context, ImageShowActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
		}

		@android.webkit.JavascriptInterface
		public void run(int imageHeight) {
			// Uses what = 1, the only case imageHandler acts on.
			Message message = Message.obtain();
			message.what = 1;
			message.obj = imageHeight;
			imageHandler.sendMessage(message);
		}
	}
}
