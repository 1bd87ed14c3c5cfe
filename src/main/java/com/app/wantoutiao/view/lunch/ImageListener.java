/*
 * Listens to image-loading events for the start image shown by LunchActivity.showStartImage. Only
 * the final-image event does anything. Once the picture has loaded, it sets a background color on
 * the start image layout, provided the bottom image is enabled and the activity is not finishing.
 * Intermediate, failure, release and submit events are ignored.
 */
package com.app.wantoutiao.view.lunch;

import android.graphics.drawable.Animatable;

import com.app.wantoutiao.R;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 开机图片加载监听
 */
class ImageListener implements ControllerListener {
    final LunchActivity activity;

    ImageListener(LunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinalImageSet(String id,
                                Object rawImageInfo,
                                Animatable animatable) {
        ImageInfo imageInfo = (ImageInfo) rawImageInfo;
        showBackgroundColor(id, imageInfo, animatable);
    }

    @Override
    public void onIntermediateImageSet(String id, Object rawImageInfo) {
        ImageInfo imageInfo = (ImageInfo) rawImageInfo;
        onIntermediateImage(id, imageInfo);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    @Override
    public void onRelease(String id) {
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    public void showBackgroundColor(String id, ImageInfo imageInfo, Animatable animatable) {
        // 图片加载完成后设置背景色
        if (activity.isFinishing()) {

        } else{
            if (activity.showBottomImg) {
                activity.startImageLayout.setBackgroundColor(activity.getResources().getColor(R.color.common_font_color_6));
            }
        }
    }

    public void onIntermediateImage(String id, ImageInfo imageInfo) {
    }
}
