/*
 * A news channel's id and display name, exposed only through getters.
 */
package com.app.wantoutiao.bean.config;

/** 新闻频道 */
public class ChannelItem {
	private String id;
	private String name;

	public String getId() { return id; }
	public String getName() { return name; }
}
