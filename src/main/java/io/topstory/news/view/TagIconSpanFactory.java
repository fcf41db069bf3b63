package io.topstory.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.news.matrix.sport.R;

import io.topstory.news.common.data.BaseNews;
import io.topstory.news.nightmode.NightModeUtils;

/**
 * Makes the span that draws a news item's tag icon (hot) in place of the "icon" placeholder at the
 * start of its summary.
 */
class TagIconSpanFactory {
    private final Drawable icon;

    /**
     * @param icon the icon to draw; null draws the icon of each news item's tag
     */
    TagIconSpanFactory(Drawable icon) {
        // A given icon is one drawable shared by every span this factory makes.
        this.icon = icon;
    }

    Object createSpan(Context context, BaseNews news) {
        Drawable drawable = icon;
        if (drawable == null) {
            drawable = NightModeUtils.getDrawable2(context, R.drawable.tag_hot);
        }
        // ImageSpan draws within the drawable's bounds; without them the icon has no size and
        // shows nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Baseline alignment puts the icon's bottom on the text baseline of the summary.
        return new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
