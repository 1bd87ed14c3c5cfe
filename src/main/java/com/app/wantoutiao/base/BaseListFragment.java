/*
 * Builds a fragment whose view is a pull-to-refresh list with a LoadView2 stacked on top, and runs
 * paging for subclasses that implement loadData. A pull past the threshold, or a tap on the error
 * view, calls refresh, which resets to page 1; scrolling to the last row increments page and loads
 * the next page. Subclasses send requests through requestData, tagged with pageTag so onDestroy
 * can cancel them. They report results through showState, which sets the shared loading and noMore
 * flags that gate the next refresh or load-more. onActivityCreated starts the first load.
 */
package com.app.wantoutiao.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.net.ApiCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下拉刷新、滑到底加载下一页的列表页. 列表第一行是下拉提示行.
 * showState: 0 网络错误, 1 服务器消息, 2 加载中, 3 内容, 4 空.
 * 已有内容时 0/1/4 不盖住列表: 0/1 提示消息并退回页码, 4 表示没有更多.
 */
public abstract class BaseListFragment<T> extends Fragment implements AdapterView.OnItemClickListener {
	public static final int STATE_ERROR = 0;
	public static final int STATE_MESSAGE = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_CONTENT = 3;
	public static final int STATE_EMPTY = 4;

	/**
	 * Page to request next: reset to 1 by refresh, incremented by load-more, and moved back by one
	 * when a later page fails while rows are shown.
	 */
	public int page = 1;
	/**
	 * Filled by the subclass; whether it holds rows decides if a state covers the list or only
	 * shows a toast.
	 */
	public List<T> dataList;
	public BaseAdapter adapter;
	public RefreshListView refreshView;
	public Activity context;
	/**
	 * Defaults to the class's simple name in onCreateView; used both to tag requests and to cancel
	 * them.
	 */
	public String pageTag;
	protected LoadView2 loadView;
	//正在请求
	protected boolean loading;
	//已到最后一页
	protected boolean noMore;

	/**
	 * Runs right after pageTag gets its default, so an override can assign a different tag before
	 * any request is made.
	 */
	protected void initTag() {
	}

