/*
 * Adapts a list of ListMenuItem to menu rows: each row is one TextView whose text is the item's
 * title and whose start drawable is its icon, themed through NightModeUtils on every bind.
 */
package io.topstory.news.listmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

import java.util.List;

/**
 * Shows list menu items as rows of icon and title (layout list_menu_item).
 */
public class ListMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<ListMenuItem> items;

    public ListMenuAdapter(Context context, List<ListMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the item list is not reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the list_menu_item layout's root must be a TextView, or
        // these casts fail.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.list_menu_item, parent, false);
        }
        ListMenuItem item = getItem(position);
        view.setText(item.titleRes);
        // Icon, text color and background are set on every bind, recycled rows included, so rows
        // built before a theme switch take the new theme once rebound.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(NightModeUtils.getDrawable2(context, item.iconRes), null, null, null);
        view.setTextColor(NightModeUtils.getColor2(context, R.color.news_common_text_color));
        view.setBackgroundDrawable(NightModeUtils.getDrawable2(context, R.drawable.list_menu_selector));
        return view;
    }
}
