/*
 * Image-load listener for one gallery page that hides the page's progress circle once loading
 * ends, whether it completed, was cancelled or failed. Each override first lets the base listener
 * run and then sets the circle to GONE, so the circle never stays visible after a load attempt
 * finishes.
 */
package com.news.matrix.newsdetail;

import com.nostra13.universalimageloader.core.assist.FailReason;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import io.topstory.news.NewsImageLoadListener;
import io.topstory.news.view.RefreshCircleView;

class HeaderImageLoadListener extends NewsImageLoadListener {
	final GalleryPagerAdapter adapter;
	final RefreshCircleView headerView;

	HeaderImageLoadListener(GalleryPagerAdapter adapter,
			ImageView.ScaleType scaleType,
			RefreshCircleView headerView) {
		// The scale type is only passed to the base listener; this class does nothing else with
		// it.
		super(scaleType);
		this.adapter = adapter;
		this.headerView = headerView;
	}
    @Override
    public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
		super.onLoadingComplete(paramString, paramView, paramBitmap);
		headerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String paramString, View paramView) {
		super.onLoadingCancelled(paramString, paramView);
		headerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
		super.onLoadingFailed(paramString, paramView, paramFailReason);
		headerView.setVisibility(View.GONE);
    }
}
