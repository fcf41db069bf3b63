package io.topstory.news.view;

import android.view.View;
import android.view.animation.Animation;

import io.topstory.news.util.AnimationListenerAdapter;

/**
 * Replays the hand gesture of the home guide while the guide is on screen.
 */
class HandAnimationListener extends AnimationListenerAdapter {
    final GuideSlideView owner;

    HandAnimationListener(GuideSlideView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Once the guide is no longer VISIBLE the loop ends; the same animation object is
        // restarted each time.
        if (owner.getVisibility() == View.VISIBLE) {
            owner.handView.startAnimation(animation);
        }
    }
}
