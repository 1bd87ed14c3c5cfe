/*
 * Callback that AppDataManager.praise uses once its already-praised check passes.
 */
package com.app.wantoutiao.listener;

/**
 * AppDataManager.praise 点赞通过后回调
 */
public interface PraiseListener {
	void onPraise();
}
