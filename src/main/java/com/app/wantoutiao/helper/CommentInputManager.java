/*
 * Shows the comment input dialog and publishes a comment, or a reply to one, through ApiClient.
 * show needs a logged-in user; otherwise it starts login and shows nothing. A send click with text
 * calls publish. The request callbacks keep the sending flag up to date, close the dialog on
 * success and pass each result to the page's CommentCallback. One shared instance holds at most
 * one dialog at a time.
 */
package com.app.wantoutiao.helper;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.net.ApiCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 详情页底部的评论输入框: 先登录, 再输入, 发表到 /comment/publishComment
 */
public class CommentInputManager {
	private static CommentInputManager instance;
	/**
	 * The open dialog and its text field; release sets both to null.
	 */
	private Dialog dialog;
	private EditText input;
	/**
	 * True from the moment a publish starts until its success or error, so repeated send clicks
	 * post the comment only once.
	 */
	private boolean sending;

	public static synchronized CommentInputManager getInstance() {
		if (instance == null) {
			instance = new CommentInputManager();
		}
		return instance;
	}

	//commentId: 回复的评论, null 为评论文章
	public void show(final Activity activity, final String pageTag, final String articleId, final String commentId,
			final CommentCallback callback) {
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login(activity);
			return;
		}
		// Any earlier dialog is closed before a new one is built, so only one exists.
		release();
		dialog = new Dialog(activity, R.style.CustomDialogStyle);
		dialog.setContentView(R.layout.dialog_comment_input);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		input = (EditText) dialog.findViewById(R.id.et_comment_input);
		dialog.findViewById(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Surrounding spaces are trimmed, so input of only spaces counts as empty.
				String content = input.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					ToastUtil.showShort("评论内容不能为空");
				} else if (!sending) {
					publish(pageTag, articleId, commentId, content, callback);
				}
			}
		});
		dialog.show();
	}

	private void publish(String pageTag, String articleId, String commentId, String content, final CommentCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", UserManager.getInstance().getUser().getUid());
		params.put("articleId", articleId);
		params.put("content", content);
		params.put("type", "0");
		// A null commentId is sent as "", which comments on the article itself.
		params.put("commentId", commentId == null ? "" : commentId);
		params.put("toUid", "");
		ApiClient.addCommonParams(params);
		ApiClient.post("http://api.newsreader.example/comment/publishComment", new TypeToken<DataBean<NewsComment>>() {
		}.getType(), pageTag, params, new ApiCallback<DataBean<NewsComment>>() {
			@Override
			public void onStart() {
				// ApiClient calls onStart before it queues the request, so sending is already true
				// when the click handler returns.
				sending = true;
				callback.commentStart();
			}

			@Override
			public void onSuccess(DataBean<NewsComment> data) {
				sending = false;
				// The dialog is closed only when the server accepts the comment. When the server
				// reports an error, the dialog and its text stay so the user can send again.
				if (data.noErrorData()) {
					release();
					ToastUtil.showShort("评论成功");
					callback.commentSuccess(data.getData());
				} else {
					ToastUtil.showShort(data.getUnderstoodMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				sending = false;
				ToastUtil.showShort("评论失败, 请稍后再试");
				callback.commentFail(error);
			}
		});
	}

	//关闭输入框 (页面销毁时)
	public void release() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
		input = null;
	}
}