	/**
	 * isRefresh is true when called from refresh with page 1, and false for load-more with page
	 * already incremented.
	 */
	protected abstract void loadData(boolean isRefresh);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tag must exist before the first request, because requestData sends it and onDestroy
		// cancels by it.
		pageTag = getClass().getSimpleName();
		initTag();
		FrameLayout root = new FrameLayout(getActivity());
		refreshView = new RefreshListView(getActivity());
		refreshView.setOnItemClickListener(this);
		refreshView.setListener(new RefreshListView.Listener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				// Load-more is skipped while a request is running, after the last page, or before
				// the first page has produced rows. The loading flag only becomes true when
				// showStateWithIcon gets STATE_LOADING, and onScroll fires again on every scroll
				// frame at the bottom, so subclasses should report that state before requesting or
				// page can be bumped more than once.
				if (!loading && !noMore && dataList != null && !dataList.isEmpty()) {
					page++;
					loadData(false);
				}
			}
		});
		// -1 is MATCH_PARENT; the load view is added after the list, so it draws on top and can
		// cover it.
		root.addView(refreshView, new FrameLayout.LayoutParams(-1, -1));
		loadView = new LoadView2(getActivity());
		loadView.setOnErrorClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		root.addView(loadView, new FrameLayout.LayoutParams(-1, -1));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load, made once the host activity exists.
		refresh();
	}

	//回到第一页重新加载
	public void refresh() {
		// A pull during a running request is ignored, so page is not reset under a response that
		// is still on its way.
		if (loading) {
			return;
		}
		page = 1;
		noMore = false;
		loadData(true);
	}

	//带公共参数、以本页标记发出的 GET 请求
	public void requestData(String url, Type type, Map<String, String> params, ApiCallback callback) {
		// A null map becomes an empty one, so the common parameters always have a map to go into.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		ApiClient.addCommonParams(params);
		ApiClient.get(url, type, pageTag, params, callback);
	}

	public void showState(int state, String msg) {
		showStateWithIcon(state, 0, msg);
	}

	public void showStateWithIcon(int state, int iconRes, String msg) {
		// Before onCreateView runs, loadView is null and every state change is dropped.
		if (loadView == null) {
			return;
		}
		boolean hasContent = dataList != null && !dataList.isEmpty();
		// loading is true only while the last reported state is STATE_LOADING; any other state
		// clears it, and setRefreshing(false) collapses the pull header.
		loading = state == STATE_LOADING;
		refreshView.setRefreshing(loading);
		switch (state) {
			case STATE_LOADING:
				// With rows already shown, loading a further page leaves the list visible instead
				// of covering it.
				if (!hasContent) {
					loadView.showLoading(null);
				}
				break;
			case STATE_CONTENT:
				loadView.showContent();
				// A message that comes with content marks the last page: noMore stops further
				// load-more, and the message is shown as a toast.
				if (msg != null) {
					noMore = true;
					ToastUtil.showShort(msg);
				}
				break;
			case STATE_EMPTY:
				// An empty page after rows means the end of the data, e.g. page 3 returns nothing
				// after 40 rows: noMore becomes true and the 40 rows stay visible.
				if (hasContent) {
					noMore = true;
					loadView.showContent();
				} else {
					loadView.showEmpty(iconRes, msg);
				}
				break;
			// Covers STATE_ERROR, STATE_MESSAGE and any other number. With rows, page steps back
			// so the next scroll retries it, e.g. page 3 fails, page becomes 2, and the next
			// load-more asks for 3 again; page 1 is never lowered.
			default:
				if (hasContent) {
					if (page > 1) {
						page--;
					}
					loadView.showContent();
					ToastUtil.showShort(msg);
				} else {
					loadView.showError(msg);
				}
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels every request still tagged with this page's tag.
		ApiClient.cancel(pageTag);
	}

	/**
	 * 列表: 第一行为下拉提示, 在顶部下拉超过一定距离松手即刷新, 滑到最后一行时加载更多
	 */
	public static class RefreshListView extends ListView implements AbsListView.OnScrollListener {
		public interface Listener {
			void onRefresh();

			void onLoadMore();
		}

		/**
		 * First list row, whose height follows the pull; it is added as not selectable, so item
		 * clicks start at position 1 for dataList index 0.
		 */
		private final TextView header;
		/**
		 * 60dp in pixels, e.g. 180 at density 3; because the header grows by half the finger
		 * travel, the finger must move 360 pixels to reach it.
		 */
		private final int threshold;
		private Listener listener;
		/**
		 * -1 means no pull is being tracked; any other value is the Y where tracking began.
		 */
		private float startY = -1;
		/**
		 * Set by the fragment; while true, touches neither resize the header nor start another
		 * refresh.
		 */
		private boolean refreshing;

		public RefreshListView(Context context) {
			super(context);
			threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
			header = new TextView(context);
			header.setGravity(android.view.Gravity.CENTER);
			header.setPadding(0, 0, 0, 0);
			header.setHeight(0);
			header.setTextColor(context.getResources().getColor(R.color.common_font_color_5));
			// Added in the constructor, before any adapter can be set, so the header is always row
			// 0.
			addHeaderView(header, null, false);
			setOnScrollListener(this);
		}

		public void setListener(Listener listener) {
			this.listener = listener;
		}

		public ListView getRefreshableView() {
			return this;
		}

		/**
		 * Only false collapses the header; true keeps the height the release gesture gave it.
		 */
		void setRefreshing(boolean refreshing) {
			this.refreshing = refreshing;
			if (!refreshing) {
				header.setHeight(0);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Tracking starts only if the gesture begins with the first row visible.
					startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
					break;
				case MotionEvent.ACTION_MOVE:
					// A gesture that scrolls up to the top mid-way starts tracking from that
					// point.
					if (startY < 0 && getFirstVisiblePosition() == 0) {
						startY = ev.getY();
					}
					if (startY >= 0 && !refreshing) {
						// Header height is half the distance moved down, and moving up clamps it
						// to 0, e.g. 100 pixels down gives a 50-pixel header.
						int pull = (int) Math.max(0, (ev.getY() - startY) / 2);
						header.setHeight(pull);
						header.setText(pull >= threshold ? R.string.pull_release : R.string.pull_refresh);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Past the threshold, the header is held at threshold height with the
					// refreshing text and the listener is called; otherwise it collapses unless a
					// refresh is already running.
					if (startY >= 0 && !refreshing && (ev.getY() - startY) / 2 >= threshold && listener != null) {
						header.setText(R.string.pull_refreshing);
						header.setHeight(threshold);
						listener.onRefresh();
					} else if (!refreshing) {
						header.setHeight(0);
					}
					startY = -1;
					break;
			}
			// Every event still goes to ListView, so normal scrolling works while the header is
			// pulled.
			return super.onTouchEvent(ev);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the header, so a list with only the header never asks for
			// more; the call repeats on every scroll frame while the last row is visible.
			if (listener != null && totalItemCount > getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
				listener.onLoadMore();
			}
		}
	}
}
