/*
 * Stand-in for the myTarget SDK's banner image (the SDK is not served by any registry): only the
 * size the app reads.
 */
package ru.pelraro.android.mytarget.nativeads.models;

public abstract class ImageData {

    public abstract int getWidth();

    public abstract int getHeight();
}
