/*
 * List adapter for video rows that marks the row whose article id equals the current id by setting
 * its title selected.
 */
package com.app.wantoutiao.view.newsdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.news.NewsEntity;

import java.util.List;

/**
 * 视频列表 (合集, 相关视频, 更多视频): 正在看的那条标为选中
 */
public class RelatedVideoAdapter extends BaseListAdapter<NewsEntity> {
	/**
	 * Id of the video being watched; after setCurrentArticleId, callers must notify the adapter to
	 * redraw.
	 */
	private String currentArticleId;

	public RelatedVideoAdapter(List<NewsEntity> list, Context context, String currentArticleId) {
		super(list, context);
		this.currentArticleId = currentArticleId;
	}

	public void setCurrentArticleId(String currentArticleId) {
		this.currentArticleId = currentArticleId;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; the selected state is set on every bind, so a reused row does
		// not keep an old highlight.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_related_video, parent, false);
		}
		NewsEntity entity = getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.tv_related_title);
		title.setText(entity.getTitle());
		// TextUtils.equals is null-safe and treats two nulls as equal.
		title.setSelected(TextUtils.equals(entity.getArticleId(), currentArticleId));
		return convertView;
	}
}
