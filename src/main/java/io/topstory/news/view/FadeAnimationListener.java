package io.topstory.news.view;

import android.view.View;
import android.view.animation.Animation;

import io.topstory.news.util.AnimationListenerAdapter;

/**
 * Ends the guide's fade: once faded in the hand gesture starts; once faded out the guide is
 * hidden.
 */
class FadeAnimationListener extends AnimationListenerAdapter {
    final GuideSlideView owner;
    final boolean show;

    FadeAnimationListener(GuideSlideView owner, boolean show) {
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (show) {
            owner.startHandAnimation();
        } else {
            // GONE makes HandAnimationListener see the guide as off screen, which stops the
            // gesture loop.
            owner.setVisibility(View.GONE);
        }
    }
}
