/*
 * Sends the guide activity to its main screen when the attached view is clicked.
 */
package io.topstory.news;

import android.view.View;

class GuideButtonListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideButtonListener(GuideActivity guide) {
        activity = guide;
    }

    @Override
    public void onClick(View v) {
        activity.goToMain();
    }

}
