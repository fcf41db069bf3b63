/*
 * Adapts a platform list to grid cells. Cells are created as SharePlatformItemView and bound to
 * their platform, and recycled cells are rebound, so every getView call resets icon and label.
 */
package io.topstory.news.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;

import java.util.List;

public class SharePlatformAdapter extends BaseAdapter {

    private Context context;
    private List<SharePlatform> platforms;
    private int itemBackgroundRes;
    private int textColorRes;

    public SharePlatformAdapter(Context context, List<SharePlatform> platforms, int textColorRes, int itemBackgroundRes) {
        this.context = context;
        this.platforms = platforms;
        this.textColorRes = textColorRes;
        this.itemBackgroundRes = itemBackgroundRes;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return platforms == null ? 0 : platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return platforms == null ? null : platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createItemView();
        }
        bindItemView(position, view, parent);
        return view;
    }

    /**
     * Subclasses overriding this must still return a SharePlatformItemView, because bindItemView
     * and ShareDialog's click handler both cast to it.
     */
    protected View createItemView() {
        return new SharePlatformItemView(context, textColorRes, itemBackgroundRes);
    }

    protected void bindItemView(int position, View itemView, ViewParent parent) {
        SharePlatform item = platforms.get(position);
        ((SharePlatformItemView) itemView).setPlatform(item);
    }

}
