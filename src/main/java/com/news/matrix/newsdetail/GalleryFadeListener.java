package com.news.matrix.newsdetail;

import android.view.View;
import android.view.animation.Animation;

import io.topstory.news.util.AnimationListenerAdapter;

/**
 * Ends the fade of the gallery's title bar or page count: shown after fading in, gone after fading
 * out.
 */
class GalleryFadeListener extends AnimationListenerAdapter {
    final GalleryActivity activity;
    final View view;
    final boolean fadeIn;

    GalleryFadeListener(GalleryActivity activity, View view, boolean fadeIn) {
        this.activity = activity;
        this.view = view;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(fadeIn ? View.VISIBLE : View.GONE);
    }
}
