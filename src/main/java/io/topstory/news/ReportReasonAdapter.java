/*
 * Supplies the report reasons, built once from two parallel resource arrays of titles and values.
 * It tracks one selected position, which the matching item view shows as checked. Changing the
 * selection redraws the list; -1 means nothing is selected.
 */
package io.topstory.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.news.matrix.sport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reason adapter
 *
 */
class ReportReasonAdapter extends BaseAdapter {

    private Context context;
    private List<ReportOption> reasons;
    private int selectedIndex = -1;

    public ReportReasonAdapter(Context context) {
        this.context = context;
        reasons = new ArrayList<ReportOption>();
        loadReasons();
    }

    private void loadReasons() {
        String[] titles = context.getResources().getStringArray(
                R.array.report_news_reasons);
        int[] values = context.getResources().getIntArray(
                R.array.report_news_reason_values);
        // If the two arrays differ in length, no reasons are loaded and the list stays empty.
        if (titles.length == values.length) {
            for (int i = 0; i < titles.length; i++) {
				ReportOption reason = new ReportOption(titles[i], values[i]);
                reasons.add(reason);
            }
        }
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    public ReportOption getReason(int index) {
        // Out-of-range positions, including the initial -1, return null, so getSelectedReason is
        // null until a row is chosen.
        if (index >= 0 && index < reasons.size()) {
            return reasons.get(index);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getReason(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportReasonItemView itemView
                = (ReportReasonItemView) convertView;
        if (itemView == null) {
            itemView = new ReportReasonItemView(context);
        }
        itemView.bind(getReason(position), selectedIndex == position);
        return itemView;
    }

    public void setSelectedIndex(int index) {
        // Setting the index that is already selected skips the redraw.
        if (index != selectedIndex) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    public ReportOption getSelectedReason() {
        return getReason(selectedIndex);
    }
}
