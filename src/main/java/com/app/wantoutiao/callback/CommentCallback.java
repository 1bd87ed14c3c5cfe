/*
 * Callback trio for posting a comment: start, failure with the VolleyError, or success with the
 * resulting NewsComment.
 */
package com.app.wantoutiao.callback;

import com.android.volley.VolleyError;
import com.app.wantoutiao.bean.comment.NewsComment;

/**
 * 发表评论的结果
 */
public interface CommentCallback {
	void commentStart();

	void commentFail(VolleyError error);

	void commentSuccess(NewsComment comment);
}
