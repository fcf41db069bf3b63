package com.news.matrix.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorsania.util.Log;
import com.news.matrix.topic.NewsTopicActivity;

import io.topstory.news.data.News;
import io.topstory.news.util.NewsUtil;

import java.util.List;

public class NewsTopicUrlCommand extends UrlCommand {
    public NewsTopicUrlCommand(Context context, String url) {
        super(context, url);
    }

    public static boolean isNewsTopicUrl(String url) {
        return url.startsWith("topstory://topic/");
    }

    @Override
    public void execute() {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() >= 1) {
            try {
                long id = Long.valueOf(segments.get(0));
                News news = new News(id, NewsUtil.getLocaleTag());
                Intent intent = new Intent(context, NewsTopicActivity.class);
                intent.putExtra("news", news);
                context.startActivity(intent);
            } catch (NumberFormatException e) {
                // A non-numeric id is logged and no activity starts; an empty path is skipped
                // without logging.
                Log.w("NewsTopicUrlCommand", "parse parameter fail", e);
            }
        }
    }
}
