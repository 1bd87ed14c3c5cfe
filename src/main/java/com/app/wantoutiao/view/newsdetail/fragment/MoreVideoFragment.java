/*
 * More-videos panel: when its view is created, it requests page 1 of the video list for the
 * category in argument parameter1 and shows the result through RelatedVideoAdapter. A tap marks
 * that row as current and posts its article id to the handler the host set. Errors only show a
 * toast.
 */
package com.app.wantoutiao.view.newsdetail.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.R;
import com.app.wantoutiao.view.newsdetail.adapter.RelatedVideoAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 视频详情页的"更多视频"面板: 同一分类 (参数 parameter1) 的视频, 选中的 articleId 经 handler 交回页面
 */
public class MoreVideoFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Set by the host page; a tap posts nothing while this is null.
	 */
	private Handler handler;
	private ListView listView;
	private RelatedVideoAdapter adapter;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(R.layout.fragment_more_video, container, false);
		listView.setOnItemClickListener(this);
		loadVideos();
		return listView;
	}

	private void loadVideos() {
		RequestParams params = new RequestParams();
		// An absent argument bundle sends an empty category.
		params.put("cateId", getArguments() == null ? "" : getArguments().getString("parameter1"));
		params.put("page", "1");
		ApiClient.addCommonParams(params);
		ApiClient.request(ApiUrls.VIDEO_LIST_URL, new TypeToken<DataBean<List<NewsEntity>>>() {
		}.getType(), "MoreVideoFragment", params, new ApiCallback<DataBean<List<NewsEntity>>>() {
			@Override
			public void onSuccess(DataBean<List<NewsEntity>> result) {
				// The adapter exists only after a successful reply; before that, the list has no
				// rows to tap.
				if (result.noErrorData()) {
					// No row is marked current at first.
					adapter = new RelatedVideoAdapter(result.getData(), getActivity(), null);
					listView.setAdapter(adapter);
				} else {
					ToastUtil.showShort(result.getUnderstoodMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtil.showShort("服务器连接失败,请稍候再试");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsEntity entity = adapter.getItem(position);
		adapter.setCurrentArticleId(entity.getArticleId());
		// Redraws so that only the tapped row shows as selected.
		adapter.notifyDataSetChanged();
		if (handler != null) {
			// Message what is 0, with the article id string as obj.
			handler.sendMessage(handler.obtainMessage(0, entity.getArticleId()));
		}
	}
}
