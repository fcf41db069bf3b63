/*
 * Acts as the hint header above the pull-to-refresh list, showing either a pull-down prompt or a
 * loading message. An int state tracks it: 0 after any header height change, 3 during a refresh, 4
 * once hidden after a refresh, and -1 only before the first setState. A state change through
 * setState rewrites the text and makes the view visible.
 */
package com.news.matrix.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.news.matrix.common.view.pulltorefresh.HeaderController;
import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.NewsUtil;

public class NewsHintView extends LinearLayout implements HeaderController {
    private TextView hintText;
    private int state;

    public NewsHintView(Context context) {
        this(context, null);
    }

    public NewsHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyTextTheme();
    }

    private void initView(Context context) {
        state = -1;
        super.setOrientation(LinearLayout.VERTICAL);

        inflate(getContext(), R.layout.newsview_header, this);
        hintText = (TextView)findViewById(R.id.listview_header_hint_textview);
        applyHintStyle(context);
        // setState(0) fills in the prompt text, then onRefreshEnd hides the header, so it starts
        // invisible in state 4.
        setState(0);
        onRefreshEnd();
    }

    private void applyHintStyle(Context context) {
        NewsUtil.applyDefaultFont(context, hintText);
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            hintText.setText(state == 3 ? getContext().getString(R.string.news_loading) : getContext().getString(R.string.pull_down_for_recommend));

            showView();
        }
    }

    private void setHiddenState() {
        // State 4 is set directly, bypassing setState, so the text is kept and the next
        // setState(0) or setState(3) counts as a change and shows the view again.
        state = 4;
    }

    private void hideView() {
        if (getVisibility() != View.INVISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    private void showView() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getHeaderHeight() {
        return super.getHeight();
    }

    @Override
    public void setHeaderHeight(int height) {
        // The height argument is ignored. Any call switches back to the pull prompt and shows the
        // header unless it is already in state 0.
        setState(0);
    }

    @Override
    public void onRefreshStart() {
        setState(3);
    }

    @Override
    public void onRefreshEnd() {
        setHiddenState();
        hideView();
    }

    public void applyTextTheme() {
        hintText.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color3));
    }
}
