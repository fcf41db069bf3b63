package io.topstory.news.view;

import android.view.View;
import android.view.animation.Animation;

import io.topstory.news.util.AnimationListenerAdapter;

/**
 * Ends the rate view's slide: after sliding out it is hidden.
 */
class SlideAnimationListener extends AnimationListenerAdapter {
    final GooglePlayRateView owner;
    final boolean show;

    SlideAnimationListener(GooglePlayRateView owner, boolean show) {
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
