/*
 * Runs one news request for an adapter, either a refresh of the top of the list or a load of older
 * items, and merges the result back. execute first tells the chosen listener that loading began.
 * fetchNews then asks one of three sources (subscription, ranking or the tab host), handing over a
 * TaskLoadListener that calls handleResult. handleResult frees the adapter's task slot, merges
 * unless the task was cancelled, and reports either to the per-task callback or to the adapter's
 * listener. The timing fields let the adapter refuse a new request while this one's elapsed time
 * is under 3000.
 */
package io.topstory.news;

import com.news.matrix.advert.AdvertNews;

import io.topstory.news.common.data.NewsDataType;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDisplayType;
import io.topstory.news.data.RefreshMode;
import io.topstory.news.ranking.NewsListRankingHelper;
import io.topstory.news.session.NewsCallback;
import io.topstory.news.stats.NewsStatLogger;
import io.topstory.news.util.SubscriptionLoader;

import java.util.List;

class NewsLoadTask {
    final NewsAdapter owner;
    private NewsListListener callback;
    private boolean isTabRequest;
    private long startTime;
    private boolean useCallback;
    private long endTime;
    boolean cancelled;
    private int trigger;
    private NewsCallback loadListener;

    public NewsLoadTask(NewsAdapter adapter, boolean isTab) {
        this(adapter, isTab, RefreshMode.MANUAL.ordinal());
    }

    public NewsLoadTask(NewsAdapter adapter, boolean isTab, int trigger) {
        this.owner = adapter;
        this.startTime = 0;
        this.endTime = 0;
        this.cancelled = false;
        this.useCallback = false;
        this.loadListener = new TaskLoadListener(this);
        this.isTabRequest = isTab;
        this.trigger = trigger;
    }

    public void setUseCallback(boolean useCallback){
        this.useCallback = useCallback;
    }

    public void setCallback(NewsListListener loadMoreCallback){
        this.callback = loadMoreCallback;
    }

    public long getElapsedTime(){
        // 0 until fetchNews sets startTime, then the running time, then a fixed duration once a
        // result is handled.
        if (startTime != 0){
            return endTime > 0? endTime - startTime : System.currentTimeMillis() - startTime;
        }
        return 0;
    }

    public void cancel(){
        cancelled = true;
    }

    final void handleResult(List<News> newsList, int statusCode){
        if (isTabRequest){
            // The slot is cleared even for a cancelled task, so a new request can start at once.
            owner.refreshTask = null;
        }else{
            owner.loadMoreTask = null;
        }

        // A cancelled task changes nothing and notifies nobody, and it keeps no end time.
        if (cancelled){
            return;
        }

        endTime = System.currentTimeMillis();
        NewsStatLogger.logNewsListTypes(newsList);
        if(isTabRequest){
            if(newsList != null && newsList.size() > 0){
                // Ranking tabs record which positions changed before replacing the whole list;
                // other tabs merge new items at the top.
                if (NewsListRankingHelper.isRankingNews(owner.channel)) {
                    owner.diffNews(owner.newsList, newsList);
                    owner.newsList = newsList;
                } else {
                    owner.prependNews(newsList);
                }
            }
        }else {
            if(newsList != null && newsList.size() > 0){
                owner.appendNews(newsList);
            }
        }

        // With useCallback the per-task callback gets the list, which is null on error. Otherwise
        // the adapter's listener gets a tab update carrying the trigger, or a plain load result.
        if(useCallback) {
            if (callback != null) {
                callback.onNewsLoaded(newsList);
            }
        }else {
            if(owner.listener != null){
                if (isTabRequest) {
                    owner.listener.onNewsListUpdated(newsList, trigger);
                } else {
                    owner.listener.onNewsLoaded(newsList);
                }
            }
        }
    }


    public void execute() {
        // Listeners are told before the request starts, mirroring the routing in handleResult.
        if (useCallback) {
            if (callback != null) callback.onLoadCompleted();
        } else {
            if (owner.listener != null) {
                if (isTabRequest) {
                    owner.listener.onPositionChanged(trigger);
                } else {
                    owner.listener.onDataRefreshed();
                }
            }
        }
        fetchNews(useCallback);
    }


    private void fetchNews(boolean showImage){
        // The elapsed-time clock starts here, so a task still running is measured from its fetch.
        startTime = System.currentTimeMillis();
        if(owner.tabHost != null){
            int tabReq = isTabRequest ? 1 : 0;
            // Refreshes start from maxNewsId and older loads from minNewsId. A refresh also sends
            // minNewsId, while an older load sends -1 in its place.
            long newsId = owner.pickRequestId(tabReq, owner.maxNewsId, owner.minNewsId);
            long minNewsId = tabReq == 1 ? owner.minNewsId : -1;
            NewsStatLogger.logTabHide("finish trigger tab refresh");
            NewsStatLogger.logTabShow("start request tab refresh");
            if(SubscriptionLoader.isSubscriptionSource(owner.channel)) {
                SubscriptionLoader.fetchSubscriptionNews(owner.channel.id, NewsDataType.fromSourceValue(owner.channel.type),
                        findPivotId(tabReq), tabReq, owner.channel.type == NewsDataType.SOURCE_FUNNY.getValue(), owner.firstLoad, trigger, owner.channel.feature, loadListener);
            } else if (NewsListRankingHelper.isRankingNews(owner.channel)) {
                NewsListRankingHelper.requestRanking(owner.firstLoad, owner.tabHost, owner.channel.feature, loadListener);
            } else {
                owner.tabHost.loadNews(tabReq, owner.firstLoad, newsId, minNewsId, trigger, showImage, loadListener);
            }
        }
    }

    private long findPivotId(int request){
        long pivotId = 0;
        if(request == 0){
            // For older loads the pivot is the last real item's id; for refreshes it is the first.
            // Adverts and hints count as 0 and are passed over, and 0 is returned if no item has a
            // positive id.
            for(int i = owner.getCount() - 1; i >= 0; i--){
                pivotId = idOf(owner.getNews(i));
                if(pivotId > 0){
                    break;
                }
            }
        }else {
            for(int i = 0; i < owner.getCount(); i++){
                pivotId = idOf(owner.getNews(i));
                if(pivotId > 0){
                    break;
                }
            }
        }

        return pivotId;
    }

    private long idOf(News news) {
        if (!AdvertNews.isAdvert(news) && !NewsDisplayType.isRefreshHint(news)) {
            return news.getId();
        }

        return 0;
    }
}
