/*
 * Vertical list of related-news items under a title row. loadRelatedNews sends the request with a
 * RelatedNewsCallback; showNewsArray parses the returned array and, if it is non-empty, posts a
 * RelatedNewsRefresher to the UI thread. addNewsViews builds one text or image item per News, tags
 * each with its News and position, and routes clicks to the listener from setOnItemClickListener.
 * refresh keeps the list hidden on its first call and shows it and notifies the ListChangeListener
 * on later calls.
 */
package com.news.matrix.newsdetail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.ContentRegistry;
import io.topstory.news.util.FontStyle;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.NewsImageItemView;
import io.topstory.news.view.NewsItemView;
import io.topstory.news.view.NewsTextItemView;

import java.util.List;

import org.json.JSONArray;

public class NewsDetailRelatedNewsView extends LinearLayout {

    private TextView titleView;

    private ListChangeListener callback;

    /**
     * False until the first refresh call.
     */
    private boolean shown;

    /**
     * Must be set before addNewsViews, since each item gets the listener that is current when it
     * is created.
     */
    private OnClickListener clickListener;

    public NewsDetailRelatedNewsView(Context context) {
        this(context, null);
    }

    public NewsDetailRelatedNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.news_detail_related_news_view, this);

        setOrientation(VERTICAL);

        titleView = (TextView) findViewById(R.id.related_text);

        if (this.getContext().getResources().getBoolean(R.bool.related_textview_bold_font)) {
            NewsUtil.applyFont(this.getContext(), titleView, FontStyle.ROBOTO_MEDIUM);
            titleView.setTypeface(titleView.getTypeface(), 1);
        }
    }

    public void loadRelatedNews(long newsId, int position) {
        System.currentTimeMillis();
        // The position goes back through the callback rather than into the request.
        NewsRequestWrapper.getInstance().requestRelatedNews(newsId, 4,
                new RelatedNewsCallback(this, position));
    }

    void showNewsArray(JSONArray jsonArray, int indexForTap) {
        List<News> newList = News.parseCompactList(jsonArray);
        // A null or empty parse result posts nothing, so the view keeps its current children and
        // visibility.
        if (newList == null || newList.size() == 0) {
            return;
        }
        // Views may only be added on the UI thread, so the list is handed to RelatedNewsRefresher
        // through UIUtil.runOnUiThread.
        UIUtil.runOnUiThread(new RelatedNewsRefresher(this, newList, indexForTap));
    }

    void addNewsViews(List<News> list, int indexForTap) {
        int i = 0;
        for (News news : list) {
            NewsItemView v;
            // Items without a first image use the text layout; all others use the image layout.
            if (TextUtils.isEmpty(news.getFirstImage())) {
                v = new NewsTextItemView(getContext());
            } else {
                v = new NewsImageItemView(getContext());
            }
            // The image cache is chosen by indexForTap, which can be Integer.MIN_VALUE when the
            // header has no tab.
            v.bindNews(news, ContentRegistry.getInstance().getImageCache(indexForTap));

            // the first item also shows the install banner
            View banner = v.findViewById(R.id.banner);
            if (i == 0 && !NewsUtil.isInstallPackageChecked(getContext())) {
                banner.setVisibility(VISIBLE);
                AnalyticsTracker.trackAd("show", "related_news");
            } else {
                banner.setVisibility(GONE);
            }

            if (i == 0) {
                v.findViewById(R.id.news_end_line).setVisibility(View.GONE);
            }

            // The plain tag holds the News and tag_item_position holds the index; the header's
            // onClick reads both.
            v.setTag(news);
            v.setTag(R.id.tag_item_position, i);
            v.setOnClickListener(clickListener);
            addView(v);
            i++;
        }
        // This refresh counts as one of the calls described on refresh, so the list shows here
        // only if refresh already ran once.
        refresh();
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.news_common_background_color6));
        titleView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.common_87_100_black));
        titleView.setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.news_detail_related_news_title_bg));
        Drawable drawable = NightModeUtils.getDrawable2(getContext(), R.drawable.ic_related_news);
        int dimension = getResources().getDimensionPixelSize(R.dimen.related_news_category_icon_size);
        // The bounds are needed because setCompoundDrawables does not size the drawable itself.
        drawable.setBounds(0, 0, dimension, dimension);
        if (LayoutDirection.isContextRtl(getContext())) {
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Becomes visible on the second call only; the first call just marks the view as ready.
     */
    public void refresh() {
        // Example: if addNewsViews makes the first call, it only sets shown; a second call sets
        // VISIBLE and calls onDataReset, so callback must be set by then.
        if (shown) {
            setVisibility(View.VISIBLE);
            callback.onDataReset();
        } else {
            shown = true;
        }
    }

    public void setCallback(ListChangeListener callback) {
        this.callback = callback;
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }
}
