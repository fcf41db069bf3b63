/*
 * Builds a favorites row once, then bind fills it from a News each time it is shown. Selection
 * lives in two places, the view's selected state and the checkbox drawable, which setSelectedState
 * sets together.
 */
package io.topstory.news.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.data.News;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.ImageLoaderHelper;

/**
 * Row of the favorites list: title, source and picture of a saved news, and in edit mode a
 * selection box that marks it for deletion.
 */
public class FavoritesItemView extends FrameLayout {
    private TextView titleView;
    private TextView summaryView;
    private ImageView imageView;
    private View imageContainer;
    private ImageView selectView;

    public FavoritesItemView(Context context) {
        super(context);
        inflate(context, R.layout.favorites_item, this);
        titleView = (TextView) findViewById(R.id.news_title_txt);
        summaryView = (TextView) findViewById(R.id.news_summary_txt);
        imageView = (ImageView) findViewById(R.id.news_image);
        imageContainer = findViewById(R.id.news_images_container);
        selectView = (ImageView) findViewById(R.id.select);
    }

    public void bind(boolean editing, News news) {
        titleView.setText(news.getTitle());
        summaryView.setText(news.getAuthorName());
        String image = news.getFirstImage();
        // A news with no first image hides the whole picture area instead of leaving an empty
        // frame.
        if (TextUtils.isEmpty(image)) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(imageView, image, null);
        }
        // Alpha is reset to 1 because createSelectAnimator may have faded a reused row's box to 0;
        // visibility alone then decides whether it shows.
        selectView.setVisibility(editing ? View.VISIBLE : View.GONE);
        selectView.setAlpha(1f);
        // Colors are read on each bind so a recycled row follows a theme change.
        titleView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_black_text_color1));
        summaryView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color8));
    }

    public void setSelectedState(boolean selected) {
        setSelected(selected);
        setSelectedIcon(selected);
    }

    /**
     * Swaps only the drawable and leaves setSelected untouched; setSelectedState does both.
     */
    public void setSelectedIcon(boolean selected) {
        selectView.setImageDrawable(NightModeUtils.getDrawable2(getContext(),
                selected ? R.drawable.checkbox_on : R.drawable.checkbox_off));
    }

    /**
     * Fades the selection box in when entering edit mode and out when leaving it.
     */
    public ObjectAnimator createSelectAnimator(boolean editing) {
        // Made visible first so a fade-in can be seen; after a fade-out the box stays visible at
        // alpha 0 until the next bind resets it. The caller starts the returned animator.
        selectView.setVisibility(View.VISIBLE);
        return ObjectAnimator.ofFloat(selectView, "alpha", editing ? 0f : 1f, editing ? 1f : 0f);
    }
}
