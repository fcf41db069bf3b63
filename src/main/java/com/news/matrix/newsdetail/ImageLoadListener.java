package com.news.matrix.newsdetail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import io.topstory.news.NewsImageLoadListener;
import io.topstory.news.view.RefreshCircleView;

/**
 * Hides the header loading indicator on each of the three outcomes it overrides, in addition to
 * the base handling.
 */
class ImageLoadListener extends NewsImageLoadListener {
    final AtlasPagerAdapter adapter;
    final RefreshCircleView headerImage;

    ImageLoadListener(AtlasPagerAdapter adapter, ImageView.ScaleType mImageScaleType, RefreshCircleView headerImage) {
        super(mImageScaleType);
        this.adapter = adapter;
        this.headerImage = headerImage;
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        super.a(s, view, bitmap);
        headerImage.setVisibility(View.GONE);
    }

    @Override
    public void a(String s, View view) {
        super.a(s, view);
        headerImage.setVisibility(View.GONE);
    }

    @Override
    public void a(String s, View view, com.c.a.b.a.b_2 reason) {
        super.a(s, view, reason);
        headerImage.setVisibility(View.GONE);
    }
}
