/*
 * Holds a full news article read from a JSON object with short server keys. fromJson rejects null,
 * and readJson then fills every field. Scalar keys are either required or defaulted, and the
 * image, video and source arrays go to their own list parsers.
 */
package io.topstory.news.data;

import io.topstory.news.subscription.data.Source;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetail {

    private long id;

    private String title;

    private String author;

    private long publishTime;

    private int type;

    private String link;

    private String content;

    private String summary;

    private List<ContentImage> images;

    private List<ContentImage2> videos;

    private List<Source> sources;

    private int likes;

    private int sharedNum;

    private int dislikes;

    // tag id
    private int tagId;

    // category id
    private int categoryId;


    /**
     * Null is refused with a JSONException, not a NullPointerException, so callers handle one
     * exception type.
     */
    public static NewsDetail fromJson(JSONObject object) throws JSONException {
        if (object == null) {
            throw new JSONException("null object cannot to be parsed");
        }
        NewsDetail result = new NewsDetail();
        result.readJson(object);
        return result;
    }

    /**
     * The keys wid, ntt, anm, pub, type, lnk and ncnt are required; a missing one throws
     * JSONException, and no NewsDetail is returned.
     */
    private void readJson(JSONObject object) throws JSONException {
        id = object.getLong("wid");
        title = object.getString("ntt");
        author = object.getString("anm");
        publishTime = object.getLong("pub");
        type = object.getInt("type");
        link = object.getString("lnk");
        content = object.getString("ncnt");
        // scnt defaults to "", and the like, shared and dislike counts default to 0.
        summary = object.optString("scnt");
        // A missing nimg array gives an empty image list, since ContentImage.parseList accepts
        // null.
        images = ContentImage.parseList(object.optJSONArray("nimg"));
        videos = ContentImage2.parseList(object.optJSONArray("nvideo"));
        sources = Source.parseList(object.optJSONArray("linksources"));
        likes = object.optInt("like");
        sharedNum = object.optInt("shared_num");
        dislikes = object.optInt("dislike");
        // tid and cat default to -1 so that an absent id differs from an id of 0.
        tagId = object.optInt("tid", -1);
        categoryId = object.optInt("cat", -1);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }

    public List<ContentImage> getImages() {
        return images;
    }

    public List<ContentImage2> getVideos() {
        return videos;
    }

    public List<Source> getSources() {
        return sources;
    }

    public int getLikes() {
        return likes;
    }

    public int getSharedNum() {
        return sharedNum;
    }
}
