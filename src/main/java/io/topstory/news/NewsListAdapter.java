/*
 * Shows a channel's news in a list view, picking one item view class per news display type and
 * binding each item with the channel's image cache. Data enters through replaceNews and
 * appendNews, which drop adverts, refresh hints and source-info items and remember the last raw
 * item's id. loadMore passes that id to ContentRegistry to fetch the next page for the listener.
 * The row count is cached and refreshed only in notifyDataSetChanged, so that call must follow any
 * change to the list. An empty list still reports placeholder rows.
 */
package io.topstory.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lorsania.util.DisplayManager;
import com.news.matrix.advert.AdvertNews;

import io.topstory.news.common.data.NewsDataType;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDisplayType;
import io.topstory.news.data.Tab;
import io.topstory.news.util.ContentRegistry;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.AdvertNewsView;
import io.topstory.news.view.BigThumbNewsItemView;
import io.topstory.news.view.MultiImageNewsView;
import io.topstory.news.view.NewsItemView2;
import io.topstory.news.view.PictureNewsView;
import io.topstory.news.view.TextOnlyNewsItemView;
import io.topstory.news.view.TopicNewsItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter for the cards.
 */
public class NewsListAdapter extends BaseAdapter {

    /**
     * getItemViewType returns a display value's index in this array, for example MULTI gives 2;
     * the array length is the view type count.
     */
    private static final int[] viewTypes = {
            NewsDisplayType.NONE.getValue(),
            NewsDisplayType.SINGLE.getValue(),
            NewsDisplayType.MULTI.getValue(),
            NewsDisplayType.BIG.getValue(),
            NewsDisplayType.ATLAS.getValue(),
    };

    /**
     * -1 until the first append; afterwards it is the id of the last item of the latest batch,
     * even when that item was filtered out.
     */
    private long lastNewsId = -1;
    private List<News> newsList;

    private Tab channel;
    private Context context;
    private NewsListListener listener;
    private boolean loading;
    private int cachedCount;

    @Override
    public Object getItem(int i) {
        return getNews(i);
    }

    /**
     * The list starts empty, not null, so the first load-more can run; its news come from the
     * channel's list on the home screen.
     */
    public NewsListAdapter(Context context, Tab channel) {
        this.context = context;
        this.channel = channel;
        this.newsList = new ArrayList<>();
    }

    public boolean replaceNews(List<News> data) {
        // Starts a fresh list, then filters the data in; returns whether any displayable news
        // remained.
        newsList = new ArrayList<>();
        appendNews(data);

        return newsList.size() != 0;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public int getChannelId() {
        return channel == null ? 0 : channel.id;
    }

    @Override
    public synchronized int getCount() {
        if (newsList == null || newsList.size() == 0) {
            // An empty list still reports one row in portrait and two in landscape, as
            // placeholders; for those rows getNews returns null, getItemId returns 0 and
            // getItemViewType returns -1.
            return DisplayManager.isLandscape(context) ? 2 : 1;
        } else {
            // The size is cached only while the cache is zero or less, so items appended later are
            // not counted until notifyDataSetChanged refreshes it.
            if (cachedCount <= 0) {
                cachedCount = newsList.size();
            }
            return cachedCount;
        }
    }

    public synchronized News getNews(int newsIndex) {
        if (newsList == null || newsList.size() == 0) {
            return null;
        }

        return newsList.get(newsIndex);
    }

    @Override
    public long getItemId(int newsIndex) {
        if (newsList == null || newsList.size() == 0) {
            return 0;
        }

        News news = getNews(newsIndex);
        return news.getId();
    }

    /**
     * Refreshes the cached item count before notifying the observers.
     */
    @Override
    public void notifyDataSetChanged() {
        if (newsList != null) {
            cachedCount = newsList.size();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.length;
    }

    @Override
    public int getItemViewType(int index) {
        return (newsList == null || newsList.size() == 0) ? -1 : NewsUtil.indexOfInt(viewTypes, getViewType(index));
    }

    @Override
    public View getView(int newsIndex, View convertView, ViewGroup viewGroup) {
        View newsItemView;
        int viewType = getViewType(newsIndex);
        boolean isLandscape = DisplayManager.isLandscape(context);

        // SINGLE items always use AdvertNewsView, and so does any type of zero or more in
        // landscape for a normal channel or no channel. updateLayout gets the orientation and
        // whether the item is text-only; the other branches reuse convertView only when it is
        // already the right class.
        if (viewType == NewsDisplayType.SINGLE.getValue() || useFullWidthItem(isLandscape, viewType)) {
            newsItemView = convertView instanceof AdvertNewsView ? convertView : new AdvertNewsView(context);
            AdvertNewsView view = (AdvertNewsView) newsItemView;
            view.updateLayout(isLandscape, viewType == NewsDisplayType.NONE.getValue());
        } else if (viewType == NewsDisplayType.NONE.getValue()) {
            newsItemView = convertView instanceof TextOnlyNewsItemView ? convertView : new TextOnlyNewsItemView(context);
        } else if (viewType == NewsDisplayType.MULTI.getValue()) {
            newsItemView = convertView instanceof MultiImageNewsView ? convertView : new MultiImageNewsView(context);
        } else if (viewType == NewsDisplayType.ATLAS.getValue()) {
            newsItemView = convertView instanceof PictureNewsView ? convertView : new PictureNewsView(context);
        } else if (viewType == NewsDisplayType.BIG.getValue()) {
            newsItemView = convertView instanceof BigThumbNewsItemView ? convertView : new BigThumbNewsItemView(context);
        } else if (viewType == NewsDisplayType.TOPIC.getValue()) {
            newsItemView = convertView instanceof TopicNewsItemView ? convertView : new TopicNewsItemView(context, 1);
        } else {
            // An unrecognised type gets a 1 by 1 pixel view, returned without binding.
            newsItemView = new View(context);
            newsItemView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
            return newsItemView;
        }

        // Every view class above is bound through NewsItemView2, with the image cache for this
        // channel's id.
        News news = getNews(newsIndex);

        ((NewsItemView2) newsItemView).bindNews(news, ContentRegistry.getInstance().getImageCache(getChannelId()));

        return newsItemView;
    }

    private boolean useFullWidthItem(boolean isLandscape, int viewType) {
        // A missing channel is treated like a normal channel.
        return isLandscape && viewType >= 0 &&
                (channel == null || channel.type == NewsDataType.NORMAL.getValue());
    }

    private int getViewType(int index) {
        // For placeholder rows getNews returns null, which is then passed to typeOf.
        return NewsDisplayType.typeOf(getNews(index)).getValue();
    }

    public void loadMore() {
        // Requests the news after lastNewsId for this channel; results go to the listener set
        // through setListener.
        if (newsList != null && !loading) {
            loading = true;
            ContentRegistry.getInstance().loadNews(getChannelId(), lastNewsId, listener);
            loading = false;
        }
    }

    public void appendNews(List<News> items) {
        // Filtering is per item, but lastNewsId comes from the last raw item, so paging continues
        // past hidden items.
        for (News news : items) {
            if (isDisplayable(news)) {
                newsList.add(news);
            }
        }
        lastNewsId = items.get(items.size() - 1).getId();
    }

    private boolean isDisplayable(News news) {
        return !AdvertNews.isAdvert(news) && !NewsDisplayType.isRefreshHint(news) && !news.isSourceInfo();
    }

    public void setListener(NewsListListener listener) {
        this.listener = listener;
    }
}
