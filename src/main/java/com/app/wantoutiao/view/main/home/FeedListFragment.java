/*
 * Shared paging list for the feed tabs. Subclasses supply the URL and extra query parameters, and
 * load fetches one page of up to PAGE_SIZE entries through ApiClient. A refresh asks for page 1
 * and replaces the list on success; otherwise the next page is appended. A request sequence number
 * discards replies that a later call has superseded. finishLoad resets the busy flag and the
 * footer text, then shows either a full-screen state text (empty list) or a toast (list already
 * shown).
 */
package com.app.wantoutiao.view.main.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.api.NewsActionHelper;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.net.ApiCallback;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 分页的资讯列表 (资讯、视频 tab 共用): 底部"加载更多"取下一页, 点一条按其类型打开 */
abstract class FeedListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Page size sent with every request; a reply of at least this many entries means another page
	 * may exist.
	 */
	static final int PAGE_SIZE = 10;

	ArrayAdapter<NewsEntity> adapter;
	ListView listView;
	TextView stateText;
	TextView footer;
	/**
	 * Last page loaded successfully. It only changes on success, so a failed load-more retries the
	 * same page.
	 */
	int page;
	/**
	 * True while a request is in flight; footer and state-text clicks are ignored meanwhile.
	 */
	boolean loading;
	boolean hasMore;
	/**
	 * Spinning icon handed in by a refresh from outside; finishLoad stops its animation and drops
	 * the reference.
	 */
	ImageView refreshLogo;
	/**
	 * Incremented for each request; a reply whose number is no longer the latest is dropped.
	 */
	private int requestSeq;

	abstract String url();

	abstract void putParams(RequestParams params);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_feed, container, false);
		listView = (ListView) root.findViewById(R.id.lv_feed);
		stateText = (TextView) root.findViewById(R.id.tv_feed_state);
		footer = (TextView) inflater.inflate(R.layout.item_feed_footer, listView, false);
		// Rows show the duration when present, else the source, and hide the thumbnail when it has
		// no URL.
		adapter = new ArrayAdapter<NewsEntity>(getActivity(), 0) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = LayoutInflater.from(getContext()).inflate(R.layout.item_feed, parent, false);
				}
				NewsEntity entity = getItem(position);
				((TextView) row.findViewById(R.id.tv_feed_title)).setText(entity.getTitle());
				((TextView) row.findViewById(R.id.tv_feed_info)).setText(TextUtils.isEmpty(entity.getDuration())
						? entity.getSource() : entity.getDuration());
				CustomImageView thumb = (CustomImageView) row.findViewById(R.id.iv_feed_thumb);
				thumb.setVisibility(TextUtils.isEmpty(entity.getThumb()) ? View.GONE : View.VISIBLE);
				ImageLoader.getInstance().displayThumb(thumb, entity.getThumb());
				return row;
			}
		};
		// The footer is added before setAdapter, which older ListView versions require for
		// footers.
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		footer.setOnClickListener(this);
		stateText.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		if (loading) {
			return;
		}
		// The state text retries with a full refresh; the footer loads the next page only while
		// hasMore is true.
		if (v == stateText) {
			load(true);
		} else if (v == footer && hasMore) {
			load(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer sits at position getCount(), so this check skips it.
		if (position < adapter.getCount()) {
			NewsActionHelper.openNews(adapter.getItem(position), getActivity(), null);
		}
	}

	/** refresh: 取第 1 页替换列表; 否则取下一页接在后面 */
	void load(final boolean refresh) {
		// Does nothing until onCreateView has built the views.
		if (listView == null) {
			return;
		}
		final int seq = ++requestSeq;
		// For example, after page 3 a load-more requests page 4.
		final int target = refresh ? 1 : page + 1;
		loading = true;
		if (adapter.isEmpty()) {
			showState("加载中...");
		}
		footer.setText("加载中...");
		RequestParams params = new RequestParams();
		putParams(params);
		params.put("page", String.valueOf(target));
		params.put("pageSize", String.valueOf(PAGE_SIZE));
		ApiClient.addCommonParams(params);
		ApiClient.get(url(), new TypeToken<DataBean<List<NewsEntity>>>() {
		}.getType(), getClass().getSimpleName(), params, new ApiCallback<DataBean<List<NewsEntity>>>() {
			@Override
			public void onSuccess(DataBean<List<NewsEntity>> bean) {
				if (seq != requestSeq) {
					return;
				}
				if (!bean.noError()) {
					finishLoad(bean.getUnderstoodMsg());
					return;
				}
				List<NewsEntity> list = bean.getData();
				// The old list is cleared only when the new first page arrives, so it stays
				// visible while loading.
				if (refresh) {
					adapter.clear();
				}
				if (list != null) {
					adapter.addAll(list);
				}
				page = target;
				// For example, 10 items returned means another page may exist; 7 items or a null
				// list means the end.
				hasMore = list != null && list.size() >= PAGE_SIZE;
				finishLoad(null);
			}

			@Override
			public void onError(VolleyError error) {
				if (seq == requestSeq) {
					finishLoad("网络错误，点击重试");
				}
			}
		});
	}

	/** 请求结束; msg 为出错提示 (null 为成功) */
	private void finishLoad(String msg) {
		loading = false;
		if (refreshLogo != null) {
			refreshLogo.clearAnimation();
			refreshLogo = null;
		}
		footer.setText(hasMore ? "点击加载更多" : "没有更多了");
		// With rows on screen, an error goes to a toast and the state text hides. With an empty
		// list, the state text shows the error or, after a success, the empty notice.
		if (!adapter.isEmpty()) {
			showState(null);
			if (msg != null) {
				ToastUtil.showShort(msg);
			}
		} else {
			showState(msg == null ? "暂无内容" : msg);
		}
	}

	private void showState(String msg) {
		stateText.setText(msg);
		stateText.setVisibility(msg == null ? View.GONE : View.VISIBLE);
	}
}
