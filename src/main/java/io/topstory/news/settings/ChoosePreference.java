/*
 * Plain settings row laid out from preference_list that shows a title and a summary. Each time a
 * view is created it colors the title and summary and sets the shared row background from
 * NightModeUtils, leaving text binding and click handling to the base Preference.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

public class ChoosePreference extends Preference {

    public ChoosePreference(Context context) {
        super(context);
    }

    public ChoosePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Set before super.onCreateView, which inflates the current layout resource; a later call
        // would only affect the next row created.
        setLayoutResource(R.layout.preference_list);
        View view = super.onCreateView(parent);

        View v = view.findViewById(android.R.id.title);
        if (v != null && v instanceof TextView) {
            TextView titleView = (TextView) v;
            titleView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_black_text_color1));
        }

        v = view.findViewById(android.R.id.summary);
        if (v != null && v instanceof TextView) {
            TextView summaryView = (TextView) v;
            summaryView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_black_text_color2));
        }
        view.setBackgroundDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.common_background));

        return view;
    }
}
