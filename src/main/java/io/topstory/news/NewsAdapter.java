/*
 * Holds one tab's news list and builds a row view for each item, while also starting refreshes and
 * loads of older items. Both kinds of request run through NewsLoadTask, whose results come back
 * into prependNews, appendNews, or a wholesale list swap for ranking tabs. Both merge methods
 * replace items whose id is already known, may place one advert, and widen the minNewsId/maxNewsId
 * range that the next request starts from. List views read the cached count, so new rows only show
 * after notifyDataSetChanged. getNewsJson and loadNewsAfter serve the items after a known id from
 * the same list, requesting more when too few remain.
 */
package io.topstory.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsania.util.DebugAssert;
import com.lorsania.util.DisplayManager;
import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;
import com.news.matrix.advert.AdvertManager;
import com.news.matrix.advert.AdvertNews;
import com.news.matrix.advert.AdvertView;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.common.data.NewsDataType;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDisplayType;
import io.topstory.news.data.RefreshMode;
import io.topstory.news.data.Tab;
import io.topstory.news.ranking.NewsListRankingHelper;
import io.topstory.news.ranking.RankingNewsItemView;
import io.topstory.news.resources.AppResources;
import io.topstory.news.session.NewsSession;
import io.topstory.news.util.JsonResponses;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.AdvertNewsView;
import io.topstory.news.view.BigThumbNewsItemView;
import io.topstory.news.view.BigVideoNewsItemView;
import io.topstory.news.view.MultiImageNewsView;
import io.topstory.news.view.NewsItemView2;
import io.topstory.news.view.PictureNewsView;
import io.topstory.news.view.RefreshHintView;
import io.topstory.news.view.SourceGroupNewsView;
import io.topstory.news.view.TextOnlyNewsItemView;
import io.topstory.news.view.TopicNewsItemView;
import io.topstory.news.view.VideoNewsItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Display types that get their own recycled row layout. getItemViewType returns an index into
     * this array, so reordering it changes the type ids the list view sees.
     */
    private static final int[] VIEW_TYPES = new int[] {
            NewsDisplayType.NONE.getValue(),
            NewsDisplayType.ATLAS.getValue(),
            NewsDisplayType.BIG.getValue(),
            NewsDisplayType.MULTI.getValue(),
            NewsDisplayType.SINGLE.getValue(),
            NewsDisplayType.FUNNY.getValue(),
            NewsDisplayType.ATLAS_CARD.getValue(),
            NewsDisplayType.GROUP.getValue(),
            NewsDisplayType.TOPIC.getValue(),
            NewsDisplayType.VIDEO.getValue(),
            NewsDisplayType.VIDEO_BIG.getValue()
    };

    private Context context;
    /**
     * Row count given to the list view. It is refreshed from newsList only by the two notify
     * methods, or when it is not positive, so merges stay hidden until a notify.
     */
    private int count;
    /**
     * Package-visible because NewsLoadTask swaps it for ranking tabs and DelayedSubListLoader
     * slices it.
     */
    List<News> newsList = new ArrayList<>();
    Tab channel;
    NewsSession tabHost;
    /**
     * In-flight refresh and load-more tasks. NewsLoadTask clears its own slot when a result
     * arrives, and a slot whose elapsed time is under 3000 blocks a new request of that kind.
     */
    NewsLoadTask refreshTask;
    NewsLoadTask loadMoreTask;
    NewsListCallback listener;

    private List<News> changedNews = new ArrayList<>();
    /**
     * Ids of each item added through addNews, used to spot duplicates. Skipped funny items and
     * ranking swaps never enter it.
     */
    private Set<Long> newsIds = new HashSet<>();
    /**
     * True until the first prepend. That prepend counts as a full first page: it gets no refresh
     * hint and uses the first-position advert rule.
     */
    boolean firstLoad = true;
    /**
     * Lowest and highest ids seen in merged pages, excluding adverts, hints and source info. Older
     * loads start from the minimum and refreshes from the maximum; 0 means not yet known.
     */
    long minNewsId = 0;
    long maxNewsId = 0;
    /**
     * Counts prepends after the first. Together with the ad refresh rate it decides which
     * refreshes get an advert.
     */
    private int pageIndex = 0;
    /**
     * Counts appendNews calls. It is used in the same way as pageIndex for older pages.
     */
    private int loadMoreCount = 0;
    private DislikeNewsManager dislikePopup;
    /**
     * Advert views keyed by advert id plus orientation. An advert that scrolls back into view
     * reuses its bound view instead of the recycled one.
     */
    private HashMap<String, AdvertView> advertViews = new HashMap<>();
    private NewsImageLoadListener viewCache = new NewsImageLoadListener();
    private boolean refreshHintShown;
    private boolean dislikeEnabled = false;
    private boolean showTimeStamp;

    /**
     * Read lazily from resources; 0 means the value has not been read yet.
     */
    private int adRefreshRate = 0;
    private int adFirstPosition = 0;

    public NewsAdapter(NewsSession tabHost, Tab channel) {
        this.context = tabHost.getContext();
        this.tabHost = tabHost;
        this.channel = channel;
        // Funny channels and ranking tabs never show the dislike control; other tabs follow the
        // resource flag.
        this.dislikeEnabled = this.channel.type != NewsDataType.FUNNY.getValue() ? context.getResources().getBoolean(AppResources.bool.enable_dislike_news)
                && !NewsListRankingHelper.isRankingNews(this.channel) : false;
        // Only the channel with id 0 shows fetch timestamps, and it also switches on the tab
        // host's cache.
        this.showTimeStamp = this.channel != null && this.channel.id == 0;
        this.tabHost.setCacheEnabled(showTimeStamp);
    }

    public List<News> getNewsList() {
        return this.newsList;
    }

    public void updateNews(List<News> newList) {
        if (newList != null && !newList.isEmpty()) {
            // -1 lets the following prepend end with pageIndex 0 whether or not it is the first
            // load. For a non-first load, 0 % rate is 0, so an advert goes at position 4 when at
            // least 4 new items arrive.
            pageIndex = -1;
            if (NewsListRankingHelper.isRankingNews(this.channel)) {
                // Ranking tabs take the server list as it is, bypassing duplicate checks, adverts
                // and the id range.
                this.newsList = newList;
            } else {
                prependNews(newList);
            }
        }
        // Called even when nothing arrived, so the cached count is resynced.
        notifyDataSetChanged();
    }

    public long getLastRefreshTime() {
        return this.tabHost.getLastUpdateTime();
    }

    public void updateTabCursor(long cursor) {
        this.tabHost.setLastUpdateTime(cursor);
    }

    public void notifyTabRefresh() {
        this.tabHost.clearRecords();
    }

    private int getAdRefreshRate() {
        // Re-reads the resource while the cached value is not positive.
        if (adRefreshRate <= 0) {
            adRefreshRate = context.getResources().getInteger(AppResources.integer.list_ad_refresh_rate);
        }
        Log.d("NewsAdapter", "rate mode of ad = %d", adRefreshRate);
        return adRefreshRate;
    }

    private int getAdFirstPosition() {
        if (adFirstPosition <= 0) {
            adFirstPosition = context.getResources().getInteger(AppResources.integer.list_ad_first_position);
        }
        Log.d("NewsAdapter", "list ad first position = %d", adFirstPosition);
        return adFirstPosition;
    }

    synchronized void prependNews(List<News> newList) {
        if (newList == null || newList.isEmpty()) return;

        // Captured before clearing, so only the very first prepend is treated as a full page.
        boolean showAll = firstLoad;
        firstLoad = false;

        int adCount = 0;
        int newsSize = newList.size();
        // Walking backwards and inserting each item at 0 leaves the new items at the top in the
        // server's order.
        for (int i = newList.size() - 1; i >= 0; i--) {
            News news = newList.get(i);
            if (newsIds.contains(news.getId())) {
                News oldNews = findNewsById(news.getId());
                // A known id found in the list is moved to the top with the new copy and still
                // counts in newsSize. A known id no longer in the list is dropped from newsSize.
                if (oldNews != null){
                    newsList.remove(oldNews);
                    newsList.add(0, news);
                } else {
                    newsSize--;
                }
                Log.e("NewsAdapter","Duplicate News received %s", news.getId());
            }else{
                addNews(news, 0);
                // adCount counts new items actually placed. newsSize ends as the number of items
                // now occupying the top block.
                if (shouldSkipNews(news)) newsSize--; else adCount++;
            }
        }

        // Together with the -1 reset in updateNews: the first load leaves pageIndex at 0 via the
        // second check, and later loads advance it by one each.
        if (!showAll) pageIndex++;
        if (pageIndex == -1) {
            pageIndex = 0;
        }
        maybeInsertAdvert(adCount, pageIndex, showAll, true);

        // Runs after the advert insertion because the hint position is shifted by any advert
        // already inside the new block.
        insertRefreshHint(showAll, newsSize);
        // Uses the raw server list, so ids of skipped funny items still move the range.
        updateIdRange(newList);
    }

    private void maybeInsertAdvert(int adSize, int addIndex, boolean showAll, boolean isPrepend) {
        // Ranking tabs never get adverts, and AdvertManager can veto adverts for this channel.
        if(!NewsListRankingHelper.isRankingNews(this.channel) && AdvertManager.getInstance().shouldShow(context, channel)) {
            int pos = -1;
            if (showAll) {
                // First page: the advert goes at the configured first position when at least that
                // many items arrived. Later pages: it goes at the block's fifth slot when at least
                // 4 arrived and the page counter is a multiple of the refresh rate. With rate 3,
                // that is counter values 0, 3, 6 and so on.
                pos = adSize >= getAdFirstPosition() && addIndex >= 0 ? getAdFirstPosition() : -1;
            } else {
                pos =  adSize >= 4 && addIndex % getAdRefreshRate() == 0 ? 4 : -1;
            }
            if (pos != -1) {
                // For appends, pos is made relative to the end block. For example, 10 new items
                // bringing the list to 30 give 4 + 30 - 10 = 24.
                insertAdvertAt(isPrepend ? pos : pos + newsList.size() - adSize);
            }
        }
    }

    private void insertRefreshHint(boolean showAll, int newsSize) {
        // No hint on large screens, in landscape, on the first load, or when fewer than 5 items
        // were prepended.
        if (NewsUtil.isLargeScreen(context) || showAll || newsSize < 5 || DisplayManager.isLandscape(context)) {
            return;
        }

        // An earlier hint below the new block is taken out and reused, so at most one hint is
        // moved per refresh.
        News hint = removeRefreshHint(newsSize);
        // The hint goes right after the new block. Adverts inside that block push it down.
        int pos = newsSize + countAdvertsBefore(newsSize);
        if (hint == null) {
            hint = new News(0, NewsUtil.getLocaleTag());
            hint.setType(NewsDisplayType.REFRESH_HINT.getValue());
        }

        refreshHintShown = true;
        newsList.add(pos, hint);
    }

    private News removeRefreshHint(int startIndex) {
        int i = startIndex;
        while (i < newsList.size()) {
            News oldNews = newsList.get(i);
            if (NewsDisplayType.isRefreshHint(oldNews)) {
                return newsList.remove(i);
            }
            i++;
        }

        return null;
    }

    // Counts adverts among the first size items, widening the range by each advert found.
    private int countAdvertsBefore(int size) {
        // Example: size 6 with an advert at index 4 gives 1 and extends the range to 7. Index 6
        // holds no advert, so the loop stops with 1. The loop repeats because each advert found
        // pushes the block end past one more item.
        int adCount = 0;
        int start = 0;
        while (true) {
            int end = Math.min(newsList.size(), size);
            int newAdCount = 0;
            for (int i = start; i < end; i++) {
                newAdCount = newsList.get(i) instanceof AdvertNews ? newAdCount + 1 : newAdCount;
            }

            if (newAdCount > 0) {
                adCount += newAdCount;
                start = size;
                size += newAdCount;
            } else {
                break;
            }
        }

        return adCount;
    }

    private void insertAdvertAt(int index) {
        // List.add accepts index == size as an append. Larger indexes are ignored rather than
        // thrown on.
        if (index <= newsList.size()) {
            AdvertNews adNews = AdvertManager.getInstance().nextAdvert(context);
            // AdvertManager may have no advert ready, in which case nothing is inserted.
            if (adNews != null) {
                newsList.add(index, adNews);
            }
        }
    }

    synchronized void appendNews(List<News> newList) {
        if (newList == null || newList.isEmpty()) return;

        int adCount = 0;
        for (News news : newList) {
            if (newsIds.contains(news.getId())) {
                News oldNews = findNewsById(news.getId());
                if (oldNews != null){
                    newsList.remove(oldNews);
                    // A known id still in the list is moved to the end with the new copy. One no
                    // longer present is only logged.
                    newsList.add(news);
                }
                Log.e("NewsAdapter","Duplicate News received %s", news.getId());
            }else{
                // Counted before addNews, using the same skip test, so adCount matches the new
                // items placed at the end.
                if (!shouldSkipNews(news)) adCount++;
                addNews(news, -1);
            }
        }

        // Every load-more call advances the counter, even one that adds nothing new. For example,
        // with rate 2 the 2nd, 4th, and later even loads are candidates for an advert.
        ++loadMoreCount;
        maybeInsertAdvert(adCount, loadMoreCount, false, false);
        updateIdRange(newList);
    }

    /**
     * position -1 appends; any other value inserts there. Skipped items are neither listed nor
     * recorded in newsIds.
     */
    private void addNews(News news, int position) {
        if (shouldSkipNews(news)) {
            return;
        }

        newsIds.add(news.getId());
        if (position == -1) {
            newsList.add(news);
        } else {
            newsList.add(position, news);
        }
    }

    private boolean shouldSkipNews(News news) {
        // Only funny channels filter: they keep funny-type items that have a non-empty
        // description.
        if (channel.type == NewsDataType.FUNNY.getValue()) {
            if (news.getType() != io.topstory.news.data.NewsType.FUNNY.getValue()) {
                return true;
            }

            return TextUtils.isEmpty(news.getFunnyDesc());
        }

        return false;
    }

    private void updateIdRange(List<News> newList) {
        Pair<Long, Long> idRange = computeIdRange(newList);
        // maxNewsId only grows. minNewsId only shrinks, or takes the first value seen while it is
        // still unset (not positive).
        maxNewsId = idRange.second > maxNewsId ? idRange.second : maxNewsId;
        minNewsId = (idRange.first < minNewsId || minNewsId <= 0) ? idRange.first : minNewsId;
    }

    public synchronized News findNewsById(long id) {
        Iterator<News> iterator = newsList.iterator();
        while (iterator.hasNext()) {
            News news = iterator.next();
            if (news.getId() == id) {
                return news;
            }
        }
        return null;
    }

    private Pair<Long, Long> computeIdRange(List<News> newList) {
        // The MAX_VALUE and -1 starting values mean a page holding only adverts, hints or source
        // info leaves maxNewsId unchanged.
        long minId = Long.MAX_VALUE;
        long maxId = -1;
        for (News news : newList) {
            // A source group carries its first story's id, which is no place in this tab's feed.
            if (AdvertNews.isAdvert(news) || NewsDisplayType.isRefreshHint(news) || news.isSourceInfo()) {
                continue;
            }

            minId = Math.min(minId, news.getId());
            maxId = Math.max(maxId, news.getId());
        }
        return new Pair<>(minId, maxId);
    }

    @Override
    public void notifyDataSetChanged() {
        // Resyncs the cached count before the list view asks for it.
        count = newsList.size();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        count = newsList.size();
        super.notifyDataSetInvalidated();
    }

    @Override
    public synchronized int getCount() {
        // A count of 0 is re-read every time, so an empty adapter picks up items even without a
        // notify.
        if (count <= 0) {
            count = newsList.size();
        }
        return count;
    }

    public synchronized News getNews(int position) {
        News news = newsList.get(position);
        DebugAssert.assertNotNull(news);
        return news;
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    @Override
    public long getItemId(int position) {
        return getNews(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        // Eleven layouts, one per VIEW_TYPES entry.
        return VIEW_TYPES.length;
    }

    @Override
    public int getItemViewType(int position) {
        // The channel's own display type wins over each item's type, so every row in a typed
        // channel shares one recycled layout.
        return NewsUtil.indexOfInt(VIEW_TYPES, getDisplayType(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        boolean isLandscape = DisplayManager.isLandscape(context);
        News news = getNews(position);
        View rv;
        // Adverts bypass convertView. Each advert keeps its own view per orientation, so binding
        // happens once and later passes only re-apply the theme.
        if (news instanceof AdvertNews && AdvertNews.isAdvert(news)) {
            String cacheKey = String.valueOf(news.getId());
            cacheKey = isLandscape ? cacheKey + "land": cacheKey;
            AdvertView adView = advertViews.get(cacheKey);
            rv = adView;
            if (adView == null) {
                adView = new AdvertView(context);
                rv = adView;
                adView.bind((AdvertNews) news, isLandscape);
            } else {
                adView.applyTheme();
            }
            adView.onShow();
            if (dislikeEnabled) {
                // The row position goes to the view, which is how onClick later learns which item
                // was disliked.
                adView.setDislikeListener(position, this);
            }
            advertViews.put(cacheKey, adView);
        } else if (NewsDisplayType.isRefreshHint(news)) {
            // Refresh hints recycle any RefreshHintView and need no binding.
            rv = !(view instanceof RefreshHintView) ? new RefreshHintView(context) : view;
            ((RefreshHintView) rv).applyTheme();
            if (refreshHintShown) {
                refreshHintShown = false;
            }
        } else {
            int viewType = getDisplayType(news);
            NewsItemView2 nivView;
            // SINGLE rows, and landscape rows in normal or source channels, use one of the two
            // wide layouts. Video types get the video row; everything else gets AdvertNewsView.
            if (viewType == NewsDisplayType.SINGLE.getValue() || isLandscapeLayout(isLandscape, viewType)) {
                if (viewType == NewsDisplayType.VIDEO.getValue() || viewType == NewsDisplayType.VIDEO_BIG.getValue()) {
                    if (!(view instanceof VideoNewsItemView)) {
                        rv = new VideoNewsItemView(context);
                    } else {
                        rv = view;
                    }
                    ((VideoNewsItemView) rv).applyLandscapeMargins(isLandscape, viewType == NewsDisplayType.NONE.getValue());
                } else {
                    rv = !(view instanceof AdvertNewsView) ? new AdvertNewsView(context) : view;
                    ((AdvertNewsView) rv).updateLayout(isLandscape, viewType == NewsDisplayType.NONE.getValue());
                }
                nivView = (NewsItemView2) rv;
                nivView.bind(news, viewCache);
                nivView.setDislikeVisible(dislikeEnabled && !news.isTopicInfo(), position, this);
                bindTimeStamp(news, nivView);
            } else {
                if (viewType == NewsDisplayType.NONE.getValue()) {
                    rv = !(view instanceof TextOnlyNewsItemView) ? new TextOnlyNewsItemView(context) : view;
                } else if (viewType == NewsDisplayType.MULTI.getValue()) {
                    rv = !(view instanceof MultiImageNewsView) ? new MultiImageNewsView(context) : view;
                } else if (viewType == NewsDisplayType.ATLAS.getValue() || viewType == NewsDisplayType.ATLAS_CARD.getValue()) {
                    // Atlas rows bind through bindNews with the orientation and return early,
                    // skipping the shared bind below.
                    rv = !(view instanceof PictureNewsView) ? new PictureNewsView(context) : (PictureNewsView) view;
                    ((PictureNewsView)rv).bindNews(news, viewCache, isLandscape);
                    ((PictureNewsView)rv).setDislikeVisible(dislikeEnabled, position, this);
                    bindTimeStamp(news, (PictureNewsView)rv);
                    return rv;
                } else if (viewType == NewsDisplayType.BIG.getValue()) {
                    rv = !(view instanceof BigThumbNewsItemView) ? new BigThumbNewsItemView(context) : view;
                } else if (viewType == NewsDisplayType.FUNNY.getValue()) {
                    rv = !(view instanceof FunnyNewsItemView) ? new FunnyNewsItemView(context) : view;
                } else if (viewType == NewsDisplayType.GROUP.getValue()) {
                    rv = !(view instanceof SourceGroupNewsView) ? new SourceGroupNewsView(context) : view;
                } else if (viewType == NewsDisplayType.TOPIC.getValue()) {
                    rv = !(view instanceof TopicNewsItemView) ? new TopicNewsItemView(context, 1) : view;
                } else if (viewType == NewsDisplayType.VIDEO.getValue()) {
                    rv = !(view instanceof VideoNewsItemView) ? new VideoNewsItemView(context) : view;
                } else if (viewType == NewsDisplayType.VIDEO_BIG.getValue()) {
                    rv = !(view instanceof BigVideoNewsItemView) ? new BigVideoNewsItemView(context) : view;
                } else if (viewType == NewsDisplayType.RANKING.getValue()) {
                    // Ranking rows set their layout only when a view is created; a recycled one
                    // keeps the layout it already has.
                    if (!(view instanceof RankingNewsItemView)) {
                        rv = new RankingNewsItemView(context);
                        ((RankingNewsItemView)rv).updateLayout(isLandscape, news.getReadState() == NewsDisplayType.NONE.getValue());
                    } else {
                        rv = view;
                    }
                } else {
                    // Unexpected display types fall back to convertView as it is.
                    DebugAssert.assertTrue(false);
                    rv = view;
                }

                nivView = (NewsItemView2) rv;
                nivView.bind(news, viewCache);
                nivView.setDislikeVisible(dislikeEnabled && !news.isTopicInfo(), position, this);
                bindTimeStamp(news, nivView);
            }
        }
        return rv;
    }

    private void bindTimeStamp(News news, NewsItemView2 item) {
        if (showTimeStamp) {
            // A fetch time earlier than the publish date is replaced by 0 rather than shown.
            if (news.getTimestamp() >= news.getPubDate()) {
                item.setTimeStamp(news.getTimestamp());
            } else {
                Log.d("NewsAdapter",
                        "FetchTime before than PubDate, so not show time stamp. FetchTime:%d, PubDate:%d",
                        news.getTimestamp(), news.getPubDate());
                item.setTimeStamp(0);
            }
        }
    }

    private boolean isLandscapeLayout(boolean isLandscape, int displayType) {
        // Negative display types never use the landscape layout, and only normal,
        // source-subscription and source-keyword channels do.
        return isLandscape && (displayType >= 0) && (channel.type == NewsDataType.NORMAL.getValue()
                || channel.type == NewsDataType.SOURCE_SUBSCRIPTION.getValue()
                || channel.type == NewsDataType.SOURCE_KEYWORD.getValue());
    }

    private int getDisplayType(int position) {
        // Shared with getDisplayType(News). Only when the channel maps to UNKNOW does each item's
        // own type decide.
        int displayType = NewsDisplayType.fromValue(channel.type).getValue();
        if (displayType == NewsDisplayType.UNKNOW.getValue()) {
            displayType = NewsDisplayType.typeOf(getNews(position)).getValue();
        }

        return displayType;
    }

    private int getDisplayType(News news) {
        int displayType = NewsDisplayType.fromValue(channel.type).getValue();
        if (displayType == NewsDisplayType.UNKNOW.getValue()) {
            displayType = NewsDisplayType.typeOf(news).getValue();
        }

        return displayType;
    }

    public NewsImageLoadListener getViewCache() {
        return viewCache;
    }

    public void setListener(NewsListCallback listener) {
        this.listener = listener;
    }

    void diffNews(List<News> oldNews, List<News> newNews) {
        // Compares position by position and collects the new items whose id differs. For example,
        // old ids 1, 2, 3 and new ids 1, 5, 3 give the item with id 5. Lists of different lengths
        // give an empty result.
        List<News> list = new ArrayList<>();
        if (oldNews.size() != newNews.size()) {
           changedNews = list;
        } else {
            int size = newNews.size();
            for (int i = 0; i < size; i++) {
                if (oldNews.get(i).getId() != newNews.get(i).getId()) {
                    list.add(newNews.get(i));
                }
            }

            changedNews = list;
        }
    }

    public List<News> getChangedNews() {
        return changedNews;
    }

    public Context getContext() {
        return context;
    }

    public void refreshIfNeeded(int trigger) {
        if (shouldRefresh(trigger)) {
            refreshNews(trigger);
        }
    }

    public void refreshNews(int trigger) {
        // A refresh is refused while the current one has run for less than 3000. An older one is
        // cancelled, so its late result is ignored.
        if (refreshTask == null || refreshTask.getElapsedTime() >= 3000L) {
            if (refreshTask != null) refreshTask.cancel();
            refreshTask = new NewsLoadTask(this, true, trigger);
            refreshTask.execute();
        }
    }

    public void loadOlderNews() {
        requestNews(false, null);
    }

    public synchronized JSONObject getNewsJson(long lastKnownId, int pageSize) {
        int index = indexOfNews(lastKnownId);
        // An unknown id is a failure; the list is never served from the start.
        if (index < 0) {
            return JsonResponses.failureResponse();
        }

        int defaultSize = tabHost.getDefaultPageSize();
        // A missing, non-positive or oversized page size becomes the tab host's default.
        pageSize = (pageSize <= 0 || pageSize > defaultSize) ? defaultSize : pageSize;
        int statusCode = 200;
        // If fewer than pageSize items follow the id, more are requested first. The id is looked
        // up again only when the tab host reports 200, since a merge may have moved it.
        if (index + pageSize + 1> newsList.size()) {
            requestNews(true, null);
            statusCode = tabHost.getStatusCode();
            if (statusCode == 200) {
                index = indexOfNews(lastKnownId);
            }
        }
        // Example: index 10, pageSize 20 and size 25 give items 11 to 24 if nothing new was added.
        int from = index + 1;
        int to = Math.min(from + pageSize, newsList.size());
        if (from >= to) {
            // A 200 with nothing left yields an empty array; any other status yields the empty
            // response instead.
            return statusCode == 200 ? JsonResponses.arrayResponse(new JSONArray()) : JsonResponses.emptyResponse();
        }

        return JsonResponses.arrayResponse(NewsUtil.newsToJsonArray(newsList.subList(from, to)));
    }

    public synchronized void loadNewsAfter(long lastKnownId, NewsListListener listener) {
        int pos = indexOfNews(lastKnownId);
        loadNewsAt(pos, listener);
    }

    private void loadNewsAt(int lastKnownPos, NewsListListener listener) {
        int count = tabHost.getDefaultPageSize();
        // At or past the last item there is nothing local to hand out, so older items are
        // requested and delivered through the listener.
        if (lastKnownPos >= this.newsList.size() - 1) {
            requestNews(true, listener);
            return;
        }

        if (listener != null) {
            // The listener hears onLoadCompleted before the delayed loader hands it the local
            // slice after a 300 delay.
            listener.onLoadCompleted();
        }
        UIUtil.runDelayed(new DelayedSubListLoader(this, lastKnownPos, count, listener), 300L);
    }

    private boolean shouldRefresh(int trigger) {
        // Manual refreshes always run. Any trigger runs after 300000 ms since the last update, and
        // an auto refresh also runs when the adapter is empty.
        return trigger == RefreshMode.MANUAL.ordinal()
                || System.currentTimeMillis() - tabHost.getLastUpdateTime() >= 300000L
                || (trigger == RefreshMode.AUTO.ordinal() && getCount() <= 0);
    }

    private int indexOfNews(long newsId) {
        for (int i = 0, size = this.newsList.size(); i < size; i++) {
            if (this.newsList.get(i).getId() == newsId) {
                return i;
            }
        }
        return -1;
    }

    private void requestNews(boolean useCallback, NewsListListener listener) {
        // Same 3000 throttle as refreshNews, applied to the load-more slot.
        if (loadMoreTask == null || loadMoreTask.getElapsedTime() >= 3000L) {
            if (loadMoreTask != null) loadMoreTask.cancel();
            loadMoreTask = new NewsLoadTask(this, false);
            loadMoreTask.setCallback(listener);
            loadMoreTask.setUseCallback(useCallback);
            loadMoreTask.execute();
        }
    }

    final long pickRequestId(int tabRequest, long tabInfoId, long newsId) {
        // Refreshes start from the given tab id and older loads from the given news id. Negative
        // values are raised to 0.
        long startNewsId = tabRequest == 1 ? Math.max(0L, tabInfoId) : Math.max(0L, newsId);
        Log.d("NewsAdapter", "Request News from id : " + String.valueOf(startNewsId));
        return startNewsId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.id.dislike_icon) {
            if (dislikePopup == null) {
                dislikePopup = new DislikeNewsManager(context, tabHost, NewsAdapter.this);
            }
            // The tag holds the row position set in getView. The popup is created once and reused
            // for later clicks.
            Object position = v.getTag();
            if (position != null && (position instanceof Integer)) {
                if (getDisplayType((int) position) == NewsDisplayType.GROUP.getValue()) {
                    AnalyticsTracker.trackSubscription("recommend_subscription", "close");
                }
                dislikePopup.onDislikeClick(v, (int) position);
            }
        }
    }

    public DislikeNewsManager getDislikePopup() {
        return dislikePopup;
    }
}
