/*
 * Big-thumbnail news row for picture sets that always shows the atlas icon and re-resolves its
 * image on each theme refresh. bindNews binds the item through bind, then adjusts the title and
 * side margins for split-screen mode.
 */
package io.topstory.news.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.news.matrix.sport.R;

import io.topstory.news.NewsImageLoadListener;
import io.topstory.news.data.News;
import io.topstory.news.nightmode.NightModeUtils;

/**
 * 图集新闻显示样式view
 */
public class PictureNewsView extends BigThumbNewsItemView {

    public PictureNewsView(Context context) {
        super(context);
        atlasIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        atlasIcon.setImageResource(NightModeUtils.resolveResId(R.drawable.ic_atlas_mark));
    }

    public void bindNews(News news, NewsImageLoadListener newsImageLoadListener, boolean isInSplitScreenMode) {
        bind(news, newsImageLoadListener);

        // The title is trimmed, gets a trailing newline in split-screen mode, and is set back as a
        // plain string.
        String title = String.valueOf(titleView.getText()).trim();
        if (isInSplitScreenMode)
            title = title + "\n";
        titleView.setText(title);
        setLandscapeMargins(isInSplitScreenMode);
    }

    public void setLandscapeMargins(boolean isInSplitScreenMode) {
        // Reads rootContainer, so it must not run after recycle; margins are 0 outside
        // split-screen mode.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootContainer.getLayoutParams();

        int margins = 0;
        if (isInSplitScreenMode)
            margins = getResources().getDimensionPixelSize(R.dimen.news_list_item_root_margin_horizonta_land);

        layoutParams.rightMargin = margins;
        layoutParams.leftMargin = margins;
    }
}
