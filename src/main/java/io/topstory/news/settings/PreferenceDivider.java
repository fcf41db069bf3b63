/*
 * Spacer row between settings groups: it paints the settings background color, takes its height
 * from a dimension resource and reports itself disabled.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

public class PreferenceDivider extends Preference {

    private int dividerHeight;

    public PreferenceDivider(Context context) {
        this(context, null);
    }

    public PreferenceDivider(Context context, AttributeSet attrs) {
        // Passing 0 as the default style attribute means only attributes written on the element
        // apply, not the theme's preference style.
        super(context, attrs, 0);

        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.settings_preference_divider_height);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = super.onCreateView(parent);

        view.setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.news_common_background_color2));

        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // A dimension of 0 or less keeps whatever height the layout gave the row.
        if (dividerHeight > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = dividerHeight;
        }
    }

    /**
     * Preference.performClick returns early for a disabled preference, so taps on this row do
     * nothing.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
}
