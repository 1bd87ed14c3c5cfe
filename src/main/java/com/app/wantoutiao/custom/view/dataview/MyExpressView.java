/*
 * Expression picker panel: a ViewPager of grids, each page holding three rows of the fixed
 * EXPRESSIONS list, with a row of dots marking the current page. Tapping a cell inserts that
 * expression into the bound EditText at its cursor. init stores the edit box, the bottom layout
 * and the activity that toggleKeyboard uses to swap this panel with the soft keyboard, so init
 * must run before toggleKeyboard.
 */
package com.app.wantoutiao.custom.view.dataview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.utils.util.KeyboardUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 表情面板: 分页的表情格子 (每页 3 行), 下面一排页码圆点; 点表情插到输入框光标处
 */
public class MyExpressView extends LinearLayout {
    /**
     * Space-separated list; its order sets the grid order and where pages break.
     */
    private static final List<String> EXPRESSIONS = Arrays.asList(("😀 😁 😂 😃 😄 😅 😆 😉 😊 😋 😎 😍 😘 🙂 🤗 🤔 😐 😑 😶 🙄 "
            + "😏 😣 😥 😮 😯 😪 😫 😴 😌 😛 😜 😝 😒 😓 😔 😕 🙃 😲 😭 👍 👏 🙏 💪 ❤").split(" "));

    private EditText edit;
    private View bottomLayout;
    private Activity activity;

    public MyExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** columns: 每行几个表情; dotRes: 页码圆点 */
    public void init(EditText edit, View bottomLayout, final int columns, int dotRes, Activity activity) {
        this.edit = edit;
        this.bottomLayout = bottomLayout;
        this.activity = activity;
        final int perPage = columns * 3;
        // Ceiling division: with 7 columns a page holds 21, so the 44 entries need (44+20)/21 = 3
        // pages.
        final int pages = (EXPRESSIONS.size() + perPage - 1) / perPage;
        ViewPager pager = new ViewPager(getContext());
        // Height 0 with weight 1 lets the pager fill the space above the dot row.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        final LinearLayout dots = new LinearLayout(getContext());
        addView(dots);
        for (int i = 0; i < pages; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(dotRes);
            dot.setPadding(6, 6, 6, 6);
            // The first dot starts highlighted to match the pager's initial page.
            dot.setAlpha(i == 0 ? 1f : 0.3f);
            dots.addView(dot);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                // With 21 per page, page 2 covers indexes 42 to 43; min keeps the last page's end
                // inside the list.
                final List<String> items = EXPRESSIONS.subList(page * perPage, Math.min(EXPRESSIONS.size(), (page + 1) * perPage));
                GridView grid = new GridView(getContext());
                grid.setNumColumns(columns);
                grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
                // getSelectionStart returns -1 when there is no cursor, so max clamps the insert
                // to the start of the text.
                grid.setOnItemClickListener((parent, view, position, id) ->
                        MyExpressView.this.edit.getText().insert(Math.max(0, MyExpressView.this.edit.getSelectionStart()), items.get(position)));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                for (int i = 0; i < pages; i++) {
                    // The current page's dot gets full alpha and the others 0.3.
                    dots.getChildAt(i).setAlpha(i == page ? 1f : 0.3f);
                }
            }
        });
    }

    /** 表情面板和软键盘互换 */
    public void toggleKeyboard() {
        // When the panel is showing, it is hidden before the keyboard opens. Otherwise the
        // keyboard is hidden first, then bottomLayout and the panel are shown, so panel and
        // keyboard do not appear together.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            KeyboardUtil.showKeyboard(edit);
        } else {
            KeyboardUtil.hideKeyboard(activity, edit);
            bottomLayout.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }
    }

    /** 输入框要弹软键盘时收起表情面板 */
    public void hideExpressPanel(EditText edit) {
        // Only the panel is hidden here; the soft keyboard is not touched.
        setVisibility(GONE);
    }
}
