/*
 * Collects the app's endpoint addresses as string constants and builds the encoded client
 * identification string. Backend endpoints are API_BASE_URL followed by a module path such as
 * /news, /comment, /topic, /user, /my, /taskcenter, /video or /game. Web pages are built on a
 * separate page host, either through WAPP_BASE_URL or by repeating the same host literal.
 * getUserAgent is the only method and the only user of the two mutable fields: it caches the
 * encoded string in userAgent and remembers the JVM proxy host in proxyHost, rebuilding the string
 * when that property changes.
 */
package com.app.wantoutiao.api;

import android.text.TextUtils;

import com.app.utils.util.DeviceUtil;
import com.app.utils.util.NumberUtil;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.utils.AppConfig;
import com.app.wantoutiao.utils.ChannelUtil;

/**
 * All members are static, so callers read each address as ApiUrls.NAME and call getUserAgent
 * without an instance.
 */
public class ApiUrls {
	/**
	 * These two absolute addresses are not derived from API_BASE_URL or WAPP_BASE_URL, so moving
	 * either base leaves them unchanged.
	 */
	public static final String PROMOTE_URL = "http://pages.example/promote/index.html";
	public static final String ICON_URL = "http://cdn.example/web/icon.png";

	/**
	 * Root of every backend constant below; each is built by concatenating a path onto it, so
	 * changing this value moves all of them together.
	 */
	public static final String API_BASE_URL = "https://backend.example";
	/**
	 * Ends with an open uid query parameter, so callers must append the user id directly, e.g.
	 * MC_SIGN_URL + id.
	 */
	public static final String MC_SIGN_URL = "http://pages.example/mc/sign?uid=";

	/**
	 * Cached result of getUserAgent in encoded form; null or empty means the next call rebuilds
	 * it.
	 */
	private static String userAgent;
	/**
	 * Value of the http.proxyHost system property seen when userAgent was last checked; null while
	 * the property is unset.
	 */
	private static String proxyHost;

	//拼接并编码客户端标识，代理主机变化时重新生成
	public static String getUserAgent() {
		// The JVM-wide proxy property is read on every call, so a proxy set or cleared after the
		// first call is noticed on the next one.
		String host = System.getProperty("http.proxyHost");
		// TextUtils.equals treats two nulls as equal, so staying without a proxy keeps the cache;
		// any change (unset to set, set to unset, or one host to another) drops it.
		if (!TextUtils.equals(host, proxyHost)) {
			userAgent = null;
			proxyHost = host;
		}

		// isEmpty covers both the very first call and a cache that was just dropped above.
		if (TextUtils.isEmpty(userAgent)) {
		  // Proxy flag for the last field: "1" when a proxy host is configured, "0" when the
		  // property is absent or empty.
		  String proxy = TextUtils.isEmpty(proxyHost) ? "0" : "1";
			// Nine '#'-separated fields: a leading 1, version name, version code, channel (falling
			// back to no_channel), user id, device id, OS version, model and the proxy flag. The
			// user id is read only here, so it is captured at build time and stays in the cached
			// string until the proxy host changes.
			userAgent = "1#" + DeviceUtil.getVersionName() + "#" + DeviceUtil.getVersionCode() + "#" + ChannelUtil.getChannel(AppApplication.getInstance(), "no_channel") + "#"
					+ AppConfig.getUserId() + "#" + DeviceUtil.getDeviceId() + "#" + DeviceUtil.getOsVersion() + "#"+DeviceUtil.getModel()+ "#"+proxy;
			// The joined text is replaced by its NumberUtil.encode form; only the encoded value is
			// cached and returned.
			userAgent = NumberUtil.encode(userAgent);
			// Trimmed so any leading or trailing whitespace in the encoder's output is neither
			// cached nor returned.
			userAgent = userAgent.trim();
		}

		// While the proxy property is unchanged, repeated calls return this same cached string
		// without rebuilding it.
		return userAgent;
	}

