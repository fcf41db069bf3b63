/*
 * Starts subscription news requests through SubscriptionRequestWrapper, with a page size set by
 * the kind of request and results routed through SubscriptionCallback. It also tells whether a tab
 * is a subscription source by comparing its type value.
 */
package io.topstory.news.util;

import io.topstory.news.common.data.NewsDataType;
import io.topstory.news.data.Tab;
import io.topstory.news.session.NewsCallback;
import io.topstory.news.subscription.SubscriptionRequestWrapper;

public class SubscriptionLoader {

    public static void fetchSubscriptionNews(int index, int id, long lastNewsId, int lastIndex, boolean isRefresh, boolean isLoadMore
            , int direction, int mode, NewsCallback callback) {
        // With a null callback, no request is sent at all.
        if (callback != null) {
            // Loading more asks for 20 items; any other request asks for 8.
            int pageSize = isLoadMore ? 20 : 8;
            SubscriptionRequestWrapper.getInstance().requestSources(index, id, lastNewsId, lastIndex, pageSize, isRefresh, direction, mode, new SubscriptionCallback(callback));
        }
    }

    public static boolean isSubscriptionSource(Tab tab) {
        // Any type at or above SOURCE_SUBSCRIPTION's value counts as a subscription source; a null
        // tab does not.
        return tab != null && tab.type >= NewsDataType.SOURCE_SUBSCRIPTION.getValue();
    }
}
