/*
 * Forwards pull-to-zoom scroll callbacks to the owning user page fragment: scroll offsets are
 * ignored, and a pull-to-refresh re-requests task center data and the unread message count only
 * when a user is logged in.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.utils.util.view.pulltozoom.PullToZoomBase.ZoomScrollCallback;
import com.app.wantoutiao.manager.UserManager;

class PullToZoomCallback implements ZoomScrollCallback {
    final UserPageFragment owner;
    PullToZoomCallback(UserPageFragment fragment) {
        this.owner=fragment;
    }
    @Override
    public void onScrollChanged(int offset) {

    }

    @Override
    public void onRefresh() {
        if(UserManager.getInstance().isLogin()){
            owner.refreshTaskCenter();
            owner.requestMessageCount();
        }
    }
}
