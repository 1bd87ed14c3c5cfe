/*
 * Handles the skip label: it swaps the label for the loading indicator, marks the activity as
 * paused and opens the next screen.
 */
package com.app.wantoutiao.view.lunch;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final LunchActivity activity;

    SkipClickListener(LunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.skipText != null) {
            activity.skipText.setVisibility(View.GONE);
        }
        if (activity.loadingProgress != null) {
            activity.loadingProgress.setVisibility(View.VISIBLE);
        }
        activity.pausedOnce = true;
        activity.openNextScreen();
    }
}
