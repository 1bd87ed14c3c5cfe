/*
 * Lists games from the game center service one page at a time. loadData sends the current page
 * number and hands the response to GameCenterCallback, which fills dataList and builds the
 * adapter. Resuming the fragment and refreshDownloadState both redraw rows when
 * DownloadTaskManager has tasks, so download progress stays current. Tapping a game opens
 * GameDetailActivity with its article id.
 */
package com.app.wantoutiao.view.main.game.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.wantoutiao.base.BaseListFragment;
import com.app.wantoutiao.bean.game.GameCenterEntity;
import com.app.wantoutiao.custom.components.downandupload.DownloadTaskManager;
import com.app.wantoutiao.view.main.game.GameDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏中心
 */
public class GameCenterFragment extends BaseListFragment<GameCenterEntity> {



    @Override
    protected void initTag() {
        pageTag = "GameCenterFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws only when download tasks exist and an adapter has been built.
        if (DownloadTaskManager.taskCount != 0 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新游戏列表下载状态
     */
    public void refreshDownloadState(){
        if(DownloadTaskManager.taskCount != 0 && adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData(boolean isRefresh) {
        Map<String,String> param = new HashMap<>();
        param.put("page", page + "");

        // The refresh flag travels with the callback and decides whether results replace or extend
        // dataList.
        GameCenterCallback callback = new GameCenterCallback(this,isRefresh);

        requestData("http://service.example/game/gameCenter", new GameCenterTypeToken(this).getType(),
                param, callback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of dataList, so list row 1 maps to game 0; the result is
        // then clamped, so row 0 also maps to game 0.
        position = position - 1;
        if (position >= dataList.size())
            position = dataList.size() - 1;
        else if (position < 0)
            position = 0;

        GameCenterEntity gameCenterEntity = dataList.get(position);
        // The rank placeholder row (isRankList "0") is no game; its entries and 更多 have their own taps.
        if (gameCenterEntity != null && context != null && !"0".equals(gameCenterEntity.getIsRankList())) {
            Intent intent = new Intent();
            intent.putExtra("parameter1", gameCenterEntity.getArticleId());
            intent.setClass(context, GameDetailActivity.class);
            startActivity(intent);
        }
    }

}
