/*
 * Base of the command objects that turn a link into an action, plus the factory that picks one.
 * createCommand checks, in order: a missing context or URL, the topstory scheme (detail, topic,
 * else no-op), market URLs, URLs containing the article host, and finally any other URL as a web
 * page. Callers then call execute.
 */
package com.news.matrix.url;

import android.content.Context;
import android.text.TextUtils;

import io.topstory.news.data.DiscoveryType;

public abstract class UrlCommand {
    Context context;
    String url;

    public UrlCommand() {}

    public UrlCommand(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Uses DiscoveryType.UNKNOW as the source, and only DetailUrlCommand reads the source.
     */
    public static UrlCommand createCommand(Context context, String url, int position) {
        return createCommand(context, url, position, DiscoveryType.UNKNOW);
    }

    public static UrlCommand createCommand(Context context, String url, int position, DiscoveryType source) {
        if (context == null || TextUtils.isEmpty(url)) {
            return new EmptyUrlCommand();
        }
        // Unrecognised topstory links return a no-op instead of falling through to the web page
        // command.
        if (url.startsWith("topstory://")) {
            if (DetailUrlCommand.isDetailUrl(url)) {
                return new DetailUrlCommand(context, url, position, source);
            } else if (NewsTopicUrlCommand.isNewsTopicUrl(url)) {
                return new NewsTopicUrlCommand(context, url);
            } else {
                return new EmptyUrlCommand();
            }
        }
        if (BrowserUrlCommand.isBrowserUrl(url)) {
            return new BrowserUrlCommand(context, url);
        }

        // Order matters: a market URL that also contains the news API host is treated as a browser
        // link.
        if (ArticleUrlCommand.isArticleUrl(url)) {
            return new ArticleUrlCommand(context, url, position);
        }
        return new WebUrlCommand(context, url);
    }

    public abstract void execute();
}
