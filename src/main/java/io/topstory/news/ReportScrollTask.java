/*
 * When run, scrolls the report activity's scroll view all the way down.
 */
package io.topstory.news;

import android.view.View;

class ReportScrollTask implements Runnable {
    final ReportActivity activity;

    ReportScrollTask(ReportActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		activity.scrollView.fullScroll(View.FOCUS_DOWN);
	}
	
}
