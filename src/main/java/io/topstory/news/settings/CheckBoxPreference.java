/*
 * Check box settings row with its own layout. Each newly created view gets a title color, a check
 * box button drawable passed through LayoutDirection.mirrorDrawable, and the shared row
 * background, all taken from NightModeUtils.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

/**
 * Shares its simple name with android.preference.CheckBoxPreference, which it extends; code in
 * this package that writes CheckBoxPreference without importing the framework class gets this one.
 */
public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context) {
        super(context);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        setLayoutResource(R.layout.preference_checkbox);
        View view = super.onCreateView(parent);

        View v = view.findViewById(android.R.id.title);
        if (v != null && v instanceof TextView) {
            TextView titleView = (TextView) v;
            titleView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_black_text_color1));
        }

        // The instanceof checks quietly skip styling when the layout lacks a view of the expected
        // type.
        v = view.findViewById(android.R.id.checkbox);
        if (v != null && v instanceof CheckBox) {
            Drawable drawable = NightModeUtils.getDrawable2(getContext(), R.drawable.settings_checkbox);
            drawable = LayoutDirection.mirrorDrawable(drawable, true);
            ((CheckBox) v).setButtonDrawable(drawable);
        }

        view.setBackgroundDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.common_background));

        return view;
    }

}
