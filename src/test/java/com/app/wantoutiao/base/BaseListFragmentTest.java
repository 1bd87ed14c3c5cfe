/*
 * Tests how BaseListFragment.showState handles an error with and without rows on screen, using a
 * subclass that only records each loadData call.
 */
package com.app.wantoutiao.base;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.wantoutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    public static class Pages extends BaseListFragment<String> {
        final ArrayList<String> loads = new ArrayList<>();

        @Override
        protected void loadData(boolean isRefresh) {
            // Recorded as page:isRefresh, so the first load of a fresh fragment reads "1:true".
            loads.add(page + ":" + isRefresh);
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        }
    }

    @Test
    public void errorCoversAnEmptyListButOnlyStepsBackAPageOverContent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Pages f = new Pages();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // Running the transaction now creates the view and triggers the first load before the
        // asserts.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Arrays.asList("1:true"), f.loads);
        View root = f.getView();

        f.showState(BaseListFragment.STATE_LOADING, null);
        // Loading then error with no rows: the loading view stays visible and the error page is
        // shown.
        f.showState(BaseListFragment.STATE_ERROR, "网络错误");
        assertEquals(View.VISIBLE, f.loadView.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.error_page).getVisibility());

        // 已有一页内容, 第二页出错: 列表留着, 页码退回
        f.dataList = new ArrayList<>(Arrays.asList("a", "b"));
        // With two rows and page 2, the loading view goes to GONE, unlike the empty-list case
        // above where it stays visible.
        f.page = 2;
        f.showState(BaseListFragment.STATE_ERROR, "网络错误");
        assertEquals(View.GONE, f.loadView.getVisibility());
        assertEquals(1, f.page);

        // 点出错页重试: 回到第一页刷新
        f.dataList = null;
        f.showState(BaseListFragment.STATE_MESSAGE, "服务器忙");
        root.findViewById(R.id.error_page).performClick();
        assertEquals(Arrays.asList("1:true", "1:true"), f.loads);
    }
}
