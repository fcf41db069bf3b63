/*
 * ImageView that notifies an optional AdvertImageListener each time a bitmap is set. AdvertView
 * uses this to apply night-mode alpha and clear the placeholder once an ad image arrives.
 */
package com.news.matrix.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdvertImageView extends ImageView {
    private AdvertImageListener listener;

    public AdvertImageView(Context context) {
        super(context);
    }

    public AdvertImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (listener != null) {
            listener.onImageSet(this);
        }
    }

    public void setListener(AdvertImageListener listener) {
        this.listener = listener;
    }
}
