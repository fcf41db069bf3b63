package io.topstory.news.util;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty methods, so listeners override only what they need.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Empty default; a subclass that overrides it need not call super.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
