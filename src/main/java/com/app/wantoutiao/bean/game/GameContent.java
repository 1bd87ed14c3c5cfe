/*
 * Extends a game entry with detail fields such as intro html, video, strategies and related games.
 * setGrade copies only the three rating fields from another instance, leaving every other field,
 * including latestStar, as it was.
 */
package com.app.wantoutiao.bean.game;

import java.util.List;

/**
 * 游戏详情 (/news/gameDetail): 游戏本身 (含下载) 加详情; /game/gradeScale 只返回评分部分 (score, gradeNum, gradeScale)
 */
public class GameContent extends GameCenterEntity {
    private String shareUrl;
    /** 游戏介绍 (html) */
    private String content;
    private String videoCurl;
    private String plotImg;
    /** 当前用户最近一次打的星 */
    private String latestStar;
    /** 平均分 */
    private String score;
    /** 评分人数 */
    private String gradeNum;
    /** 5星到1星各占的百分比 */
    private List<String> gradeScale;
    private List<GameRaidersEntity> strategyList;
    private List<GameCenterEntity> relatedGame;

    public String getShareUrl() { return shareUrl; }
    public String getContent() { return content; }
    public String getVideoCurl() { return videoCurl; }
    public String getPlotImg() { return plotImg; }
    public String getLatestStar() { return latestStar; }
    /**
     * Lets a caller record the user's new rating locally without reloading the detail.
     */
    public void setLatestStar(String latestStar) { this.latestStar = latestStar; }
    public String getScore() { return score; }
    public String getGradeNum() { return gradeNum; }
    public List<String> getGradeScale() { return gradeScale; }
    public List<GameRaidersEntity> getStrategyList() { return strategyList; }
    public List<GameCenterEntity> getRelatedGame() { return relatedGame; }

    /** 换上新算出的评分 */
    public void setGrade(GameContent grade) {
        // grade must not be null; gradeScale is assigned by reference, so both objects end up
        // holding the same list.
        score = grade.score;
        gradeNum = grade.gradeNum;
        gradeScale = grade.gradeScale;
    }
}
