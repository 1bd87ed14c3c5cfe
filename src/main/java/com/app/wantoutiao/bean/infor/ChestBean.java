/*
 * Read-only chest fields, all strings, so callers parse nextOpenTime and curTime before comparing
 * them; there are no setters.
 */
package com.app.wantoutiao.bean.infor;

/**
 * 宝箱: 下次开启时间与服务器当前时间 (秒), 开启后的金币、零钱和奖励文案
 */
public class ChestBean {
	private String nextOpenTime;
	private String curTime;
	private String gold;
	private String cash;
	private String militarPay;

	public String getNextOpenTime() {
		return nextOpenTime;
	}

	public String getCurTime() {
		return curTime;
	}

	public String getGold() {
		return gold;
	}

	public String getCash() {
		return cash;
	}

	public String getMilitarPay() {
		return militarPay;
	}
}