	//启动页
	public static final String APP_START_UP_URL = API_BASE_URL+"/sys/appStartUp";
	//版本
	public static final String VERSION_INFO_URL = API_BASE_URL+"/sys/versionInfo";
	//获取新闻频道列表
	public static final String NAV_LIST_URL = API_BASE_URL+"/news/navList";

	public static final String NEWS_LIST_URL = API_BASE_URL+"/news/newsList";

	//获取新闻详情页
	public static final String NEW_ARC_DETAIL_URL = API_BASE_URL+"/news/newArcDetail";
	//获取新闻评论列表
	public static final String NEW_CMT_LIST_URL = API_BASE_URL+"/comment/newCmtList";
	//获取新闻评论详情
	public static final String COMMENT_DETAIL_URL = API_BASE_URL+"/comment/commentDetail";
	//评论点赞用户信息
	public static final String PRAISE_LIST_URL = API_BASE_URL+"/comment/praiseList";
	//评论点赞
	public static final String PRAISE_URL = API_BASE_URL+"/comment/praise";
	//举报评论
	public static final String REPORT_URL = API_BASE_URL+"/comment/report";
	//发表评论
	public static final String PUBLISH_COMMENT_URL = API_BASE_URL+"/comment/publishComment";
	//添加收藏
	public static final String ADD_FAVORITE_URL = API_BASE_URL+"/my/addFavorite";
	//删除收藏
	public static final String DEL_FAVORITES_URL = API_BASE_URL+"/my/delFavorites";

	//看图新闻详情
	public static final String GALLERY_DETAIL_URL = API_BASE_URL+"/news/galleryDetail";
    //看图新闻列表
	public static final String GALLERY_LIST_URL = API_BASE_URL+"/news/galleryList";

     //获取视频详情
	public static final String VIDEO_DETAIL_URL = API_BASE_URL+"/news/videoDetail";
	//获取视频栏目列表
	public static final String VIDEO_COLUMN_URL = API_BASE_URL+"/video/videoColumn";
     //获取小视频
	public static final String SVIDEO_LIST_URL = API_BASE_URL+"/video/svideoList";
	//获取视频列表
		public static final String VIDEO_LIST_URL = API_BASE_URL+"/video/videoList";
	//获取推荐专题列表
	public static final String RECOMMEND_TOPIC_URL = API_BASE_URL+"/topic/recommendTopic";

	//获取重要新闻
	public static final String IMPORTANT_NEWS_URL = API_BASE_URL+"/news/importantNews";
	//话题列表
	public static final String TOPIC_LIST_URL = API_BASE_URL+"/topic/topicList";

	//获取自己发表的评论列表
	public static final String MY_COMMENT_LIST_URL = API_BASE_URL+"/my/myCommentList";
    //获取关于我的评论列表
	public static final String COMMENT_ON_ME_URL = API_BASE_URL+"/my/CommentOnme";

	/**
	 * Module path fragments. Within this class only MY_PATH is concatenated into addresses;
	 * endpoints under /user, /taskcenter and /sys spell the path literally, so editing these
	 * fragments does not move them.
	 */
	public static final String USER_PATH = "/user";
	public static final String CAPTCHA_PATH = "/captcha";
	public static final String TASKCENTER_PATH = "/taskcenter";
	public static final String MY_PATH = "/my";
	public static final String SYS_PATH = "/sys";

	/**
	 * User-module endpoints written with the literal /user path rather than USER_PATH.
	 */
	public static final String UP_FILE_URL = API_BASE_URL+"/user/upFile";
	public static final String DEFAULT_HEAD_LIST_URL = API_BASE_URL+"/user/defaultHeadList";

	public static final String CHANGE_HEAD_URL = API_BASE_URL+"/user/changeHead";

	/**
	 * Task-center endpoints, again spelled with the literal /taskcenter path instead of
	 * TASKCENTER_PATH.
	 */
	public static final String FIGHT_CENTER_URL = API_BASE_URL+"/taskcenter/fightCenter";
	public static final String DAY_SIGN_URL = API_BASE_URL+"/taskcenter/daySign";
	public static final String RAND_TASK_MSG_URL = API_BASE_URL+"/taskcenter/randTaskMsg";
	public static final String GET_REWARD_URL = API_BASE_URL+"/taskcenter/getReward";

