/*
 * Receives ranking responses for RankListFragment and updates the fragment's list, adapter and
 * state view. Each success goes through handleResult, which merges a page of games into
 * fragment.dataList. On a refresh, it first clears both that list and the fragment's packageNames
 * record. Before adding a page, it drops games whose package name has already appeared. The
 * adapter is built on the first non-empty page and only notified after that.
 */
package com.app.wantoutiao.view.main.game.fragment;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseListFragment;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.game.GameCenterEntity;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.view.main.game.adapter.GameRankAdapter;

import java.util.ArrayList;
import java.util.List;

class RankListCallback extends ApiCallback {
    final RankListFragment fragment;
    final boolean refresh;

    RankListCallback(RankListFragment fragment, boolean refresh){
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast relies on the request having been parsed with RankListTypeToken.
        handleResult((DataBean<List<GameCenterEntity>>)o);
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

    public void handleResult(DataBean<List<GameCenterEntity>> bean) {
        // Unlike the game center, the payload here is the list itself, so a null payload is
        // treated like an error.
        if (bean.noError() && bean.getData() != null) {
            List<GameCenterEntity> newList = bean.getData();
            if (newList.size() > 0) {

                if (fragment.dataList == null)
                    fragment.dataList = new ArrayList<GameCenterEntity>();
                if (refresh == true) {
                    fragment.dataList.clear();
                    // Clearing packageNames stops refreshed games from being dropped as duplicates
                    // of the previous load.
                    fragment.packageNames.clear();
                }
                // Filtering has to come before addAll; it removes games from newList in place when
                // their package names were already seen, on this page or earlier ones.
                fragment.removeDuplicates(newList);
                fragment.dataList.addAll(newList);
                if (fragment.adapter == null) {
                    fragment.adapter = new GameRankAdapter(fragment.dataList,
                            fragment.getActivity());
                    fragment.refreshView.setAdapter(fragment.adapter);

                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.showState(BaseListFragment.STATE_CONTENT, null);
            } else {
                // An empty refresh wipes the old rows and redraws them, so stale rankings don't
                // stay on screen.
                if (refresh == true && fragment.dataList != null) {
                    fragment.dataList.clear();
                    fragment.packageNames.clear();
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
                // The empty state shows only when nothing is listed; otherwise the existing rows
                // stay with a no-more-games message.
                if (fragment.dataList == null || fragment.dataList.size() == 0) {
                    fragment.showStateWithIcon(BaseListFragment.STATE_EMPTY, R.drawable.empty_icon_news, fragment.getResources().getString(R.string.game_no_game));
                } else
                    fragment.showState(BaseListFragment.STATE_CONTENT, fragment.getString(R.string.homepage_msg_nomoremsg));
            }
        } else {
            fragment.showState(BaseListFragment.STATE_MESSAGE, bean.getUnderstoodMsg());
        }
    }
}
