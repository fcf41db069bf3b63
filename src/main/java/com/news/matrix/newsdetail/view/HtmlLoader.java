/*
 * Runnable that loads article HTML into the content web view. It does nothing after the view is
 * destroyed or for empty HTML; otherwise it logs a content view event, gives the article's first
 * source and the article to the content loader, loads the HTML, and then reports the article link
 * to the content listener.
 */
package com.news.matrix.newsdetail.view;

import android.text.TextUtils;
import android.util.Xml;

import io.topstory.news.data.NewsDetail;
import io.topstory.news.subscription.data.Source;
import io.topstory.news.util.AnalyticsHelper;

import java.util.List;

class HtmlLoader implements Runnable {


    final NewsDetailPageContentView view;

    final String html;

    final NewsDetail article;

    HtmlLoader(NewsDetailPageContentView v, String h, NewsDetail a) {
        view = v;
        html = h;
        article = a;
    }

    @Override
    public void run() {
        if (view.destroyed || TextUtils.isEmpty(html)) {
            return;
        }

        List<Source> sourceList = (article != null) ? article.getSources() : null;
        // A null article, a null source list or an empty list all give a null source.
        Source firstSource = (sourceList != null && sourceList.size() > 0) ? sourceList.get(0) : null;

        AnalyticsHelper.sendContentView(view.news.getId(), view.getContentType(), view.news.getAuthorName());
        view.contentLoader.setSource(firstSource);
        view.contentLoader.bindNews(article);

        // Base and history URLs are both null, so the markup loads as UTF-8 with no base address
        // for relative links.
        view.webView.loadDataWithBaseURL(null, html, "text/html", Xml.Encoding.UTF_8.toString(), null);
        if (article != null && view.contentListener != null) {
            view.contentListener.onUrl(article.getLink());
        }
    }
}
