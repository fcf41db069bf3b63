/*
 * Stand-in for Google Play services ads' formats.NativeAd, which no registry serves: only its
 * Image type, which NativeCustomTemplateAd.getImage returns.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
