/*
 * My-games list backed by a JSON array in preferences. addDownloadRecord can be called without an
 * instance: it reads the array, drops entries with the same gameId, puts the new record first and
 * writes the array back. The activity rereads the array into records on each onResume;
 * RecordAdapter draws from that same list. Each row's download button is tagged with its
 * DownloadRecord, whose IDownload getters supply the url, path and package. An empty list shows
 * tv_download_empty, and tv_game_center opens the game center.
 */
package com.app.wantoutiao.view.main.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.game.IDownload;
import com.app.wantoutiao.custom.components.downandupload.DownProgressView;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.manager.SettingsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的游戏: 下载过的游戏及其下载按钮
 */
public class GameDownloadActivity extends BaseActivity {
    /**
     * Preference key holding the Gson-serialised List<DownloadRecord>.
     */
    private static final String RECORD_KEY = "game_download_records";

    /**
     * The same list instance goes to the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private final List<DownloadRecord> records = new ArrayList<>();
    private RecordAdapter adapter;

    /** 记录一次下载 (同一个游戏只留最新的一条, 排在最前) */
    public static void addDownloadRecord(String gameId, String title, String url, String appIcon, String summary,
                                         String packageName, String path, String size) {
        List<DownloadRecord> list = getRecords();
        // Iterator.remove allows removal during the walk, and every earlier record for this gameId
        // goes, not just the first. gameId must be non-null, since equals is called on it.
        for (Iterator<DownloadRecord> it = list.iterator(); it.hasNext(); ) {
            if (gameId.equals(it.next().gameId)) {
                it.remove();
            }
        }
        DownloadRecord record = new DownloadRecord();
        record.gameId = gameId;
        record.title = title;
        record.url = url;
        record.appIcon = appIcon;
        record.summary = summary;
        record.packageName = packageName;
        record.path = path;
        record.size = size;
        // Index 0 keeps the newest first. Example: records [A, B] plus a fresh download of B give
        // [B', A].
        list.add(0, record);
        SettingsManager.getInstance().putString(RECORD_KEY, new Gson().toJson(list));
    }

    /**
     * A missing key defaults to "[]", and a null parse result becomes an empty list, so callers
     * never get null. The empty braces create a TypeToken subclass, which is how Gson gets the
     * element type.
     */
    private static List<DownloadRecord> getRecords() {
        List<DownloadRecord> list = new Gson().fromJson(SettingsManager.getInstance().getString(RECORD_KEY, "[]"),
                new TypeToken<List<DownloadRecord>>() {}.getType());
        return list == null ? new ArrayList<DownloadRecord>() : list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_game_download);
        setTitleText(getString(R.string.download_my_games));
        ListView listView = (ListView) findViewById(R.id.lv_game_download);
        // ListView shows this view whenever the adapter reports no items.
        listView.setEmptyView(findViewById(R.id.tv_download_empty));
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.tv_game_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameDownloadActivity.this, GameCenterActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到页面时重读记录, 按钮按当前的下载/安装状态重新绑定
        records.clear();
        records.addAll(getRecords());
        adapter.notifyDataSetChanged();
    }

    private class RecordAdapter extends BaseListAdapter<DownloadRecord> {
        RecordAdapter() {
            // Passing records shares the activity's list, so the onResume refill is exactly what
            // the adapter draws.
            super(records, GameDownloadActivity.this);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Views are reused, and every field is rebound below, so a recycled row shows only the
            // current record.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_game_download, parent, false);
            }
            DownloadRecord record = records.get(position);
            ImageLoader.getInstance().displayImage((CustomImageView) convertView.findViewById(R.id.iv_game_icon), record.appIcon);
            ((TextView) convertView.findViewById(R.id.tv_game_title)).setText(record.title);
            ((TextView) convertView.findViewById(R.id.tv_game_summary)).setText(record.summary);
            ((TextView) convertView.findViewById(R.id.tv_game_size)).setText(record.size);
            // The download button's handler reads its record from this tag.
            convertView.findViewById(R.id.game_download).setTag(record);
            return convertView;
        }
    }

    /** 一条下载记录; tag 与游戏列表一致, 是下载地址 */
    static class DownloadRecord implements IDownload {
        /**
         * Gson stores these fields by name; renaming one loses that value in records already
         * saved.
         */
        String gameId;
        String title;
        String url;
        String appIcon;
        String summary;
        String packageName;
        String path;
        String size;

        /**
         * getITag and getIUrl both return url, so the url is this record's download key.
         */
        @Override public String getITag() { return url; }
        @Override public String getIUrl() { return url; }
        @Override public String getIPath() { return path; }
        @Override public String getIPackageName() { return packageName; }
        @Override public String getIGameId() { return gameId; }
        @Override public String getITitle() { return title; }
        @Override public String getIAppIcon() { return appIcon; }
        @Override public String getIGameSummary() { return summary; }
        @Override public String getISize() { return size; }
    }
}
