/*
 * Receives game center responses for GameCenterFragment and writes the results straight into its
 * list, adapter and state view. onStart shows the loading state, and onError shows a tap-to-retry
 * network message. onSuccess casts the parsed result, whose shape comes from GameCenterTypeToken,
 * and passes it to handleResult. handleResult merges each page into fragment.dataList. On the
 * first page or a refresh, it also inserts a placeholder row where the rank list goes and builds a
 * new GameCenterAdapter.
 */
package com.app.wantoutiao.view.main.game.fragment;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseListFragment;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.game.GameCenterEntity;
import com.app.wantoutiao.bean.game.GameCenterList;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.view.main.game.adapter.GameCenterAdapter;

import java.util.ArrayList;
import java.util.List;

class GameCenterCallback extends ApiCallback {
    final GameCenterFragment fragment;
    final boolean refresh;

    GameCenterCallback(GameCenterFragment fragment, boolean refresh){
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast relies on the request having been parsed with GameCenterTypeToken.
        handleResult((DataBean<GameCenterList>)o);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showState(BaseListFragment.STATE_LOADING, null);
    }

    @Override
    public void onError(VolleyError error) {
        fragment.showState(BaseListFragment.STATE_ERROR, AppApplication.getInstance().getString(R.string.neterror_click));
    }

    public void handleResult(DataBean<GameCenterList> bean){
        if (bean.noErrorData()) {
            List<GameCenterEntity> newList = bean.getData().getGameList();
            if (newList != null && newList.size() > 0) {
                if (fragment.dataList == null)
                    fragment.dataList = new ArrayList<GameCenterEntity>();
                // A refresh empties the list and drops the adapter, so the branch below rebuilds
                // it with the new rank list and placeholder.
                if (refresh == true) {
                    fragment.dataList.clear();
                    fragment.adapter = null;
                }
                fragment.dataList.addAll(newList);

                // The rank placeholder is inserted only when an adapter is built, so later pages
                // add no second placeholder.
                if (fragment.adapter == null) {
                    List<GameCenterEntity> rankList = bean.getData()
                            .getRankList();
                    if (rankList != null && rankList.size() > 0) {
                        // The entity marked isRankList "0" only reserves the position; the rank
                        // games themselves go to GameCenterAdapter as rankList.
                        GameCenterEntity e = new GameCenterEntity();
                        e.setIsRankList("0");
                        int index = 0;
                        // The server position is clamped into the list: with 10 games, 15 or 10
                        // become 9 (just before the last game), -2 becomes 0, and 4 stays 4.
                        if (bean.getData().getRankListPosition() >= fragment.dataList
                                .size())
                            index = fragment.dataList.size() - 1;
                        else if (bean.getData().getRankListPosition() < 0)
                            index = 0;
                        else
                            index = bean.getData().getRankListPosition();

                        fragment.dataList.add(index, e);
                    }
                    fragment.adapter = new GameCenterAdapter(fragment.dataList,
                            fragment.context, rankList);
                    // The adapter is attached to the list view here; later pages only notify it.
                    fragment.refreshView.setAdapter(fragment.adapter);

                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.showState(BaseListFragment.STATE_CONTENT, null);
            } else if (!refresh && fragment.dataList != null && fragment.dataList.size() > 0) {
                // A later page past the last keeps the listed games and shows the no-more message.
                fragment.showState(BaseListFragment.STATE_CONTENT, fragment.getString(R.string.homepage_msg_nomoremsg));
            } else {
                // An empty first page or refresh, or an empty page with nothing listed, shows the
                // empty state.
                fragment.showStateWithIcon(BaseListFragment.STATE_EMPTY, R.drawable.empty_icon_news, "暂无游戏");
            }
        } else {
            // A response that fails noErrorData shows the server's message instead of the list.
            fragment.showState(BaseListFragment.STATE_MESSAGE, bean.getUnderstoodMsg());
        }
    }
}
