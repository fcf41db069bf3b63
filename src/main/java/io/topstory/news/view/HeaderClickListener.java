/*
 * Sends every click on the view it is attached to into toggleGroup of the list view given at
 * construction.
 */
package io.topstory.news.view;

import android.view.View;

/**
 * Listener for tapping on the header view.
 */
class HeaderClickListener implements View.OnClickListener {
    final PinnedHeaderExpandableListView header;

    HeaderClickListener(PinnedHeaderExpandableListView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.toggleGroup();
    }
}
