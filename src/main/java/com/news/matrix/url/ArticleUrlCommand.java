/*
 * Opens a URL that contains the news API host as an in-app article, passing the list position
 * along. UrlCommand.createCommand picks this command for URLs outside the topstory scheme that are
 * not market URLs but contain that host.
 */
package com.news.matrix.url;

import android.content.Context;
import android.net.Uri;

import io.topstory.news.config2.ServiceHostConfig;
import io.topstory.news.util.NewsUtil;

public class ArticleUrlCommand extends UrlCommand {
    private int position;

    public ArticleUrlCommand(Context context, String url, int position) {
        super(context, url);
        this.position = position;
    }

    /**
     * A plain substring test: the host may appear anywhere in the URL, including its path or
     * query.
     */
    public static boolean isArticleUrl(String url) {
        String host = ServiceHostConfig.getInstance().getNewsApiHost();
        return url.contains(host);
    }

    @Override
    public void execute() {
        Uri uri = Uri.parse(url);
        NewsUtil.openNewsFromUri(context, uri, position);
    }
}
