/*
 * Callback that AdvertImageView fires after a bitmap has been set on it.
 */
package com.news.matrix.advert;

import android.widget.ImageView;

public interface AdvertImageListener {
    void onImageSet(ImageView view);
}