	/**
	 * This group mixes modules: the invite endpoint sits under /my, while the other two sit under
	 * /taskcenter.
	 */
	public static final String INVITE_FRIENDS_URL = API_BASE_URL+"/my/inviteFriends";
	public static final String WX_INVITE_CODE_URL = API_BASE_URL+"/taskcenter/wxInviteCode";
	public static final String RAND_WITHDRAW_MSG_URL = API_BASE_URL+"/taskcenter/randWithdrawMsg";

	public static final String EDIT_ALIPAY_URL = API_BASE_URL + "/user/editAliPay";
	public static final String USER_SHARE_URL = API_BASE_URL + "/taskcenter/userShare";

	/**
	 * Shared path for the task pages on the page host; each constant below appends one page name,
	 * e.g. ABOUT_URL is the page host, then /app/task, then /about.
	 */
	public static final String APP_TASK_PATH = "/app/task";
	/**
	 * These repeat the page host literal instead of using WAPP_BASE_URL, so changing WAPP_BASE_URL
	 * alone leaves every task page on the old host.
	 */
	public static final String ABOUT_URL = "http://pages.example" + APP_TASK_PATH + "/about";
	public static final String AGREEMENT_URL = "http://pages.example" + APP_TASK_PATH + "/agreement";
	public static final String PROBLEM_URL = "http://pages.example" + APP_TASK_PATH + "/problem";
	public static final String WECHAT_URL = "http://pages.example" + APP_TASK_PATH + "/wechat";
	public static final String GRADE_URL = "http://pages.example" + APP_TASK_PATH + "/grade";
	public static final String TASK_INVITE_URL = "http://pages.example" + APP_TASK_PATH + "/invite";
	public static final String TASK_SHARE_URL = "http://pages.example" + APP_TASK_PATH + "/share";
	public static final String TASK_REPLY_URL = "http://pages.example" + APP_TASK_PATH + "/reply";
	public static final String TASK_SIGN_URL = "http://pages.example" + APP_TASK_PATH + "/sign";
	public static final String TASK_LOGIN_URL = "http://pages.example" + APP_TASK_PATH + "/login";
	public static final String SEVEN_DAY_URL = "http://pages.example" + APP_TASK_PATH + "/sevenday";
	public static final String THIRTY_DAY_URL = "http://pages.example" + APP_TASK_PATH + "/thirtyday";
	public static final String INVITE_TEN_URL = "http://pages.example" + APP_TASK_PATH + "/inviteten";

	//晒收入任务
	public static final String BASK_URL = "http://pages.example" + APP_TASK_PATH + "/bask";
	/**
	 * 游戏中心
	 */
	public static final String GAME_CENTER_URL = API_BASE_URL+"/game/gameCenter";
	/**
	 * 游戏攻略
	 */
	public static final String GAME_STRATEGY_URL = API_BASE_URL+"/game/gameStrategy";
	/**
	 * 评论列表
	 */
	public static final String COMMENT_LIST_URL = API_BASE_URL+"/comment/commentList";
	/**
	 * 游戏详情页
	 */
	public static final String GAME_DETAIL_URL = API_BASE_URL+"/news/gameDetail";

	/**
	 * 游戏等级排行
	 */
	public static final String GRADE_SCALE_URL = API_BASE_URL+"/game/gradeScale";
	/**
	 * 排行榜
	 */
	public static final String RANK_LIST_URL = API_BASE_URL+"/game/rankList";
  /**
	 * 广告日志上传
	 */
	public static final String AD_LOG_URL = API_BASE_URL+"/sys/adLog";

