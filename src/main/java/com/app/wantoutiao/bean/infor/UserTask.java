/*
 * Task-center data whose field initializers give a new instance "0" gold, "0.00" cash, "0/1"
 * sign-in and no new-user bonus.
 */
package com.app.wantoutiao.bean.infor;

/**
 * 用户的任务中心数据: 金币, 零钱, 签到, 收徒
 */
public class UserTask {
	private String gold = "0";
	private String cash = "0.00";
	/** 签到进度 "已签/应签", "1/1" 为今日已签 */
	private String signIn = "0/1";
	/** 已领新手奖励 (隐藏输入邀请码) */
	private boolean isBbonus;
	private String prenticeNum = "0";

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public boolean getSignIn() {
		// True only for exactly "1/1"; "0/1", "2/2" or null all give false.
		return "1/1".equals(signIn);
	}

	public void setSignIn(String signIn) {
		this.signIn = signIn;
	}

	public boolean getIsBbonus() {
		return isBbonus;
	}

	public String getPrenticeNum() {
		return prenticeNum;
	}
}
