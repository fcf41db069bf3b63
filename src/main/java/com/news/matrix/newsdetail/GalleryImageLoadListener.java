/*
 * Image-load listener for gallery pages: after the base listener handles a finished load, it
 * switches a loaded ImageView to fit-centre scaling and passes its drawable to NightModeUtils for
 * the night-mode alpha.
 */
package com.news.matrix.newsdetail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import io.topstory.news.NewsImageLoadListener;
import io.topstory.news.nightmode.NightModeUtils;

class GalleryImageLoadListener extends NewsImageLoadListener {
	final GalleryPagerAdapter adapter;

	GalleryImageLoadListener(GalleryPagerAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        super.onLoadingComplete(s, view, bitmap);
        // A null bitmap or a target that is not an ImageView is left as the base listener left it.
        if (bitmap != null && view instanceof ImageView) {
            ImageView imageView = (ImageView)view;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            NightModeUtils.applyDrawableAlpha(imageView.getDrawable());
        }
    }
}
