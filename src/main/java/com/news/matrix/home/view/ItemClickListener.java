/*
 * Routes taps on list rows. A refresh-hint row scrolls to the top and refreshes. Any other
 * in-range row opens once, then further opens wait until the window regains focus.
 */
package com.news.matrix.home.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final NewsContent content;

    ItemClickListener(NewsContent content) {
        this.content = content;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        if (content.isRefreshItem(position)) {
            content.scrollToTopAndRefresh();
        } else if (!content.needsRefresh && position < content.getAdapter().getCount()) {
            // The flag is set before opening. Further taps on ordinary rows are then ignored until
            // NewsContent.onWindowFocusChanged clears it.
            content.needsRefresh = true;
            content.openItem(position);
        }
    }
}
