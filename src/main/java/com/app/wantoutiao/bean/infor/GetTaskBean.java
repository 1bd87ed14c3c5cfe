/*
 * Reward result with gold, cash and the names of tasks paid this time.
 */
package com.app.wantoutiao.bean.infor;

import java.util.List;

/**
 * 完成任务领取的奖励 (签到, 阅读文章/视频): 领取后的金币与零钱
 */
public class GetTaskBean {
	private String gold;
	private String cash;
	/** 本次领到奖励的任务名 */
	private List<String> taskNames;

	public String getGold() {
		return gold;
	}

	public String getCash() {
		return cash;
	}

	public boolean getIsGetTask(String taskName) {
		// A null name list gives false for every name; matching is exact string equality through
		// List.contains.
		return taskNames != null && taskNames.contains(taskName);
	}
}
