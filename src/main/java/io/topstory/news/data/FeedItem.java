/*
 * Parses one feed entry from JSON: its id, the "lnk" link, its type and the nested "data" object,
 * which becomes a NewsContent2.
 */
package io.topstory.news.data;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItem {

    private long id;

    private NewsContent2 content;

    private String link;

    private int type;

    private long templateId;

    private long tagId;

    public static FeedItem fromJson(JSONObject item) throws JSONException {
        FeedItem result = new FeedItem();
        result.readJson(item);
        return result;
    }

    /**
     * The keys id, data, lnk and type are required and throw JSONException when absent; template
     * and tag default to 0.
     */
    public void readJson(JSONObject object) throws JSONException {
        id = object.getLong("id");
        content = NewsContent2.fromJson(object.getJSONObject("data"));
        link = object.getString("lnk");
        type = object.getInt("type");
        templateId = object.optLong("template");
        tagId = object.optLong("tag");
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public NewsContent2 getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

}