	/**
	 * Page host used for the apprentice, withdrawal and earnings pages further down; it holds the
	 * same host text as the task pages above and PROMOTE_URL.
	 */
	public static final String WAPP_BASE_URL = "http://pages.example";
	/**
	 * Despite sitting next to WAPP_BASE_URL, this one is a backend endpoint on API_BASE_URL.
	 */
	public static final String HOT_WORDS_URL = API_BASE_URL + "/news/hotWords";

	/**
	 * 搜索新闻
	 */
	public static final String NEWS_SEARCH_URL = API_BASE_URL + "/news/newsSearch";


	/**
	 * editorCommend and newEditorCmd are two distinct /news endpoints with different paths, not
	 * aliases of each other.
	 */
	public static final String EDITOR_COMMEND_URL = API_BASE_URL+"/news/editorCommend";
	public static final String NEW_EDITOR_CMD_URL = API_BASE_URL+"/news/newEditorCmd";
	//新闻推送
	public static final String PUSH_NEWS_URL = API_BASE_URL+"/news/pushNews";

	//分享
	public static final String SHARE_URL =API_BASE_URL+"/my/share";

	//专题列表页
	public static final String SPECIAL_LIST_URL = API_BASE_URL+"/news/specialList";

	//删除评论
	public static final String DEL_COMMENT_URL = API_BASE_URL+"/my/delComment";


	//我关注的话题列表
	public static final String FOLLOW_TOPIC_URL =API_BASE_URL+"/my/myFollowTopic";
	// 话题详情
	public static final String TOPIC_DETAIL_URL = API_BASE_URL + "/topic/topicDetail";

	/**
	 * Topic comment detail under /topic; distinct from COMMENT_DETAIL_URL, which lives under
	 * /comment.
	 */
	public static final String CMT_DETAIL_URL = API_BASE_URL + "/topic/cmtDetail";

	//最新评论
	public static final String NEW_CMT_DETAIL_URL = API_BASE_URL + "/topic/newCmtDetail";

	/**
	 * firstCmtDetail and secondCmtDetail are separate /topic endpoints, and NEW_CMT_DETAIL_URL
	 * above is a third.
	 */
	public static final String FIRST_CMT_DETAIL_URL = API_BASE_URL + "/topic/firstCmtDetail";

	public static final String SECOND_CMT_DETAIL_URL = API_BASE_URL + "/topic/secondCmtDetail";

	//获取话题评论列表
	public static final String TOPIC_CMT_LIST_URL = API_BASE_URL+"/topic/cmtList";
    // 获取楼中楼评论列表
	public static final String TOPIC_SCMT_DETAIL_URL = API_BASE_URL + "/topic/topicScmtDetail";
	// 精彩留言
	public static final String LEAVE_MSG_URL = API_BASE_URL+"/topic/leaveMsg";
	// 提交评论
	public static final String LEAVE_WORDS_URL = API_BASE_URL+"/topic/leaveWords";
	//关注话题
	public static final String ATTENTION_TOPIC_URL = API_BASE_URL + "/topic/attentionTopic";
//  我的关注列表
	public static final String MY_ATTENTION_URL = API_BASE_URL+"/my/myAttention";
	//关注和取消关注
	public static final String FOLLOW_URL = API_BASE_URL+"/my/follow";
	//热门文章列表
	public static final String RED_HOT_URL = API_BASE_URL+"/my/redHot";
	//用户登录
	public static final String LOGIN_URL = API_BASE_URL + "/user/login";
	//用户注册
	public static final String REGISTER_URL = API_BASE_URL + "/user/register";
	//修改密码
	public static final String CHANGE_PASSWORD_URL = API_BASE_URL + "/user/changePassword";
	//修改手机号码
	public static final String CHANGE_MOBILE_URL = API_BASE_URL + "/user/changeMobile";
	//第三方登录绑定手机号码
	public static final String BOUND_MOBILE_URL = API_BASE_URL + "/user/boundMobile";
	//编辑昵称
	public static final String EDIT_NICKNAME_URL = API_BASE_URL + "/user/editNickname";
	//编辑签名
	public static final String EDIT_SIGN_URL = API_BASE_URL + "/user/editSign";
	//快速登录
	public static final String QUICK_LOGIN_URL = API_BASE_URL + "/user/quickLogin";
	//微信或者微博登录
	public static final String WEI_LOGIN_URL = API_BASE_URL + "/user/weiLogin";
	//发送验证码
	public static final String SEND_CODE_URL = API_BASE_URL + "/user/sendCode";
	//检查验证码
	public static final String CHECK_CAPTCHA_URL = API_BASE_URL + "/user/checkCaptcha";
	//检查手机号码是否存在
	public static final String CHECK_MOBILE_URL = API_BASE_URL + "/user/checkMobile";

