/*
 * Check box settings row whose title and summary come from setTitleText and setSummaryText rather
 * than from the preference's own title and summary. The texts are kept in two fields and written
 * into the row on every bind. If a row already exists, the setters also push the text straight
 * into the views. onCreateView styles the title, the summary view (id android.R.id.content) and
 * the check box, and onBindView then overwrites the texts the superclass bound.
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

public class CheckBoxMultiLinesPreference extends android.preference.CheckBoxPreference {

    /**
     * Held so that every rebind, including one on a freshly inflated row, shows the text set in
     * code; null until the setter runs.
     */
    private String titleText;
    private String contentText;
    /**
     * Views from the most recent onCreateView; before the first row is created these are null, and
     * the setters only store the text.
     */
    private TextView titleView;
    private TextView contentView;

    public CheckBoxMultiLinesPreference(Context context) {
        super(context);
    }

    public CheckBoxMultiLinesPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setSummaryText(String summaryText) {
        this.contentText = summaryText;
        if (contentView != null) {
            contentView.setText(summaryText);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        setLayoutResource(R.layout.preference_multi_lines_checkbox);
        View view = super.onCreateView(parent);

        View v = view.findViewById(android.R.id.title);
        if (v != null && v instanceof TextView) {
            titleView = (TextView) v;
            titleView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_black_text_color1));
        }

        v = view.findViewById(android.R.id.content);
        if (v != null && v instanceof TextView) {
            contentView = (TextView) v;
            contentView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_black_text_color2));
        }

        v = view.findViewById(android.R.id.checkbox);
        if (v != null && v instanceof CheckBox) {
            Drawable drawable = NightModeUtils.getDrawable2(getContext(), R.drawable.settings_checkbox);
            drawable = LayoutDirection.mirrorDrawable(drawable, true);
            ((CheckBox) v).setButtonDrawable(drawable);
        }

        view.setBackgroundDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.common_background));

        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Runs after super.onBindView, so titleText replaces any title the superclass bound; if
        // setTitleText was never called, this sets null.
        View v = view.findViewById(android.R.id.title);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setText(titleText);
        }

        v = view.findViewById(android.R.id.content);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setText(contentText);
        }
    }
}
