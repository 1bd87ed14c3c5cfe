/*
 * String keys for SharedPreferences, shared by the code that writes and reads each setting. Apart
 * from bannerListKey, each value is the lower-case form of its constant's name. A key is only a
 * name: the type and default are chosen where it is read. Changing a value orphans data already
 * stored under the old one.
 */
package com.app.wantoutiao.api;

/**
 * 本地配置(SharedPreferences)的键名
 */
public class PrefKeys {
	public static final String FIRST_LAUNCH = "first_launch";
	public static final String SAVED_APP_VERSION = "saved_app_version";
	public static final String CHANNEL_VERSION = "channel_version";
	public static final String LAST_DAY = "last_day";
	public static final String AD_RATIO = "ad_ratio";
	public static final String SPLASH_AD_JSON = "splash_ad_json";
	public static final String SPLASH_SERIAL_ID = "splash_serial_id";
	public static final String START_IMAGE_URL = "start_image_url";
	public static final String SHOW_BOTTOM_IMG = "show_bottom_img";
	public static final String PRELOAD_AD_STYLE1 = "preload_ad_style1";
	public static final String PRELOAD_AD_STYLE2 = "preload_ad_style2";
	public static final String PRELOAD_AD_STYLE3 = "preload_ad_style3";
	public static final String SHOW_VIDEO = "show_video";
	public static final String SHOW_PRENTICE = "show_prentice";
	public static final String SHOW_PERSONAL = "show_personal";
	public static final String REG_REWARD = "reg_reward";
	public static final String SHARE_WAY = "share_way";
	public static final String SHOUTU_SHARE_WAY = "shoutu_share_way";
	public static final String SHARE_APP_ID = "share_app_id";
	public static final String SHARE_PACKAGE = "share_package";
	public static final String PUSH_ENABLED = "push_enabled";
	public static final String PUSH_EXPIRE_TIME = "push_expire_time";
	public static final String TOPIC_EXPIRE_TIME = "topic_expire_time";
	public static final String PHONE_PERMISSION_PROMPT = "phone_permission_prompt";
	/**
	 * SettingsHolder reads this key as an int with default 1.
	 */
	public static final String FONT_SIZE = "font_size";
	//个人中心轮播图
	public static final String bannerListKey = "banner_list";
}
