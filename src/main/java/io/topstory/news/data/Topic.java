/*
 * Parses a topic object into a title, summary, first image, type, and per-category titles and news
 * lists, both keyed by category position. parse validates before building, and the Topic is read
 * through getters afterwards.
 */
package io.topstory.news.data;

import android.util.SparseArray;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.topstory.news.common.json.JsonUtil;

public class Topic {
    private String title;
    private String summary;
    private String image;
    private long topicId;
    private int type;
    private SparseArray<String> categoryTitles;
    private SparseArray<List<News>> categoryNews;

    public Topic(long topicId, String title, String summary, String image, int type, SparseArray<String> categoryTitles, SparseArray<List<News>> categoryNews) {
        this.topicId = topicId;
        this.title = title;
        this.summary = summary;
        this.image = image;
        this.type = type;
        this.categoryTitles = categoryTitles;
        this.categoryNews = categoryNews;
    }

    /**
     * 从Json对象中，解析Topic信息
     */
    public static Topic parse(JSONObject data) throws JSONException {
        // wid is required; title and summary default to empty strings.
        long topicId = data.getLong("wid");
        String title = data.optString("title");
        String summary = data.optString("summary");
        int type = data.optInt("type");
        // Only types of 2 or less are accepted; a larger type aborts parsing with JSONException.
        if (type > 2) {
            throw new JSONException("invalidate topic type");
        }

        // At least one image is required, and only the first is kept.
        String[] images = JsonUtil.getStringArray(data, "images");
        if (images == null || images.length <= 0) {
            throw new JSONException("invalidate image data");
        }
        // getJSONArray already throws when categorylist is missing, so the check below catches an
        // empty list, which is also rejected.
        JSONArray images2 = data.getJSONArray("categorylist");
        if (images2 == null || images2.length() <= 0) {
            throw new JSONException("invalidate categorylist data");
        }

        SparseArray<String> categoryTitles = new SparseArray<>();
        SparseArray<List<News>> categoryNews = new SparseArray<>();
        JSONObject categoryModule;
        // Categories are stored under their index, so a list of 3 categories gives keys 0, 1 and
        // 2. A missing title becomes empty, and a non-object entry throws.
        for (int i = 0; i < images2.length(); i++) {
            categoryModule = images2.getJSONObject(i);
            categoryTitles.put(i, categoryModule.optString("title"));
            categoryNews.put(i, News.parseList2(categoryModule.optJSONArray("news")));
        }

        return new Topic(topicId, title, summary, images[0], type, categoryTitles, categoryNews);
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }

    public long getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public SparseArray<String> getCategoryTitles() {
        return categoryTitles;
    }

    public SparseArray<List<News>> getCategoryNews() {
        return categoryNews;
    }
}
