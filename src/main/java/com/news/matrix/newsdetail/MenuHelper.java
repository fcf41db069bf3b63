package com.news.matrix.newsdetail;

import android.util.Xml;
import android.webkit.WebView;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.data.NewsDetail;

/**
 * Translates the open article: part 0 is the header title, part 1 the body shown in the page's
 * web view.
 */
class MenuHelper extends NewsDetailTranslator {
    final NewsDetailPageActivity activity;

    MenuHelper(NewsDetailPageActivity activity, String[] languages) {
        super(activity, languages);
        this.activity = activity;
    }

    @Override
    protected String getSourceText(int part) {
        NewsDetail detail = activity.contentView.getNewsInfo();
        return part == 0 ? detail.getTitle() : detail.getContent();
    }

    @Override
    protected void setTranslatedText(int part, String translatedText) {
        if (part == 0) {
            ((TextView) activity.contentView.findViewById(R.id.title)).setText(translatedText);
        } else {
            ((WebView) activity.contentView.findViewById(R.id.webview)).loadDataWithBaseURL(null,
                    translatedText, "text/html", Xml.Encoding.UTF_8.toString(), null);
        }
    }
}
