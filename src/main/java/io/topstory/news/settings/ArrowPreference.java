/*
 * Settings row with a title and a trailing arrow indicator, inflated from its own layout. Each
 * time a row view is created, the title color, the arrow drawable and the row background are
 * looked up through NightModeUtils, and the arrow is passed through
 * LayoutDirection.mirrorDrawable.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

public class ArrowPreference  extends Preference {

    public ArrowPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout must be set before super.onCreateView, because that call inflates whatever
        // layout resource is current at that moment.
        setLayoutResource(R.layout.preference_arrow);
        View view = super.onCreateView(parent);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_black_text_color1));

        ImageView indicator = (ImageView) view.findViewById(R.id.indicator);
        indicator.setImageDrawable(LayoutDirection.mirrorDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.settings_item_indicator), true));

        view.setBackgroundDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.common_background));
        return view;
    }
}
