/*
 * Stand-in for Fresco's decoded-image description (com.facebook.imagepipeline.image.ImageInfo), which ships only as
 * AARs with native code: the size of the image a ControllerListener is told about.
 */
package com.facebook.imagepipeline.image;

public interface ImageInfo {
    int getWidth();

    int getHeight();
}
