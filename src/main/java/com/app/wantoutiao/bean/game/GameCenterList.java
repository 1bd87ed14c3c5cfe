/*
 * One game-center page with game rows, rank rows and rankListPosition, an int that stays 0 when it
 * is never set.
 */
package com.app.wantoutiao.bean.game;

import java.util.List;

/**
 * 游戏中心一页: 游戏列表, 排行榜及其插入位置
 */
public class GameCenterList {
    private List<GameCenterEntity> gameList;
    private List<GameCenterEntity> rankList;
    private int rankListPosition;

    public List<GameCenterEntity> getGameList() { return gameList; }
    public List<GameCenterEntity> getRankList() { return rankList; }
    public int getRankListPosition() { return rankListPosition; }
}
