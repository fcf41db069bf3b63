/*
 * Wraps the shared news image listener for atlas photos. Each of the three ways a load can end
 * (complete, cancelled or failed) first runs the base behaviour and then hides the
 * RefreshCircleView from the same page, so it never stays visible after loading stops. The scale
 * type given to the constructor is passed to the base listener unchanged.
 */
package com.news.matrix.newsdetail;

import com.nostra13.universalimageloader.core.assist.FailReason;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import io.topstory.news.NewsImageLoadListener;
import io.topstory.news.view.RefreshCircleView;

class ImageLoadListener extends NewsImageLoadListener {
    final AtlasPagerAdapter adapter;
    final RefreshCircleView headerImage;

    ImageLoadListener(AtlasPagerAdapter adapter, ImageView.ScaleType mImageScaleType, RefreshCircleView headerImage) {
        super(mImageScaleType);
        this.adapter = adapter;
        this.headerImage = headerImage;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        super.onLoadingComplete(s, view, bitmap);
        headerImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        super.onLoadingCancelled(s, view);
        headerImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason reason) {
        super.onLoadingFailed(s, view, reason);
        headerImage.setVisibility(View.GONE);
    }
}
