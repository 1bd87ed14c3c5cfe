/*
 * Hosts one fragment in fl_game_content. Without a parameter1 extra it shows GameCenterFragment;
 * with one it shows RankListFragment, given that same parameter1 as an argument.
 */
package com.app.wantoutiao.view.main.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.view.main.game.fragment.GameCenterFragment;
import com.app.wantoutiao.view.main.game.fragment.RankListFragment;

/**
 * 游戏中心 (GameCenterFragment); 带 parameter1 (榜单类别) 时是排行榜 (RankListFragment)
 */
public class GameCenterActivity extends BaseActivity {
    /** 热门榜 */
    public static final String RANK_HOT = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the tag is already in place when the base class runs.
        pageTag = "GameCenterActivity";
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_game_center);
        String type = getIntent().getStringExtra("parameter1");
        Fragment fragment;
        // Only a missing extra shows the game center; any string, even an empty one, counts as a
        // ranking type.
        if (type == null) {
            setTitleText("游戏中心");
            fragment = new GameCenterFragment();
        } else {
            setTitleText("排行榜");
            fragment = new RankListFragment();
            Bundle args = new Bundle();
            args.putString("parameter1", type);
            fragment.setArguments(args);
        }
        // replace swaps out whatever fragment the container holds, so a recreated activity shows
        // one fragment, not two.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_game_content, fragment).commit();
    }
}
