/*
 * One strategy article row with read-only fields. articleType and uiType are strings, and
 * articleThumb holds image URLs, of which ViewGameNoImg.loadData shows at most three.
 */
package com.app.wantoutiao.bean.game;

import java.util.List;

/**
 * 游戏攻略文章 (articleType "24" 图文, "25" 视频)
 */
public class GameRaidersEntity {
    private String articleId;
    private String articleTitle;
    private String articleType;
    private String uiType;
    private String source;
    private String videoTime;
    private List<String> articleThumb;

    public String getArticleId() { return articleId; }
    public String getArticleTitle() { return articleTitle; }
    public String getArticleType() { return articleType; }
    public String getUiType() { return uiType; }
    public String getSource() { return source; }
    public String getVideoTime() { return videoTime; }
    public List<String> getArticleThumb() { return articleThumb; }
}
