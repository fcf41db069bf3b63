/*
 * Decides how the content web view handles a navigation URL. A null URL or web view is swallowed.
 * When the recorded page URL is valid and differs from the URL, it is swallowed without loading.
 * http and https URLs load in this web view, market links open a store activity with a web
 * fallback, and mailto links open a composed email intent. True means the URL was handled here;
 * false lets the web view proceed.
 */
package com.news.matrix.newsdetail.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.lorsania.util.Log;
import com.news.matrix.common.view.UrlOverrideListener;
import com.news.matrix.sport.R;

class UrlInterceptor implements UrlOverrideListener {

    final NewsDetailPageContentView view;

    UrlInterceptor(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public boolean onOverrideUrl(WebView webView, String url) {
        boolean updateExtra = false;
        Log.d("NewsDetailPageContentView", "onInterceptUrl url=%s", url);

        if (url == null || webView == null) {
            return true;
        }
        Context context = webView.getContext();
        // 页面地址与当前记录的地址不同时，直接拦截，不在当前WebView中加载
        if ( view.isPageUrlValid() && (view.pageUrl == null || !view.pageUrl.equals(url))) {
            // A URL matching the recorded page URL skips this branch and falls through to the
            // scheme checks.
            updateExtra = true;
        } else if ("http".equals(Uri.parse(url).getScheme()) || "https".equals(Uri.parse(url).getScheme())) {
            updateExtra = true;
            // Returns true after loading here, so the web view does not also load the URL itself.
            webView.loadUrl(url);
        } else if ("market".equals(Uri.parse(url).getScheme())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            try {
                try {
                    // Set before the start attempt, so the URL counts as handled even when the
                    // store fallback runs.
                    updateExtra = true;
                    context.startActivity(intent);
                } catch (Exception e) {
                    Uri uri = Uri.parse(url);
                    webView.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                }
            } catch (Throwable ignored) {
                // 其余异常一律忽略
            }
        } else if ("mailto".equals(Uri.parse(url).getScheme())) {
            updateExtra = true;

            try {
                try {
                    MailTo mailTo = MailTo.parse(url);
                    context.startActivity(view.buildShareIntent(context, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc()));
                } catch (NullPointerException e) {
                    // A NullPointerException from parsing or building the intent falls back to
                    // loading the raw mailto URL in the web view.
                    webView.loadUrl(url);
                } catch (ActivityNotFoundException nf) {
                    Toast.makeText(context, context.getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable ignored) {
                // 其余异常一律忽略
            }
        }

        // Other schemes return false and are left to the web view.
        return updateExtra;
    }
}
