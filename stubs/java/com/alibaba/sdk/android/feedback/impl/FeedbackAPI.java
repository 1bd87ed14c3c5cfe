/*
 * Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI), which no registry
 * serves: only the field the app reads, the activity the feedback screen runs in (null until one is set).
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;

public class FeedbackAPI {
    public static Activity activity;
}
