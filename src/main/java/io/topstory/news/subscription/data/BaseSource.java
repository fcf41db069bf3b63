/*
 * Holds the fields shared by every kind of news source and converts them to and from JSON and
 * Android parcels. fromJson reads a server object, and toJson writes the same keys back. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, so both must
 * change together. Identity is the pair of source id and source type, used by both equals and
 * hashCode.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯源基类
 */
public class BaseSource implements Parcelable {

    /**
     * 资讯源ID
     */
    private int sourceId;
    /**
     * 资讯源名称
     */
    private String name;
    /**
     * 资讯源摘要
     */
    private String summary;
    /**
     * 点赞数
     */
    private int likes;
    /**
     * 图片地址
     */
    private String imageUrl;

    private String adUrl;

    private int srcType;

    /**
     * Copy constructor used by subclasses to wrap an already parsed source; it copies each field,
     * with strings copied by reference.
     */
    public BaseSource(BaseSource source) {
        sourceId = source.getSourceId();
        name = source.getName();
        imageUrl = source.getImageUrl();
        summary = source.getSummary();
        likes = source.getLikes();
        adUrl = source.getAdUrl();
        srcType = source.getSrcType();
    }

    public BaseSource(int sourceId, String name, String summary, String imageUrl, int likes, String adUrl, int srcType) {
        this.sourceId = sourceId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.summary = summary;
        this.likes = likes;
        this.adUrl = adUrl;
        this.srcType = srcType;
    }

    /**
     * Reads in the order written by writeToParcel: sourceId, name, summary, imageUrl, likes,
     * adUrl, srcType.
     */
    protected BaseSource(Parcel in) {
        sourceId = in.readInt();
        name = in.readString();
        summary = in.readString();
        imageUrl = in.readString();
        likes = in.readInt();
        adUrl = in.readString();
        srcType = in.readInt();
    }

    /**
     * srcid, name, abstract, img and likes are required, so a missing one makes the org.json
     * getter throw JSONException, which is rethrown unchecked. adUrl is optional, and srctype
     * defaults to the SUBSCRIPTION value 1.
     */
    public static BaseSource fromJson(JSONObject object) {
        try {
            return new BaseSource(object.getInt("srcid"), object.getString("name"), object.getString("abstract"), object.getString("img"),
                    object.getInt("likes"), object.optString("adUrl"), object.optInt("srctype", SourceType.SUBSCRIPTION.getValue()));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A put failure is ignored, so the object is returned with whatever keys were written before
     * it.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("srcid", sourceId);
            object.put("name", name);
            object.put("abstract", summary);
            object.put("img", imageUrl);
            object.put("likes", likes);
            object.put("adUrl", adUrl);
            object.put("srctype", srcType);
        } catch (JSONException ignore) {
        }
        return object;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public int getLikes() {
        return likes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getSrcType() {
        return srcType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceId);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(imageUrl);
        dest.writeInt(likes);
        dest.writeString(adUrl);
        dest.writeInt(srcType);
    }

    public static final Creator<BaseSource> CREATOR = new BaseSourceCreator();

    /**
     * Two sources are equal when id and type match, regardless of name, likes or other fields, so
     * a subclass instance can equal a plain BaseSource.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof BaseSource && ((BaseSource) object).getSourceId() == sourceId
                && ((BaseSource) object).getSrcType() == srcType;
    }

    /**
     * Example: sourceId 5 and srcType 1 give 31 * (31 + 5) + 1 = 1117.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + sourceId;
        return 31 * result + srcType;
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable propagates unchanged. The return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }
}
