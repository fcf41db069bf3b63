package io.topstory.news.view;

import android.view.View;
import android.view.animation.Animation;

import io.topstory.news.util.AnimationListenerAdapter;

/**
 * Ends a view's slide (the rate view's, the ad app view's): after sliding out it is hidden.
 */
public class SlideAnimationListener extends AnimationListenerAdapter {
    final View owner;
    final boolean show;

    /**
     * show is fixed per listener; use a new one for each slide direction.
     */
    public SlideAnimationListener(View owner, boolean show) {
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding waits for the end so the view stays drawn while it slides out; a slide-in leaves
        // visibility as it is.
        if (!show) {
            owner.setVisibility(View.GONE);
        }
    }
}
