/*
 * Pager adapter that shows one zoomable photo per image URL. The list from setImages sets the page
 * count; instantiateItem inflates a page, starts an asynchronous image load into its PhotoView and
 * adds the page to the pager container, and destroyItem removes it again. Each page's root view is
 * also the key object the pager gets back, which isViewFromObject matches by identity. The tap
 * listener is copied onto each PhotoView when its page is created, so pages built before
 * setPhotoAttacher keep the listener that was set at that time.
 */
package com.news.matrix.newsdetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.news.matrix.sport.R;

import io.topstory.news.NewsImageLoadListener;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.ImageLoaderHelper;
import io.topstory.news.view.RefreshCircleView;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

class GalleryPagerAdapter extends PagerAdapter {

    private List<String> images;
    private PhotoViewAttacher.OnPhotoTapListener photoAttacher;
    private NewsImageLoadListener imageListener = new GalleryImageLoadListener(this);
    private Context context;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return this.createPage(container, position);
    }

    public GalleryPagerAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // With no list yet the pager sees zero pages, so it asks createPage for nothing before
        // setImages.
        return images == null? 0 : images.size();
    }

    public View createPage(ViewGroup container, int position) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.atlas_news_item, container, false);
        final RefreshCircleView progressBar = (RefreshCircleView) rootView.findViewById(R.id.atlas_header_image);
        final PhotoView photoView = (PhotoView) rootView.findViewById(R.id.atlas_photo_view);
        photoView.setOnPhotoTapListener(photoAttacher);
        // The page starts in CENTER scaling; FIT_CENTER is handed to the load listener below.
        photoView.setScaleType(ImageView.ScaleType.CENTER);
        // position must lie within the current list; the pager asks only for positions below
        // getCount.
        final String imgUrl = images.get(position);
        // The load runs asynchronously with the placeholder resolved through NightModeUtils; the
        // listener hides this page's progress circle when the load completes, fails or is
        // cancelled.
        ImageLoaderHelper.displayImage(
            photoView,
            imgUrl,
            ImageLoaderHelper.buildDisplayOptions(NightModeUtils.resolveResId(R.drawable.default_album_big), false),
            new HeaderImageLoadListener(this, ImageView.ScaleType.FIT_CENTER, progressBar));
        container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root view createPage returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setPhotoAttacher(PhotoViewAttacher.OnPhotoTapListener photoAttacher) {
        this.photoAttacher = photoAttacher;
    }
}
