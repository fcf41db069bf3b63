/*
 * Search bar header for the news list. init inflates its layout and keeps the parts that
 * applyTheme recolors for night mode. setSearchHeight resizes the inner search root so the bar can
 * shrink or grow.
 */
package io.topstory.news.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

public class NewsSearchView extends FrameLayout {

    private View searchRoot;
    private ImageView searchIcon;
    private TextView searchText;
    private View searchContent;
    /**
     * Full height read once from a dimension resource; getSearchHeight returns this value, not the
     * current height of the search root.
     */
    private int searchHeight;

    public NewsSearchView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.news_search_view_layout, this);
        searchContent = findViewById(R.id.search_content);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchText = (TextView) findViewById(R.id.search_text);
        searchRoot = findViewById(R.id.search_root);
        searchHeight = getResources().getDimensionPixelSize(R.dimen.news_list_search_root_height);
    }

    public void applyTheme() {
        searchText.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_black_text_color3));
        searchIcon.setImageDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.icon_list_header_search));
        searchContent.setBackgroundDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.list_search_container_round_background));
        setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.news_list_search_background));
    }

    public int getSearchHeight() {
        return searchHeight;
    }

    public void setSearchHeight(int height) {
        // Negative heights clamp to 0, fully collapsing the search root; an unchanged height
        // returns early with no measure or layout pass.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams layoutParams = searchRoot.getLayoutParams();
        if (layoutParams.height == height) return;
        layoutParams.height = height;
        // The height is written into the existing layout params, so it takes effect only through
        // the remeasure and requestLayout that follow.
        measure(layoutParams.width, height);
        requestLayout();
    }
}
