package com.news.matrix.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.TestServer;
import io.topstory.news.data.News;
import io.topstory.news.data.PageType;
import io.topstory.news.util.NewsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailPageActivityTest {

    @Test
    public void listClickOpensDetailWithTitleAndServerContent() throws Exception {
        TestServer.start();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        News news = new News(1036, NewsUtil.getLocaleTag());
        news.setTitle("City council approves new bike lanes");
        NewsUtil.openNewsDetail(list, news, PageType.RECOMMEND_TAB.getCode());

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailPageActivity.class.getName(), intent.getComponent().getClassName());
        final NewsDetailPageActivity detail = Robolectric.buildActivity(NewsDetailPageActivity.class, intent)
                .setup().get();
        final WebView webView = (WebView) detail.findViewById(R.id.webview);
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
                return data != null && data.data.contains("The council voted");
            }
        });
        TextView title = (TextView) detail.findViewById(R.id.title);
        assertEquals("City council approves new bike lanes", title.getText().toString());
    }
}
