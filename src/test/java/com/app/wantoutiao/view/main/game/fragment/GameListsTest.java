/*
 * Robolectric tests for the game center list and the hot ranking list, run against the stubbed
 * backend. Each test opens GameCenterActivity, which shows one list fragment or the other
 * depending on its rank-type extra. It then waits for the first page to reach the adapter, moves
 * through later pages with page and loadData, refreshes, and checks the row order and which
 * activity a tap starts. Helpers reduce each list to short id strings, so that the rank row, game
 * rows and null entries can be compared directly. The duplicate test calls the package filter on a
 * fragment that has no host at all.
 */
package com.app.wantoutiao.view.main.game.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.api.FeatureFlags;
import com.app.wantoutiao.bean.game.GameCenterEntity;
import com.app.wantoutiao.view.main.game.GameCenterActivity;
import com.app.wantoutiao.view.main.game.GameDetailActivity;
import com.app.wantoutiao.view.main.game.GameDownloadActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameListsTest {

    @Before
    public void setUp() throws Exception {
        // Sets up the backend stub before each test; the page sizes and game ids asserted below
        // come from its data.
        TestSupport.backend();
    }

    /**
     * Waits until `from` records a started activity, because taps can start one only after
     * asynchronous work. It then pops that start, so the next call sees the following one. It
     * asserts the target class and returns the "parameter1" extra, which is a game id for the
     * detail screen and a rank type for the game center.
     */
    private static String opened(Activity from, Class<?> cls) throws Exception {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("parameter1");
    }

    /**
     * Puts rankType into "parameter1" and returns the fragment in fl_game_content: null gives a
     * GameCenterFragment, and RANK_HOT gives a RankListFragment. The cast is unchecked, so a wrong
     * caller type fails with a ClassCastException at the assignment.
     */
    private static <T> T host(String rankType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCenterActivity.class).putExtra("parameter1", rankType);
        GameCenterActivity host = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();
        return (T) host.getSupportFragmentManager().findFragmentById(R.id.fl_game_content);
    }

    private static List<String> ids(List<GameCenterEntity> list) {
        List<String> ids = new ArrayList<>();
        for (GameCenterEntity e : list) {
            // Null entries stay null, and an entry whose isRankList is "0" becomes "rank". Any
            // other entry becomes articleId followed by packageName, and a missing field prints as
            // "null", so {packageName:c} gives "nullc".
            ids.add(e == null ? null : "0".equals(e.getIsRankList()) ? "rank" : e.getArticleId() + e.getPackageName());
        }
        return ids;
    }

    private static List<GameCenterEntity> games(String json) {
        // Wraps the parsed array in an ArrayList because Arrays.asList is fixed-size, and
        // removeDuplicates removes entries from the list it is given.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, GameCenterEntity[].class)));
    }

    /** Jobs 1 + 3: my games (main tab 2's top-right) -> game center: rank row, next page, refresh, taps. */
    @Test
    public void gameCenterFromMyGames() throws Exception {
        GameDownloadActivity myGames = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
        myGames.findViewById(R.id.tv_game_center).performClick();
        assertEquals(null, opened(myGames, GameCenterActivity.class));
        GameCenterFragment f = host(null);
        TestSupport.waitFor(() -> f.adapter != null);
        assertEquals(5, f.dataList.size());
        // The first page has five rows, with the rank row placed at index 2.
        assertEquals("rank", ids(f.dataList).get(2));

        f.page = 2;
        f.loadData(false);
        // Page 2 appends two games; the rank row staying at index 2 as its last occurrence shows
        // the second page added no rank row of its own.
        TestSupport.waitFor(() -> f.dataList.size() == 7);
        assertEquals(2, ids(f.dataList).lastIndexOf("rank")); // one rank row
        f.page = 3; // past the last page: the games stay
        f.loadData(false);
        TestSupport.waitFor(() -> ShadowToast.showedToast(f.getString(R.string.homepage_msg_nomoremsg)));
        assertEquals(7, f.dataList.size());
        // A refresh builds a new adapter, so a changed adapter object marks that the refreshed
        // reply has arrived; the list is back to its first page of five.
        Object before = f.adapter;
        f.refresh();
        TestSupport.waitFor(() -> f.adapter != before);
        assertEquals(5, f.dataList.size());

        f.onItemClick(null, null, 3, 0); // the rank row is no game
        assertNull(shadowOf(f.getActivity()).peekNextStartedActivity());
        f.onItemClick(null, null, 2, 0); // the header row counts
        assertEquals("302", opened(f.getActivity(), GameDetailActivity.class));
        // Builds the rank row at position 2; the first ranked game's download button carries its
        // entity as its tag.
        View rankRow = f.adapter.getView(2, null, f.refreshView);
        View button = ((ViewGroup) rankRow.findViewById(R.id.ll_rank_rows)).getChildAt(0).findViewById(R.id.game_download);
        // The installed-check path is rootPath + apkDir + the entity's iPath + ".apk". Creating
        // that file between two getView calls must change the button text.
        File apk = new File(FeatureFlags.rootPath + FeatureFlags.apkDir + ((GameCenterEntity) button.getTag()).getIPath() + ".apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile()); // downloaded meanwhile: a redraw shows it
        // Passing the old row as convertView must return that same view, with its state refreshed
        // in place.
        assertEquals(rankRow, f.adapter.getView(2, rankRow, f.refreshView));
        assertEquals(f.getString(R.string.game_go_install), ((TextView) button.findViewById(R.id.tv_prompt)).getText().toString());
        // Removes the file so no later check sees the game as downloaded.
        apk.delete();
        // The "more" link opens the game center showing the hot ranking.
        rankRow.findViewById(R.id.tv_rank_more).performClick();
        assertEquals(GameCenterActivity.RANK_HOT, opened(f.getActivity(), GameCenterActivity.class));
        ((ViewGroup) rankRow.findViewById(R.id.ll_rank_rows)).getChildAt(0).performClick();
        // A tap on the first ranked game inside the rank row opens game 303.
        assertEquals("303", opened(f.getActivity(), GameDetailActivity.class));
    }

    /** The rank row goes at the server's position, clamped into the list. */
    @Test
    public void rankRowClamp() throws Exception {
        // The fragment is already hosted and loaded, so each reply below only replaces its list.
        GameCenterFragment f = host(null);
        TestSupport.waitFor(() -> f.adapter != null);
        // With three games, position 1 stays 1, 15 is clamped to index 2, and -4 is clamped to 0.
        int[] positions = {1, 15, -4};
        int[] expected = {1, 2, 0};
        for (int i = 0; i < 3; i++) {
            String json = "{code:'0',data:{gameList:[{},{},{}],rankList:[{}],rankListPosition:" + positions[i] + "}}";
            // The callback is built with true, so each reply replaces the list rather than
            // appending to it.
            new GameCenterCallback(f, true).handleResult(new Gson().fromJson(json, new GameCenterTypeToken(f).getType()));
            assertEquals(expected[i], ids(f.dataList).indexOf("rank"));
        }
    }

    /** Job 2: the hot ranking pages, without the package listed before; medals, then numbers; the end; a tap. */
    @Test
    public void rankingPages() throws Exception {
        RankListFragment f = host(GameCenterActivity.RANK_HOT);
        TestSupport.waitFor(() -> f.adapter != null);
        f.page = 2; // 306 (301's package) and 304
        f.loadData(false);
        // After page 2, game 304 with its package is the last of five rows.
        TestSupport.waitFor(() -> f.dataList.size() == 5);
        assertEquals("304com.example.sanguo", ids(f.dataList).get(4));
        f.page = 3;
        f.loadData(false);
        TestSupport.waitFor(() -> ShadowToast.showedToast(f.getString(R.string.homepage_msg_nomoremsg)));

        // The top three rows show medals a, b and c and make the number INVISIBLE; from index 3
        // the medal hides and the number shows i + 1, so row 3 shows "4".
        int[] medals = {R.drawable.game_ranking_a, R.drawable.game_ranking_b, R.drawable.game_ranking_c};
        for (int i = 0; i < 5; i++) {
            View row = f.adapter.getView(i, null, f.refreshView);
            ImageView icon = row.findViewById(R.id.iv_rank_num);
            TextView number = row.findViewById(R.id.tv_rank_num);
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, icon.getVisibility());
            assertEquals(i < 3 ? View.INVISIBLE : View.VISIBLE, number.getVisibility());
            if (i < 3) {
                assertEquals(medals[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            } else {
                assertEquals(String.valueOf(i + 1), number.getText().toString());
            }
        }
        // In the ranking list, position 1 maps to game 303.
        f.onItemClick(null, null, 1, 0);
        assertEquals("303", opened(f.getActivity(), GameDetailActivity.class));
        // an empty refresh empties the list view too
        new RankListCallback(f, true).handleResult(new Gson().fromJson("{code:'0',data:[]}", new RankListTypeToken(f).getType()));
        // After an empty refresh the ListView's count must match its adapter's count.
        assertEquals(f.refreshView.getAdapter().getCount(), f.refreshView.getCount());
    }

    /** Packages seen on earlier pages or earlier in the page are dropped; entries without a package stay. */
    @Test
    public void duplicateRule() {
        // A bare fragment is enough here: the seen packages persist on it from one
        // removeDuplicates call to the next.
        RankListFragment f = new RankListFragment();
        // Records packages a and b as seen.
        f.removeDuplicates(games("[{packageName:a},{packageName:b}]"));
        List<GameCenterEntity> page = games("[{packageName:b},{packageName:c},{packageName:c},{},{},null]");
        // b is dropped as already seen, the second c is dropped as a repeat within the page, and
        // the two entries without a package and the null entry are kept.
        f.removeDuplicates(page);
        assertEquals(Arrays.asList("nullc", "nullnull", "nullnull", null), ids(page));
    }
}
