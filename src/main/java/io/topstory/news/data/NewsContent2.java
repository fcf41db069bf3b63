/*
 * Holds the content of one feed entry: image strings, title, author, summary and publish date,
 * read from JSON.
 */
package io.topstory.news.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsContent2 {

    private List<String> images;
    private String summary;
    private String author;
    private String title;
    private Long pubDate;

    public static NewsContent2 fromJson(JSONObject item) throws JSONException {
        NewsContent2 result = new NewsContent2();
        result.readJson(item);
        return result;
    }

    /**
     * images and newsTitle are required and throw JSONException when absent. Each image element is
     * kept as its string form; authorName and summary default to "" and pubDate to 0.
     */
    public void readJson(JSONObject object) throws JSONException {
        images = new ArrayList<>();
        for (int i = 0; i < object.getJSONArray("images").length(); i++){
            images.add(object.getJSONArray("images").get(i).toString());
        }
        title = object.getString("newsTitle");
        author = object.optString("authorName");
        pubDate = object.optLong("pubDate");
        summary = object.optString("summary");
    }

    public List<String> getImages(){
        return images;
    }

    public String getTitle(){
        return title;
    }
}
