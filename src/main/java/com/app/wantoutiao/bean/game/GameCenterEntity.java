/*
 * One game entry that also acts as a download item: each IDownload getter maps to one of its own
 * fields. appUrl serves as both task tag and URL, packageName as both save path and package name,
 * and articleId as the game id. Two games with the same appUrl therefore share one tag.
 */
package com.app.wantoutiao.bean.game;

/**
 * 游戏中心/排行榜的一个游戏 (isRankList 为 "0" 的是排行榜占位行)
 */
public class GameCenterEntity implements IDownload {
    private String articleId;
    private String articleTitle;
    private String appIcon;
    private String slogan;
    private String appSize;
    private String packageName;
    private String appUrl;
    private String isRankList;

    public String getArticleId() { return articleId; }
    public String getArticleTitle() { return articleTitle; }
    public String getAppIcon() { return appIcon; }
    public String getSlogan() { return slogan; }
    public String getAppSize() { return appSize; }
    public String getPackageName() { return packageName; }
    public String getIsRankList() { return isRankList; }
    /**
     * The only setter here; it lets a list builder change an entry's row kind after it arrives.
     */
    public void setIsRankList(String isRankList) { this.isRankList = isRankList; }

    /**
     * Tag and URL are the same string, so a change of download address also changes the tag.
     */
    @Override public String getITag() { return appUrl; }
    @Override public String getIUrl() { return appUrl; }
    /**
     * The save path is the package name, so the file is named after the package.
     */
    @Override public String getIPath() { return packageName; }
    @Override public String getIPackageName() { return packageName; }
    @Override public String getIGameId() { return articleId; }
    @Override public String getITitle() { return articleTitle; }
    @Override public String getIAppIcon() { return appIcon; }
    @Override public String getIGameSummary() { return slogan; }
    @Override public String getISize() { return appSize; }
}
