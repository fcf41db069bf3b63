/*
 * A single-line, centered reason chip that flips its own selected flag on each click and restyles
 * its background and text color to match. The reason string is only stored and returned for the
 * caller and plays no part in what is drawn.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorsania.util.UIUtil;

import io.topstory.news.resources.AppResources;
import io.topstory.news.nightmode.NightModeUtils;

public class DislikeReasonTextView extends TextView implements View.OnClickListener {

    private String reason;

    private boolean selected;

    public DislikeReasonTextView(Context context) {
        this(context, null);
    }

    public DislikeReasonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DislikeReasonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The text size is read from the dimension resource in pixels, so COMPLEX_UNIT_PX keeps it
        // from being scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.dimen.dislike_news_text_size));
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        // The view listens to its own clicks. A later setOnClickListener from a caller would
        // replace this listener and stop the toggle.
        setOnClickListener(this);
        updateStyle();
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        selected = !selected;
        updateStyle();
    }

    public void updateStyle() {
        // The drawable and the color are both chosen from the flag, and calling this again
        // re-resolves them through NightModeUtils after a theme change.
        UIUtil.setBackgroundCompat(this, NightModeUtils.getDrawable2(getContext(),
                selected ? AppResources.drawable.dislike_news_reason_text_selected : AppResources.drawable.dislike_news_reason_text_normal));
        setTextColor(NightModeUtils.getColor2(getContext(),
                selected ? AppResources.color.dislike_news_reason_text_selected_color : AppResources.color.dislike_news_reason_text_color));
    }
}
