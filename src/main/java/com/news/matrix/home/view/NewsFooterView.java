/*
 * Acts as the load-more footer of the pull-to-refresh list: an inflated container whose height
 * follows setFooterHeight, capped at 40 dp. Each height change picks load state 1 below the
 * trigger height and 2 at or above it. Since the trigger and the cap are both 40 dp, state 2 is
 * reached only at full height. onLoadComplete switches to state 4 with an error or no-news hint.
 * -1 means no state has been set yet.
 */
package com.news.matrix.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsania.util.DisplayManager;
import com.news.matrix.common.view.pulltorefresh.BaseFooterView;
import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.NewsUtil;

public class NewsFooterView extends BaseFooterView {
    private static final int triggerHeight = DisplayManager.dipToPixel(40);
    private static final int maxHeight = DisplayManager.dipToPixel(40);

    private LinearLayout container;
    private ProgressBar progressBar;
    private TextView hintText;
    private int loadState;
    private int currentHeight;

    public NewsFooterView(Context context) {
        this(context, null);
    }

    public NewsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyTextTheme();
        applyHintStyle(context);
    }

    private void applyHintStyle(Context context) {
        NewsUtil.applyDefaultFont(context, hintText);
    }

    private void initView(Context context) {
        // -1 in currentHeight means no height has been set, and getFooterHeight then falls back to
        // the container's laid-out height.
        loadState = -1;
        currentHeight = -1;
        super.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        container = (LinearLayout) inflater.inflate(R.layout.newsview_footer,this,false);
        // The container starts at zero height, so the footer stays collapsed until setFooterHeight
        // grows it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.gravity = Gravity.CENTER;
        addView(container,params);
        // Bottom gravity keeps the container at the footer's lower edge while it grows.
        setGravity(Gravity.BOTTOM);

        progressBar = (ProgressBar)container.findViewById(R.id.listview_header_progressbar);
        hintText = (TextView)container.findViewById(R.id.listview_header_hint_textview);
        hintText.setTextSize(16f);
    }

    public void setLoadState(int state) {
        // A repeated state changes nothing. States 0, 1 and 2 all reset the text to the loading
        // string and show it. Only state 1 hides the progress bar.
        if (loadState != state) {
            loadState = state;
            hintText.setText(R.string.news_loading);
            if (state == 1) {
                progressBar.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                progressBar.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
            } else if (state == 0) {
                hintText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showHint(int hintId) {
        // State 4 is not one of setLoadState's branches, so any later setLoadState call with 0, 1
        // or 2 counts as a change and restores the loading text.
        loadState = 4;
        progressBar.setVisibility(View.GONE);
        hintText.setText(hintId);
    }

    public void applyTextTheme() {
        hintText.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color3));
    }

    @Override
    public int getFooterHeight() {
        return currentHeight == -1 ? container.getHeight() : currentHeight;
    }

    @Override
    public int getTriggerHeight() {
        return triggerHeight;
    }

    @Override
    public void setFooterHeight(int height) {
        // Negative heights and unchanged heights are ignored. For example, if 40 dp is 120 px, a
        // request of 150 is clamped to 120 and gives state 2, while 80 gives state 1.
        if (currentHeight != height && height >= 0) {
            if (height > maxHeight) {
                height = maxHeight;
            }

            // The container's own layout params are changed and set back so that the new height
            // takes effect.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)container.getLayoutParams();
            params.height = height;
            container.setLayoutParams(params);
            currentHeight = height;

            if (height < getTriggerHeight()) {
                setLoadState(1);
            } else {
                setLoadState(2);
            }
        }
    }

    @Override
    public void onLoadComplete(int count) {
        // Positive counts leave the footer as it is. A negative count means failure, and zero
        // means nothing new.
        if (count < 0) {
            showHint(R.string.invalidate_network);
        } else if (count == 0) {
            showHint(R.string.no_latest_news);
        }
    }
}
