package com.news.matrix.newsdetail;

import android.view.View;
import android.view.animation.Animation;

import io.topstory.news.util.AnimationListenerAdapter;

/**
 * Ends the fade of a photo-set title or description: shown after fading in, gone after fading out.
 */
class FadeAnimationListener extends AnimationListenerAdapter {
    final AtlasNewsDetailPageActivity activity;
    final boolean fadeIn;
    final View view;

    FadeAnimationListener(AtlasNewsDetailPageActivity activity, boolean fadeIn, View view) {
        this.activity = activity;
        this.fadeIn = fadeIn;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(fadeIn ? View.VISIBLE : View.GONE);
    }
}
