/*
 * Represents one feed entry and converts it between four forms. parseFromJson reads server JSON,
 * switching on info_type and reading a nested info_data for types 1 to 4. toFullJson writes a flat
 * cache form that parseCached reads back, toJson writes a nested form, and the item can also go
 * through a Parcel. Detail JSON in server data is stored in NewsJsonCache under the item's id, and
 * detailFlag records whether that store succeeded; parseRankedNews reloads it from the same cache
 * by id. Equality and hashing use id alone.
 */
package io.topstory.news.common.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.topstory.news.NewsApiProxy;
import io.topstory.news.NewsJsonCache;
import io.topstory.news.common.json.JsonUtil;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.data.NewsDisplayType;
import io.topstory.news.data.NewsType;
import io.topstory.news.data.TabStyle;
import io.topstory.news.subscription.data.Source;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseNews implements Parcelable {

    private long id;

    private String authorName;

    private String title;

    private boolean bigVideo;

    private String summary;

    private long pubDate;

    /**
     * Null when the JSON had no images array; a zero-length array also comes back null after a
     * Parcel round trip.
     */
    private String[] images;

    private String[] midImages;

    /**
     * Set to TabStyle.DEFAULT by the two shorter constructors and read from the numeric "tag" key,
     * 0 when absent.
     */
    private TabStyle tag;

    private String locale;

    private int type;

    protected int infoType = 0;
    /*
     * info类型 0：文章， 1：猜你喜欢中文章，2：source消息，3：topic消息
     */

    public Source source;

    private String link;

    /**
     * Decides what getLoadSource reports. It holds the NewsJsonCache.saveJson result when detail
     * JSON arrived, otherwise the boolean sent by the server.
     */
    private boolean detailFlag; // 详情缓存标记

    /**
     * Built only for FUNNY-type items whose data included detail JSON; getFunnyCount and
     * getFunnyDesc fall back to 0 and an empty string when it is null.
     */
    private NewsDetail funnyInfo;

    public static final Parcelable.Creator<BaseNews> CREATOR = new NewsCreator();

    /**
     * Changed only by setMarked and carried only through the Parcel; neither JSON form writes it.
     */
    private boolean marked;

    /**
     * rankId, feature, name and nameEn are read only by parseRankedNews, written only by
     * toFullJson and the Parcel, and left at defaults by the server parsers.
     */
    private int rankId;

    private int feature;

    private String name;

    private String nameEn;

    /**
     * Used by parse; setting tag here gives toJson and toFullJson, which call tag.getValue(), a
     * value.
     */
    protected BaseNews() {
        this.tag = TabStyle.DEFAULT;
    }

    public BaseNews(long id, String locale) {
        this.id = id;
        this.locale = locale;
        this.tag = TabStyle.DEFAULT;
    }

    public BaseNews(long id, String authorName, String title, String summary, long pubDate, String[] images,
                    String[] midImages, int type, boolean bigVideo, String locale, String link, boolean detailFlag,
                    TabStyle tag) {
        this.id = id;
        this.authorName = authorName;
        this.title = title;
        this.summary = summary;
        this.pubDate = pubDate;
        this.images = images;
        this.midImages = midImages;
        this.type = type;
        this.bigVideo = bigVideo;
        this.locale = locale;
        this.link = link;
        this.detailFlag = detailFlag;
        this.tag = tag;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; for info_type 2 only the
     * Source follows tag, id and infoType.
     */
    protected BaseNews(Parcel in) {
        this.tag = TabStyle.fromValue(in.readInt());
        this.id = in.readLong();
        this.infoType = in.readInt();
        if (this.infoType == 2) {
            source = new Source(in);
        } else {
            this.authorName = in.readString();
            this.title = in.readString();
            this.bigVideo = in.readInt() != 0;
            this.name = in.readString();
            this.nameEn = in.readString();
            this.feature = in.readInt();
            this.rankId = in.readInt();
            this.summary = in.readString();
            this.pubDate = in.readLong();

            // The length is written before the array, and the array only when the length is
            // positive, so readStringArray gets a correctly sized target.
            int size = in.readInt();
            if (size > 0) {
                this.images = new String[size];
                in.readStringArray(this.images);
            }

            int midImageSize = in.readInt();
            if (midImageSize > 0) {
                this.midImages = new String[midImageSize];
                in.readStringArray(this.midImages);
            }
            this.type = in.readInt();
            this.locale = in.readString();
            this.link = in.readString();
            this.marked = in.readInt() != 0;
            this.detailFlag = in.readInt() != 0;
        }
    }

    /**
     * Each array element goes through NewsParser, which calls parse on it.
     */
    public static List<BaseNews> parseList(JSONArray array) {
        return new NewsParser().parseList(array);
    }

    public static BaseNews parse(JSONObject json) {
        BaseNews news = new BaseNews();
        news.parseFromJson(json);
        return news;
    }

    /**
     * info_type values outside 0 to 4 leave every field but infoType at its default. Checked
     * exceptions are rethrown unchanged through sneakyThrow, so a missing required key ends the
     * parse with a JSONException even though none is declared.
     */
    protected void parseFromJson(JSONObject json) {
    /*
     * info类型 0：文章，1：猜你喜欢中文章，2：source消息，3：topic消息（1及以上的数据在info_data中）
     */
        try {
            infoType = json.optInt("info_type", 0);
            if (infoType == 0) {
                parseStandardNews(json);
            } else if (infoType == 1) {
                parseStandardNews(json.getJSONObject("info_data"));
            } else if (infoType == 2) {
                parseSource(json.getJSONObject("info_data"));
            } else if (infoType == 3) {
                parseTopic(json.getJSONObject("info_data"));
            } else if (infoType == 4) {
                parseAltNews(json.getJSONObject("info_data"));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void parseSource(JSONObject json) {
    /*
     * 猜你喜欢中订阅源消息
     */

        source = Source.fromJson2(json);
    }

    /**
     * Rejects a type above 2, so type 3 throws. It also rejects a topic whose images array is
     * missing, empty or has an empty first URL.
     */
    private void parseTopic(JSONObject json) throws JSONException {
        id = json.getLong("id");
        title = json.getString("title");
        type = json.optInt("type");
        if (type > 2) {
            throw new JSONException("invalidate topic type");
        }
        summary = json.optString("summary");
        images = JsonUtil.getStringArray(json, "images");

        if (images == null || images.length <= 0 || TextUtils.isEmpty(images[0])) {
            throw new JSONException("invalidate imageurl about topic news");
        }
    }

    /**
     * Item-level keys (type, big_video, id, tag, lnk, detail) come from json, and article fields
     * come from its nested "data" object.
     */
    private void parseStandardNews(JSONObject json) throws JSONException {
        type = json.optInt("type", 0);

        if (!NewsType.isValidType(type)) {
            throw new JSONException("invalidate news type");
        }

        JSONObject news = json.getJSONObject("data");

        images = JsonUtil.getStringArray(news, "images");
        midImages = JsonUtil.getStringArray(news, "midImages");
        authorName = news.getString("authorName");

        bigVideo = json.optBoolean("big_video");

        title = news.getString("newsTitle");
        summary = news.optString("summary");
        pubDate = news.getLong("pubDate");

        // news
        id = json.getLong("id");
        tag = TabStyle.fromValue(json.optInt("tag", 0));
        link = json.optString("lnk", "");
        // Locale comes from the proxy's getUserAgent, not from the JSON; parseAltNews and
        // parseLight do the same.
        locale = NewsApiProxy.getInstance().getUserAgent();

        // detail
        JSONObject detail = json.optJSONObject("detail");
        // id is already set above, which saveJson needs as the cache key. Without a detail object,
        // the server's detailFlag is kept, false if absent.
        if (detail == null) {
            detailFlag = json.optBoolean("detailFlag");
        } else {
            // 缓存文件
            detailFlag = NewsJsonCache.saveJson(detail, id);
            // Runs after type is set, because parseDetail uses type to decide whether to read the
            // detail.
            parseDetail(detail);
        }
    }

    /**
     * Same layout as parseStandardNews, but it accepts only types that NewsType.isVideoType
     * allows.
     */
    private void parseAltNews(JSONObject json) throws JSONException {
        type = json.optInt("type", 0);
        if (!NewsType.isVideoType(type)) {
            throw new JSONException("invalidate news type");
        }
        JSONObject data = json.getJSONObject("data");

        images = JsonUtil.getStringArray(data, "images");
        midImages = JsonUtil.getStringArray(data, "midImages");
        authorName = data.getString("authorName");
        title = data.getString("newsTitle");
        bigVideo = json.optBoolean("big_video");

        summary = data.optString("summary");
        pubDate = data.getLong("pubDate");

        // news
        id = json.getLong("id");
        tag = TabStyle.fromValue(json.optInt("tag", 0));
        link = json.optString("lnk", "");
        locale = NewsApiProxy.getInstance().getUserAgent();

        // detail
        JSONObject detail = json.optJSONObject("detail");
        if (detail == null) {
            detailFlag = json.optBoolean("detailFlag");
        } else {
            // 缓存文件
            detailFlag = NewsJsonCache.saveJson(detail, id);
            parseDetail(detail);
        }
    }

    /**
     * Only FUNNY items turn detail into funnyInfo; for other types the detail is ignored here.
     */
    private void parseDetail(JSONObject detail) throws JSONException {
        if (type == NewsType.FUNNY.getValue()) {
            funnyInfo = NewsDetail.fromJson(detail);
        }
    }

    /**
     * Reads the flat form written by toFullJson. Any info_type other than 2 and 3, including 0, 1
     * and 4, goes to parseRankedNews.
     */
    protected void parseCached(JSONObject object) throws JSONException {
        infoType = object.optInt("info_type", 0);
        if (infoType == 2) {
            source = Source.fromJson2(object.getJSONObject("info_data"));
        } else if (infoType == 3) {
            parseCompactNews(object);
        } else {
            parseRankedNews(object);
        }
    }

    /**
     * Fills only id, images, midImages, type, title and summary; author, date, link and tag stay
     * at defaults.
     */
    private void parseCompactNews(JSONObject json) throws JSONException {
        id = json.getLong("id");
        images = JsonUtil.getStringArray(json, "images");
        midImages = JsonUtil.getStringArray(json, "midImages");
        type = json.optInt("type");
        title = json.getString("newsTitle");
        summary = json.optString("summary");
    }

    /**
     * Unlike the server parsers, this requires type and lnk (getInt and getString throw when
     * absent) and takes locale from the JSON, "" when missing.
     */
    private void parseRankedNews(JSONObject json) throws JSONException {
        images = JsonUtil.getStringArray(json, "images");
        midImages = JsonUtil.getStringArray(json, "midImages");

        authorName = json.getString("authorName");
        title = json.getString("newsTitle");
        bigVideo = json.optBoolean("big_video");
        summary = json.optString("summary");
        pubDate = json.getLong("pubDate");

        // news
        id = json.getLong("id");
        tag = TabStyle.fromValue(json.optInt("tag", 0));
        type = json.getInt("type");
        link = json.getString("lnk");
        locale = json.optString("locale");

        // detail
        detailFlag = json.optBoolean("detail");
        rankId = json.optInt("rank_id");
        feature = json.optInt("feature");
        name = json.optString("name");
        nameEn = json.optString("name_en");
        // detail
        JSONObject detail = getDetailJson();
        // id is set above, so this reloads the detail that the server parse cached under it; only
        // a FUNNY item uses it, to rebuild funnyInfo.
        parseDetail(detail);
    }

    /**
     * Reads the title from "title" rather than "newsTitle" and leaves type, summary, pubDate and
     * midImages untouched.
     */
    protected void parseLight(JSONObject json) {
        try {
            images = JsonUtil.getStringArray(json, "images");
            authorName = json.getString("authorName");
            title = json.getString("title");
            bigVideo = json.optBoolean("big_video");
            id = json.getLong("id");
            link = json.optString("lnk", "");
            locale = NewsApiProxy.getInstance().getUserAgent();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Writes the nested layout that parseStandardNews reads, with the cache state under
     * "detailFlag". info_type is not written, so parsing this back treats it as 0. A JSONException
     * stops filling and returns the partial object.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("tag", tag.getValue());
            json.put("id", id);
            json.put("lnk", link);
            json.put("detailFlag", detailFlag); // 缓存文件存在标记
            json.put("big_video", bigVideo);

            JSONObject data = new JSONObject();
            data.put("authorName", authorName);
            data.put("newsTitle", title);
            data.put("summary", summary);
            data.put("pubDate", pubDate);
            JSONArray imageJson = toJsonArray(images);
            if (imageJson != null) {
                data.put("images", imageJson);
            }
            JSONArray midImageJson = toJsonArray(midImages);
            if (midImageJson != null) {
                data.put("midImages", midImageJson);
            }
            json.put("data", data);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Returns null for a null or empty list so the key is omitted; getStringArray then reads it
     * back as null.
     */
    private JSONArray toJsonArray(String[] list) {
        if (list != null && list.length > 0) {
            JSONArray array = new JSONArray();
            for (String obj : list) {
                array.put(obj);
            }
            return array;
        }
        return null;
    }

    /**
     * Writes the flat form parseCached reads. For info_type 2 only the source's JSON goes under
     * info_data; otherwise detailFlag is stored as the boolean "detail" and locale is omitted when
     * empty.
     */
    public JSONObject toFullJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("info_type", infoType);

            if (infoType == 2) {
                json.put("info_data", source.toJson());
            } else {
                // news
                json.put("authorName", authorName);
                json.put("newsTitle", title);
                json.put("big_video", bigVideo);
                json.put("summary", summary);
                json.put("pubDate", pubDate);
                json.put("id", id);
                json.put("tag", tag.getValue());
                json.put("type", type);
                json.put("lnk", link);
                json.put("detail", detailFlag);
                json.put("name", name);
                json.put("name_en", nameEn);
                json.put("rank_id", rankId);
                json.put("feature", feature);
                if (!TextUtils.isEmpty(locale)) {
                    json.put("locale", locale);
                }
                JSONArray imageJson = toJsonArray(images);
                if (imageJson != null) {
                    json.put("images", imageJson);
                }
                JSONArray midImageJson = toJsonArray(midImages);
                if (midImageJson != null) {
                    json.put("midImages", midImageJson);
                }
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    public long getId() {
        return id;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBigVideo() {
        return bigVideo;
    }

    public String getSummary() {
        return summary;
    }

    public long getPubDate() {
        return pubDate;
    }

    public int getFunnyCount() {
        return funnyInfo == null ? 0 : funnyInfo.getLikes();
    }

    /**
     * Returns a copy, so callers cannot change the stored array; setImages stores the array it is
     * given.
     */
    public String[] getImages() {
        return images == null ? null : images.clone();
    }

    public String[] getMidImages() {
        return midImages == null ? null : midImages.clone();
    }

    /**
     * Returns null when there is no image array or it is empty.
     */
    public String getFirstImage() {
        String[] images = getImages();
        return images == null || images.length <= 0 ? null : images[0];
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getLocale() {
        return locale;
    }

    public TabStyle getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public boolean isSourceInfo() {
        return infoType == 2;
    }

    public boolean isTopicInfo() {
        return infoType == 3;
    }


    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public String getLink() {
        return link;
    }

    public boolean isLiked() {
        return NewsDisplayType.isAtlas(this);
    }

    public boolean isDisliked() {
        return NewsDisplayType.isVideo(this);
    }

    public boolean isShared() {
        return NewsDisplayType.isVideoBig(this);
    }

    public int getReadState() {
        return NewsDisplayType.typeOf(this).getValue();
    }

    public boolean isDetailFlag() {
        return detailFlag;
    }

    /**
     * "cache" when detailFlag is set, otherwise "network".
     */
    public String getLoadSource() {
        return isDetailFlag() ? "cache" : "network";
    }

    public JSONObject getDetailJson() {
        return NewsJsonCache.loadJson(id);
    }

    public String getFunnyDesc() {
        return funnyInfo == null ? "" : funnyInfo.getContent();
    }

    public NewsDetail getFunnyInfo() {
        return funnyInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null tag is written as 0, which the Parcel constructor turns back through
        // TabStyle.fromValue(0).
        dest.writeInt(tag != null ? tag.getValue() : 0);
        dest.writeLong(id);
        dest.writeInt(infoType);

        // Must stay in step with the Parcel constructor; any reordering or added field here needs
        // the same change there.
        if (infoType == 2) {
            source.writeToParcel(dest, flags);
        } else {
            dest.writeString(authorName);
            dest.writeString(title);
            dest.writeInt(bigVideo ? 1 : 0);
            dest.writeString(name);
            dest.writeString(nameEn);
            dest.writeInt(feature);
            dest.writeInt(rankId);
            dest.writeString(summary);
            dest.writeLong(pubDate);
            int size = images != null ? images.length : 0;
            dest.writeInt(size);
            if (size > 0) {
                dest.writeStringArray(images);
            }
            int midImageSize = midImages != null ? midImages.length : 0;
            dest.writeInt(midImageSize);
            if (midImageSize > 0) {
                dest.writeStringArray(midImages);
            }
            dest.writeInt(type);
            dest.writeString(locale);
            dest.writeString(link);
            dest.writeInt(marked ? 1 : 0);
            dest.writeInt(detailFlag ? 1 : 0);
        }
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isHomeType() {
        // True only for the INDEX and FEEDBACK news types.
        return type == NewsType.INDEX.getValue() || type == NewsType.FEEDBACK.getValue();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public boolean equals(Object obj) {
        // Only id counts, so two items with the same id but different titles are equal and
        // collapse in sets and maps.
        return obj instanceof BaseNews && (((BaseNews) obj).id == id);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id the way Long.hashCode does: id 0x100000002 gives 1 XOR 2, which is
        // 3.
        return (int) (id ^ (id >>> 32));
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no type check runs and the original throwable propagates;
        // callers write throw sneakyThrow(t) so the compiler treats the path as ending.
        throw (T) thrown;
    }
}
