package io.topstory.news;

import android.animation.Animator;
import android.view.View;

class FavoritesAnimatorListener implements Animator.AnimatorListener {

	final FavoritesActivity activity;

	FavoritesAnimatorListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// set the container visible if animation start from invisible.
		if (activity.editing) {
			activity.deleteLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// set the container gone if animation end from visible.
		if (!activity.editing) {
			activity.deleteLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
