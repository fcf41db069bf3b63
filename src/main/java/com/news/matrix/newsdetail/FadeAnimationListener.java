package com.news.matrix.newsdetail;

import android.view.View;
import android.view.animation.Animation;

import io.topstory.news.util.AnimationListenerAdapter;

/**
 * Ends the fade of a photo-set title or description, or of the gallery's title bar or page
 * count: shown after fading in, gone after fading out.
 */
class FadeAnimationListener extends AnimationListenerAdapter {
    final View view;
    final boolean fadeIn;

    FadeAnimationListener(View view, boolean fadeIn) {
        this.view = view;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so a faded-out view stops taking space in the layout.
        view.setVisibility(fadeIn ? View.VISIBLE : View.GONE);
    }
}
