/*
 * Unread counts kept as read-only strings, so callers parse them before any arithmetic.
 */
package com.app.wantoutiao.bean.message;

/**
 * 未读消息数: 系统消息与留言
 */
public class MsgNum {
	private String sysMsgNum;
	private String boardMsg;

	public String getSysMsgNum() {
		return sysMsgNum;
	}

	public String getBoardMsg() {
		return boardMsg;
	}
}
