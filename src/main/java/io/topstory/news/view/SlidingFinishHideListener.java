/*
 * Hides the share button through an animation. hideShareLocked stays true while the animation
 * runs, and the button becomes GONE only when it ends.
 */
package io.topstory.news.view;

import android.view.View;
import android.view.animation.Animation;

class SlidingFinishHideListener implements Animation.AnimationListener {
    final SlidingFinishLayout owner;

    SlidingFinishHideListener(SlidingFinishLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.hideShareLocked = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The button stays visible during the animation so it can be seen fading out.
        owner.shareButton.setVisibility(View.GONE);
        owner.hideShareLocked = false;
    }

}
