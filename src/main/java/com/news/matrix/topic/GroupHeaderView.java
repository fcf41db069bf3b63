/*
 * Group header row for the topic list: it inflates a layout holding one text view, styles that
 * view with the app font and a night-mode-aware text colour, and lets the adapter set or hide its
 * title.
 */
package com.news.matrix.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.FontStyle;
import io.topstory.news.util.NewsUtil;

class GroupHeaderView extends FrameLayout {

    private TextView titleView;

    public GroupHeaderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.news_topic_group_item_view, this);

        titleView = (TextView) findViewById(R.id.group_item_text);
        NewsUtil.applyFont(context, titleView, FontStyle.ROBOTO_REGULAR);
        titleView.setTextColor(NightModeUtils.getColor2(context, R.color.news_common_black_text_color2));
    }

    public void setTitle(String title) {
        // An empty or null title hides the text view with GONE rather than showing a blank line.
        titleView.setVisibility(
                TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }
}
