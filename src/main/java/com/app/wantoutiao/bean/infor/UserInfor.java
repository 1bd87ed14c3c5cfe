/*
 * Logged-in user's profile with a nested UserTask. Plain getters and setters cover the profile
 * fields, while tansImg can only be read.
 */
package com.app.wantoutiao.bean.infor;

/**
 * 登录用户信息 (登录/注册接口返回, 本地保存)
 */
public class UserInfor {
	private String uid;
	private String nickName;
	private String headPic;
	private String phone;
	/** 收徒页的分享图 */
	private String tansImg;
	private UserTask task;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTansImg() {
		return tansImg;
	}

	public UserTask getTask() {
		// getTask never returns null: a missing task becomes a new UserTask with its default
		// values, and setTask(null) only means one is created on the next call.
		if (task == null) {
			task = new UserTask();
		}
		return task;
	}

	public void setTask(UserTask task) {
		this.task = task;
	}
}