	/**
	 * 收徒分享
	 */
	public static final String SHARE_MASTER_URL = WAPP_BASE_URL+"/apps/apprentice/shareMaster";

	/**
	 * Apprentice pages on WAPP_BASE_URL; APPRENTICE_INVITE_URL on the next line lives under
	 * /apps/my rather than /apps/apprentice.
	 */
	public static final String ACCEPT_APPRENTICE_URL = WAPP_BASE_URL+"/apps/apprentice/acceptApprentice";
	public static final String APPRENTICE_INVITE_URL = WAPP_BASE_URL+"/apps/my/invite";
	//我的变现
	public static final String CHANGE_LIST_URL = WAPP_BASE_URL+"/apps/my/sChangeList";
	//提现信息设置
	public static final String WITHDRAWALS_INFO_URL = WAPP_BASE_URL+ "/apps/my/withdrawalsInformation";
	//提现列表
	public static final String WITHDRAWALS_LIST_URL = WAPP_BASE_URL + "/apps/my/withdrawalsList";
	//规则说明页
	public static final String RULER_URL = WAPP_BASE_URL + "/apps/my/ruler";
	//常见问题解答
	public static final String APP_PROBLEM_URL = WAPP_BASE_URL + "/app/problem";
	//显示金钱数
	public static final String MY_EARN_URL = WAPP_BASE_URL + "/apps/my/myearn";
	//我的消息数量
    public static final String MY_MSG_NUM_URL = API_BASE_URL + "/my/myMsgNum";
	//领取阅读奖励
	public static final String READ_REWARD_URL = API_BASE_URL +  "/taskcenter/getReadReward";
	//任务列表
	public static final String NEW_TASK_LIST_URL = API_BASE_URL + "/taskcenter/newTaskList";
	//宝箱
	public static final String TREASURE_BOX_URL = API_BASE_URL + "/taskcenter/treasureBox";
	//系统消息
	public static final String SYS_INFORM_URL = API_BASE_URL + MY_PATH + "/sysInform";
	//清空系统消息
	public static final String CLEAR_SYS_INFORM_URL = API_BASE_URL + MY_PATH + "/clearSysInform";
	//信息列表
	public static final String MSG_PAGE_URL =  API_BASE_URL + MY_PATH + "/msgPage";
	//私信列表
	public static final String INFORM_MSG_URL = API_BASE_URL + MY_PATH + "/informMsg";
	//作者文章列表
	public static final String AUTHOR_ARC_LIST_URL = API_BASE_URL + MY_PATH + "/authorArcList";
	//黑名单
	public static final String BLACK_LIST_URL = API_BASE_URL + MY_PATH + "/blackList";
	//黑名单操作
	public static final String OPERATE_BLACK_URL = API_BASE_URL + MY_PATH + "/operateBlack";
	//话题动态
	public static final String TOPIC_DYNAMIC_URL = API_BASE_URL + MY_PATH + "/topicDynamic";
	//个人主页
	public static final String PERSONAL_HOME_URL = API_BASE_URL + MY_PATH + "/personalHome";
	//收藏列表
	public static final String COLLECTION_LIST_URL = API_BASE_URL + MY_PATH + "/collectionList";
	//攻略列表
	public static final String STRATEGY_LIST_URL = API_BASE_URL+ "/game/strategyList";

}
