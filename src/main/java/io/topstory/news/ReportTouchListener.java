/*
 * While a finger is down on the view, this stops its parent from intercepting the gesture, and it
 * lifts that block on release or cancel. Returning false leaves the event to the view's own
 * handling.
 */
package io.topstory.news;

import android.view.MotionEvent;
import android.view.View;

class ReportTouchListener implements View.OnTouchListener {
    final ReportActivity activity;

    ReportTouchListener(ReportActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.getParent().requestDisallowInterceptTouchEvent(false);
		}

		return false;
	}
}
