/*
 * A Runnable that parses a JSON array of news with News.parseList2 and hands the list to the
 * owner's NewsCallback.
 */
package io.topstory.news.util;

import io.topstory.news.data.News;

import org.json.JSONArray;

class NewsListDeliverer implements Runnable {

    final SubscriptionCallback owner;

    final JSONArray newsArray;

    NewsListDeliverer(SubscriptionCallback owner, JSONArray newsArray) {
        this.owner = owner;
        this.newsArray = newsArray;
    }

    @Override
    public void run() {
        // Parsing runs on whichever thread runs this Runnable, which is the thread
        // SubscriptionCallback posts it to through UIUtil.runOnUiThread.
        owner.callback.onNewsLoaded(News.parseList2(newsArray));
    }
}
