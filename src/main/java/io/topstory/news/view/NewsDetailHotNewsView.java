/*
 * Hot-news section of a news detail page. It inflates its layout vertically and bolds the heading
 * only when the resource flag asks for it. It becomes visible only on the second reveal() call,
 * which also asks the list listener to reset its data.
 */
package io.topstory.news.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.news.matrix.newsdetail.view.ListChangeListener;
import com.news.matrix.sport.R;
import io.topstory.news.util.NewsUtil;

public class NewsDetailHotNewsView extends LinearLayout {
    private TextView hotNewsText;
    private TextView readMoreText;
    private View readMoreContainer;
    private View.OnClickListener clickListener;
    private ListChangeListener hotNewsListener;

    private boolean ready;

    public NewsDetailHotNewsView(Context context) {
        this(context, null);
    }

    public NewsDetailHotNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.news_detail_hot_news_view, this);
        setOrientation(LinearLayout.VERTICAL);
        hotNewsText = (TextView)findViewById(R.id.hot_news_text);
        readMoreText = (TextView)findViewById(R.id.read_more_in_hot);
        readMoreContainer = findViewById(R.id.read_more_in_hot_container);

        if (getContext().getResources().getBoolean(R.bool.related_textview_bold_font)) {
            hotNewsText.setTypeface(hotNewsText.getTypeface(), Typeface.BOLD);
            // The default font helper runs only in the bold case, after the bold face is set.
            NewsUtil.applyDefaultFont(getContext(), hotNewsText);
        }

    }

    /**
     * The first call only marks the view ready. Every later call notifies the listener and shows
     * the view, so setHotNewsListener must be called before the second reveal or the call throws a
     * NullPointerException.
     */
    public void reveal() {
        if (ready) {
            hotNewsListener.onDataReset();
            setVisibility(View.VISIBLE);
        } else {
            ready = true;
        }
    }

    public void setHotNewsListener(ListChangeListener listener) {
        this.hotNewsListener = listener;
    }

    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
        // The listener is attached only to the read-more container and is also kept in
        // clickListener.
        readMoreContainer.setOnClickListener(listener);
    }
}
