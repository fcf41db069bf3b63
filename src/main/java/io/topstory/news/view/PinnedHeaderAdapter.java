/*
 * Contract that a PinnedHeaderExpandableListView uses to get the header view, query its state and
 * click status for a group and child position, fill and update it, and handle clicks on it.
 */
package io.topstory.news.view;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Adapter contract for the pinned group header of a
 * {@link PinnedHeaderExpandableListView}.
 */
public interface PinnedHeaderAdapter {

    public int getGroupClickStatus(int group);

    public int getHeaderState(int group, int childPosition);

    public View getPinnedHeaderView();

    public void configurePinnedHeader(View header, int group, int childPosition);

    boolean onPinnedHeaderClick(ExpandableListView parent, View v, int group,
                                int childPosition, long id);

    public void updatePinnedHeader(int group, int childPosition);

}
