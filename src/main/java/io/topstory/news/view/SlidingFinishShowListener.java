package io.topstory.news.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * showShareLocked is true while the show animation runs. The button is already VISIBLE when the
 * animation starts.
 */
class SlidingFinishShowListener implements Animation.AnimationListener {
    final SlidingFinishLayout owner;

    SlidingFinishShowListener(SlidingFinishLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.showShareLocked = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.shareButton.setVisibility(View.VISIBLE);
        owner.showShareLocked = false;
    }
}
