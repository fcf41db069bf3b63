package io.topstory.news.adapp;

import android.view.View;
import android.view.animation.Animation;

import io.topstory.news.util.AnimationListenerAdapter;

/**
 * Ends the ad view's slide: after sliding out it is hidden.
 */
class AdAppViewAnimationListener extends AnimationListenerAdapter {
    final AdAppView owner;
    final boolean show;

    AdAppViewAnimationListener(AdAppView owner, boolean show) {
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!show) {
            owner.setVisibility(View.GONE);
        }
    }
}
