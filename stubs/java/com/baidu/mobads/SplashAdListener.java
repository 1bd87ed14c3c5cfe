/*
 * Stand-in for the Baidu ad SDK's splash-ad listener (com.baidu.mobads.SplashAdListener), which no registry serves.
 */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdClick();
}
