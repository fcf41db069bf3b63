/*
 * Passes a network outcome to its NewsLoadTask: success as status 200 with the list, failure as a
 * null list with the error code. It logs the request end and, unless the task was cancelled, the
 * start of display.
 */
package io.topstory.news;

import com.lorsania.util.Log;

import io.topstory.news.config2.ServiceHostConfig;
import io.topstory.news.data.News;
import io.topstory.news.ranking.NewsListRankingHelper;
import io.topstory.news.session.NewsCallback;
import io.topstory.news.stats.NewsStatLogger;

import java.util.List;

class TaskLoadListener implements NewsCallback {
    final NewsLoadTask task;

    TaskLoadListener(NewsLoadTask task) {
        this.task = task;
    }

    @Override
    public void onNewsLoaded(List<News> newses) {
        Log.d("NewsAdapter","load news success, news:%s", newses);
        NewsStatLogger.logTabHide("finish request tab refresh");
        if (!task.cancelled) {
            NewsStatLogger.logTabShow("start display tab list");
        }
        task.handleResult(newses, 200);
        // Ranking tabs save the received list to the tab host's cache after it has been handled.
        if (NewsListRankingHelper.isRankingNews(task.owner.channel)) {
            task.owner.tabHost.saveCache(newses);
        }
    }

    @Override
    public void onError(int statusCode) {
        Log.d("NewsAdapter","load news failed statusCode:%s", statusCode);
        NewsStatLogger.logTabHide("finish request tab refresh");
        if (!task.cancelled) {
            NewsStatLogger.logTabShow("start display tab list");
        }
        task.handleResult(null, statusCode);
        // After a failure the service host configuration is initialised again from the adapter's
        // context.
        ServiceHostConfig.getInstance().init(task.owner.getContext());
    }
}
