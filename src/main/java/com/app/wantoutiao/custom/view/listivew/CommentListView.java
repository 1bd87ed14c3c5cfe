/*
 * Paged comment list for one article. loadComments stores the article and request tag, creates the
 * adapter and footer once, and requests page 1. Each footer tap requests the next page, retries a
 * failed one, or, when the list is empty, passes the click to the host activity. The comments list
 * is shared with the adapter, so loadPage and addComment change it and refresh through
 * updateFooter. After init, onMeasure makes the list report its full height so it can sit inside a
 * scrolling parent.
 */
package com.app.wantoutiao.custom.view.listivew;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.net.ApiCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文章评论列表 (/comment/newCmtList 分页), 底部一行: 抢沙发 / 加载更多 / 已全部显示
 */
public class CommentListView extends ListView {
	/**
	 * A page that returns fewer comments than this is taken as the last one.
	 */
	static final int PAGE_SIZE = 10;
	private final List<NewsComment> comments = new ArrayList<NewsComment>();
	private CommentAdapter adapter;
	private TextView footer;
	private boolean fullHeight;
	private OnClickListener emptyListener;
	private Activity activity;
	private String articleId;
	private String pageTag;
	private int page;
	private boolean hasMore;
	private boolean loading;

	public CommentListView(Context context) {
		super(context);
	}

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//放在 DetailScrollView 里时: 量出全部行; 没有评论时点底部交给页面 (去写评论)
	public void init(Activity activity) {
		fullHeight = true;
		// Only an activity that implements OnClickListener receives empty-footer taps; otherwise
		// those taps do nothing.
		if (activity instanceof OnClickListener) {
			emptyListener = (OnClickListener) activity;
		}
	}

	public void setBgColorRes(int colorRes) {
		setBackgroundColor(getResources().getColor(colorRes));
	}

	public void loadComments(Activity activity, String articleId, String pageTag) {
		this.activity = activity;
		this.articleId = articleId;
		this.pageTag = pageTag;
		setupAdapter();
		loadPage(1);
	}

	public void addComment(NewsComment comment) {
		// Makes sure the adapter and footer exist, so a comment can be added before any load.
		setupAdapter();
		// Prepends locally and leaves page and hasMore unchanged.
		comments.add(0, comment);
		updateFooter();
	}

	//评论页返回: 有改动时重新加载
	public void onCommentResult(boolean changed) {
		// Ignored until loadComments has set an article.
		if (changed && articleId != null) {
			loadComments(activity, articleId, pageTag);
		}
	}

	private void setupAdapter() {
		if (adapter == null) {
			// Runs only once. The footer is added before setAdapter, which ListView required on
			// older Android versions.
			footer = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_comment_footer, this, false);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps during a request are ignored, so the same page is not fetched twice.
					if (loading) {
						return;
					}
					if (hasMore) {
						// After a failure, page still holds the last successful number, so this
						// retries the failed page. For example, page 1 loaded and page 2 failed,
						// so the tap asks for page 2 again.
						loadPage(page + 1);
					} else if (comments.isEmpty() && emptyListener != null) {
						emptyListener.onClick(v);
					}
				}
			});
			addFooterView(footer);
			adapter = new CommentAdapter();
			setAdapter(adapter);
		}
	}

	private void loadPage(final int p) {
		loading = true;
		footer.setText(R.string.loading);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleId", articleId);
		params.put("page", "" + p);
		ApiClient.addCommonParams(params);
		ApiClient.get("http://api.newsreader.example/comment/newCmtList", new TypeToken<DataBean<List<NewsComment>>>() {
		}.getType(), pageTag, params, new ApiCallback<DataBean<List<NewsComment>>>() {
			@Override
			public void onSuccess(DataBean<List<NewsComment>> data) {
				loading = false;
				if (data.noError()) {
					// The old list is cleared only when page 1 succeeds, so earlier comments stay
					// visible until their replacement arrives.
					if (p == 1) {
						comments.clear();
					}
					List<NewsComment> list = data.getData();
					if (list != null) {
						comments.addAll(list);
					}
					// page and hasMore change only on success. A page of 10 comments means more
					// may follow and 7 means done. A final page of exactly 10 costs one more
					// request that returns none.
					page = p;
					hasMore = list != null && list.size() >= PAGE_SIZE;
				}
				updateFooter();
			}

			@Override
			public void onError(VolleyError error) {
				loading = false;
				// Setting hasMore lets the next footer tap retry the failed page.
				hasMore = true;
				footer.setText("加载失败, 点击重试");
			}
		});
	}

	private void updateFooter() {
		if (hasMore) {
			footer.setText("点击加载更多");
		} else {
			footer.setText(comments.isEmpty() ? "暂无评论, 点击抢沙发" : "已显示全部评论");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (fullHeight) {
			// MeasureSpec keeps the mode in the top two bits, so the size is shifted to fit the
			// rest. AT_MOST with this size makes ListView measure every row and take the full
			// content height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class CommentAdapter extends BaseListAdapter<NewsComment> {
		CommentAdapter() {
			// The base adapter gets the same list instance, so changes to comments show after
			// notifyDataSetChanged.
			super(comments, CommentListView.this.getContext());
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled row views are reused, and every field is set again below so no old
				// comment's data remains.
				convertView = inflater.inflate(R.layout.item_news_comment, parent, false);
			}
			NewsComment comment = comments.get(position);
			ImageLoader.getInstance().displayAvatar((CustomImageView) convertView.findViewById(R.id.iv_comment_avatar), comment.getHeadPic());
			((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(comment.getNickName());
			((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(comment.getCreateTime());
			((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
			return convertView;
		}
	}
}
