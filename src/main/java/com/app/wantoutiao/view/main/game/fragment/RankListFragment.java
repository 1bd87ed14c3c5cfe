/*
 * Shows one game ranking category, named by the "parameter1" argument, one page at a time.
 * loadData sends the category and page number and hands the response to RankListCallback. That
 * callback fills dataList and uses removeDuplicates and packageNames to drop games already listed.
 * Tapping a row opens GameDetailActivity with that game's article id.
 */
package com.app.wantoutiao.view.main.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.wantoutiao.base.BaseListFragment;
import com.app.wantoutiao.bean.game.GameCenterEntity;
import com.app.wantoutiao.view.main.game.GameDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏排行榜Fragment
 */
public class RankListFragment extends BaseListFragment<GameCenterEntity> {
    private String type; //游戏排行榜类别
    /**
     * Used as a set of package names seen since the last refresh, with each name mapped to itself;
     * RankListCallback clears it on refresh.
     */
    HashMap<String ,String> packageNames = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() !=null){
            // The category is read in onCreate, before loadData can send it.
            type = getArguments().getString("parameter1");
        }
    }

    @Override
    protected void loadData(boolean isRefresh) {
        Map<String,String> param = new HashMap<>();
        param.put("type", type);
        param.put("page", page + "");

        RankListCallback callback = new RankListCallback(this,isRefresh);

        requestData("http://service.example/game/rankList", new RankListTypeToken(this).getType(),
                param, callback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted first: with one header, list position 3 maps to game 2, and
        // the result is then clamped into the list.
        if (((ListView) refreshView.getRefreshableView()).getHeaderViewsCount() > 0)
            position = position - ((ListView) refreshView.getRefreshableView()).getHeaderViewsCount();
        if (position >= dataList.size())
            position = dataList.size() - 1;
        else if (position < 0)
            position = 0;

        GameCenterEntity gameCenterEntity = dataList.get(position);
        if (gameCenterEntity != null) {
            Intent intent = new Intent();
            intent.putExtra("parameter1", gameCenterEntity.getArticleId());
            intent.setClass(context, GameDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Example: if packageNames holds "a" and newList is [a, b, b], then a is removed, the first b
     * is recorded, and the second b is removed, which leaves [b]. Null entries are kept. A null
     * package name is stored with a null value, so get still returns null and such entries are
     * never removed.
     */
    void removeDuplicates(List<GameCenterEntity> newList){
        if(newList == null || newList.size() == 0)
            return;
        for (int i = 0; i < newList.size(); i++) {
            if (i >= newList.size())
                return;
            GameCenterEntity gc = newList.get(i);
            if (gc == null)
                continue;
            if (packageNames.get(gc.getPackageName()) == null) {
                packageNames.put(gc.getPackageName(), gc.getPackageName());
                continue;
            }
            // 包名已存在，移除该条数据
            newList.remove(i);
            // Stepping back makes the loop check the element that shifted into slot i after the
            // removal.
            i--;
        }
    }

    /**
     * 更新列表下载状态
     */
    public void refreshDownloadState(){
        // Unlike GameCenterFragment, this redraws whenever an adapter exists, whatever the
        // download task count.
        if(adapter != null )
            adapter.notifyDataSetChanged();
    }
}
