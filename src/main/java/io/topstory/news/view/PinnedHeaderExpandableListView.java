/*
 * An expandable list that keeps a copy of the current group's header pinned in a separate
 * container view, which the caller supplies and which sits outside the list. onLayout and onScroll
 * both unpack the first visible flat position into a group and child index, and updateHeader asks
 * the adapter for a header state: 0 hides the container, 1 shows it at rest, and 2 shifts it by
 * the first row's offset. The adapter must be a PinnedHeaderAdapter, and it also owns each group's
 * expanded or collapsed status and the handling of child clicks. The header view is reused while
 * the group stays the same and is re-created when the group changes.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    private View headerView;
    /**
     * Last header state seen in onLayout; the starting -1 makes the first real state count as a
     * change.
     */
    private int headerState = -1;
    /**
     * Group whose header view currently sits in the container, or -1 when there is none or the
     * header has been hidden.
     */
    int headerGroup = -1;
    private ViewGroup headerContainer;
    private boolean headerVisible;
    private LayoutParams headerLayoutParams;
    private View.OnClickListener headerClickListener;
    protected PinnedHeaderAdapter adapter;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Full-width, wrap-content params, used each time a header view is added to the container.
        headerLayoutParams = new LayoutParams(-1, -2);
        headerClickListener = new HeaderClickListener(this);
        setupListeners();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerLayoutParams = new LayoutParams(-1, -2);
        headerClickListener = new HeaderClickListener(this);
        setupListeners();
    }

    private void setupListeners() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
        setOnChildClickListener(this);
    }

    // Group click status: 0 = collapsed, 1 = expanded.
    final void toggleGroup() {
        // Acts on the group of the first visible row, which is the group whose header is pinned;
        // the adapter status is flipped together with the list, and setSelectedGroup then scrolls
        // that group to the top.
        int pos = getFirstVisiblePosition();
        int group = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(pos));

        if (adapter.getGroupClickStatus(group) == 1) {
            collapseGroup(group);
            adapter.updatePinnedHeader(group, 0);
        } else {
            expandGroup(group);
            adapter.updatePinnedHeader(group, 1);
        }
        setSelectedGroup(group);
    }

    /**
     * The container, outside the list, that holds the pinned header; none, and no header shows.
     */
    public void setHeaderContainer(ViewGroup headerContainer) {
        this.headerContainer = headerContainer;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws if the adapter is not a PinnedHeaderAdapter; until this runs the field
        // is null, which is why onLayout and updateHeader check it.
        this.adapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Status is read before it is changed; a status other than 0 or 1 leaves the group
        // untouched, and returning true stops the list's default expand or collapse from also
        // running.
        if (adapter.getGroupClickStatus(groupPosition) == 0) {
            adapter.updatePinnedHeader(groupPosition, 1);
            parent.expandGroup(groupPosition);
            parent.setSelectedGroup(groupPosition);
        } else if (adapter.getGroupClickStatus(groupPosition) == 1) {
            adapter.updatePinnedHeader(groupPosition, 0);
            parent.collapseGroup(groupPosition);
        }
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return adapter.onPinnedHeaderClick(parent, v, groupPosition, childPosition, id);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int pos = getFirstVisiblePosition();
        long pFirstPos = getExpandableListPosition(pos);
        int firstGroupPos = ExpandableListView.getPackedPositionGroup(pFirstPos);
        int firstChildPos = ExpandableListView.getPackedPositionChild(pFirstPos);
        // With no adapter the stored state is reused, so no change is detected.
        int state = adapter != null ? adapter.getHeaderState(firstGroupPos, firstChildPos) : headerState;
        // On a state change the container's scroll is reset, so that an offset left by state 2
        // does not carry over into the new state.
        if (headerContainer != null && adapter != null && state != headerState) {
            headerState = state;
            headerContainer.scrollTo(0, 0);
        }
        updateHeader(firstGroupPos, firstChildPos, false);
    }

    public void updateHeader(int groupPosition, int childPosition, boolean requestLayout) {
        // With an empty adapter nothing is changed and the header keeps whatever it showed before.
        if (headerContainer != null && adapter != null && ((ExpandableListAdapter) adapter).getGroupCount() != 0) {
            int type = adapter.getHeaderState(groupPosition, childPosition);
            switch (type) {
                // header hidden
                case 0:
                    if (headerVisible) {
                        headerContainer.setVisibility(View.GONE);
                        headerVisible = false;
                        headerGroup = -1;
                    }
                    break;

                // header shown in place
                case 1:
                    // A relayout is requested when no header view existed yet or when the group
                    // matches the current header group.
                    boolean needsLayout = headerView == null || groupPosition == headerGroup;
                    updateHeaderView(groupPosition);
                    adapter.configurePinnedHeader(headerView, groupPosition, childPosition);

                    headerContainer.setBackgroundColor(0);
                    headerContainer.scrollTo(0, 0);
                    if (!headerVisible) {
                        headerContainer.setVisibility(View.VISIBLE);
                        headerVisible = true;
                    }
                    if (needsLayout) {
                        headerContainer.requestLayout();
                    }
                    break;

                // header shifted along with the first visible item
                case 2:
                    updateHeaderView(groupPosition);
                    adapter.configurePinnedHeader(headerView, groupPosition, childPosition);

                    headerContainer.setBackgroundColor(0);

                    View firstView = getChildAt(0);
                    if (firstView != null) {
                        // Offset is the first row's distance above the list top; for example, a
                        // row top of -30 scrolls the container to 30, so the header contents move
                        // up by 30 pixels along with the row.
                        int y = -firstView.getTop();

                        // The container holds at least the header view added above, so its first
                        // child exists.
                        if (headerContainer.getChildAt(0).getTop() != y) {
                            headerContainer.scrollTo(0, y);
                        }
                        // Visibility is only switched on when a first row exists to measure
                        // against.
                        if (!headerVisible) {
                            headerContainer.setVisibility(View.VISIBLE);
                            headerVisible = true;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Keeps the header view for the same group; for a new group the old view is removed and the
     * adapter supplies a fresh one.
     */
    private void updateHeaderView(int groupPosition) {
        if (headerView == null) {
            createHeaderView(groupPosition);
        } else if (headerGroup != groupPosition) {
            headerContainer.removeView(headerView);
            createHeaderView(groupPosition);
        }
    }

    private void createHeaderView(int groupPosition) {
        // Every new header view gets the shared click listener and full-width params, and
        // headerGroup records which group it belongs to.
        headerView = adapter.getPinnedHeaderView();
        headerView.setOnClickListener(headerClickListener);
        headerContainer.addView(headerView, headerLayoutParams);
        headerGroup = groupPosition;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Converts the flat index reported by the scroll into a group and child pair, the same way
        // onLayout does.
        long pFirstPos = getExpandableListPosition(firstVisibleItem);
        int firstGroupPos = ExpandableListView.getPackedPositionGroup(pFirstPos);
        int firstChildPos = ExpandableListView.getPackedPositionChild(pFirstPos);
        updateHeader(firstGroupPos, firstChildPos, true);
    }
}
