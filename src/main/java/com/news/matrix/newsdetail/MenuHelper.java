package com.news.matrix.newsdetail;

import android.util.Xml;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorsania.util.Log;
import com.news.matrix.sport.R;

import io.topstory.news.data.NewsDetail;
import io.topstory.news.util.DetailHtmlBuilder;

import org.json.JSONException;

/**
 * Translates the open article: part 0 is the header title, part 1 the body shown in the page's
 * web view through the detail template.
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
        // Any part other than 0 reads as the body.
        return part == 0 ? detail.getTitle() : detail.getContent();
    }

    @Override
    protected void setTranslatedText(int part, String translatedText) {
        // An answer that comes after the page has gone changes nothing.
        if (activity.isDestroyed()) {
            return;
        }
        // The header is reached through the content view, as it may have left the more-news list.
        if (part == 0) {
            ((TextView) activity.contentView.contentLoader.findViewById(R.id.title)).setText(translatedText);
        } else {
            try {
                // The translated body goes into the "ncnt" field of the detail JSON, and the page
                // is rendered again from that detail.
                NewsDetail translated = NewsDetail.fromJson(activity.news.getDetailJson().put("ncnt", translatedText));
                ((WebView) activity.contentView.contentLoader.findViewById(R.id.webview)).loadDataWithBaseURL(null,
                        DetailHtmlBuilder.buildDetailHtml(activity, translated, null), "text/html", Xml.Encoding.UTF_8.toString(), null);
            } catch (JSONException e) {
                // If the detail cannot be rebuilt, the error is only logged and the web view keeps
                // the untranslated body.
                Log.e(e);
            }
        }
    }
}
