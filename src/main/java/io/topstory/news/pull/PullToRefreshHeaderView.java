/*
 * Header shown above the pulled content. It inflates pull_to_refresh_header into itself, applies
 * the default font and a night-mode text color, and sets the label text for each state that
 * PullToRefreshBase reports. Its inner container's height sets how far a pull must go before
 * release triggers a refresh.
 */
package io.topstory.news.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.NewsUtil;

public class PullToRefreshHeaderView extends FrameLayout {

    private View container;
    private TextView labelView;

    public PullToRefreshHeaderView(Context context) {
        this(context, null);
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        container = findViewById(R.id.container);
        labelView = (TextView) findViewById(R.id.pull_to_refresh_text);
        NewsUtil.applyDefaultFont(context, labelView);
        applyTheme();
    }

    /**
     * Reads the color through NightModeUtils on each call, so calling it again picks up a changed
     * night-mode setting.
     */
    public void applyTheme() {
        labelView.setTextColor(NightModeUtils.getColor2(getContext(), R.color
                .news_common_text_color3));
    }

    /**
     * Height of the inner container, not of this view. It is 0 until layout has run, which makes
     * any pull of one pixel or more count as past the header.
     */
    int getContentHeight() {
        return container.getHeight();
    }

    /**
     * RESET shows the same label as PULL_TO_REFRESH.
     */
    void resetLabel() {
        labelView.setText(R.string.pull_to_refresh_pull_label);
    }

    void showPullLabel() {
        labelView.setText(R.string.pull_to_refresh_pull_label);
    }

    void showReleaseLabel() {
        labelView.setText(R.string.pull_to_refresh_release_label);
    }

    void showRefreshingLabel() {
        labelView.setText(R.string.pull_to_refresh_refreshing_label);
    }

}
