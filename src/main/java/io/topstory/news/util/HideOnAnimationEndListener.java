/*
 * Animation listener that hides a view when its animation ends. UiHelper.toggleWithAnimation uses
 * it for the leave animation.
 */
package io.topstory.news.util;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener extends AnimationListenerAdapter {

    final View view;

    HideOnAnimationEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // GONE rather than INVISIBLE, so the view also stops taking layout space.
        view.setVisibility(View.GONE);
    }
}
