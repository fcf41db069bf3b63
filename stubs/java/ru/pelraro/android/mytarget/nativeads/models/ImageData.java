/*
 * Stand-in for the myTarget SDK's banner image (the SDK is not served by any registry).
 */
package ru.pelraro.android.mytarget.nativeads.models;

import android.graphics.Bitmap;

public final class ImageData {

    private final int width;
    private final int height;
    private final Bitmap bitmap;

    public ImageData(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
