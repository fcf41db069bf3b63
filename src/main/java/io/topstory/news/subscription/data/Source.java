/*
 * Extends a base source with a display order and per-news image URL lists, and converts them to
 * and from JSON. fromJson2 reuses BaseSource.fromJson for the shared keys, then reads order and
 * the news array. toJson mirrors this by adding order and news to the base object. Sources sort
 * ascending by order through compareTo, and the parcel layout is the base fields followed by
 * order.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯源
 */
public class Source extends BaseSource implements Comparable {

    private int order;

    /**
     * One entry per news item, each holding the image URLs of that item, or null when it has none.
     */
    private List<String[]> newsImages;

    /**
     * Throws ClassCastException when given anything other than a Source.
     */
    public int compareTo(Object object) {
        return compareOrder((Source) object);
    }

    public Source(int sourceId, String name, String summary, String imageUrl, int countUp, String adUrl, int srcType, int order, List<String[]> newsImages) {
        super(sourceId, name, summary, imageUrl, countUp, adUrl, srcType);
        this.order = order;
        this.newsImages = newsImages;
    }

    /**
     * order defaults to 0 when absent, and a missing or empty news array leaves newsImages null.
     */
    public static Source fromJson2(JSONObject object) {
        BaseSource base = fromJson(object);
        List<String[]> newsImages = parseNewsImages(object.optJSONArray("news"));
        return new Source(base.getSourceId(), base.getName(), base.getSummary(), base.getImageUrl(),
                base.getLikes(), base.getAdUrl(), base.getSrcType(), object.optInt("order"), newsImages);
    }

    public static List<Source> parseList(JSONArray jsonArray) {
        SourceParser parser = new SourceParser();
        return parser.parseList(jsonArray);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("order", order);
            object.put("news", newsImagesToJson(newsImages));
        } catch (JSONException ignore) {
        }
        return object;
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns one entry per element, null
     * where an element is not an object or has no images. Example: [{images:[a,b]}, 5] gives
     * [[a,b], null].
     */
    private static List<String[]> parseNewsImages(JSONArray newsImages) {
        List<String[]> imageList = null;
        if (newsImages != null && newsImages.length() != 0) {
            imageList = new ArrayList<>();
            for (int i = 0; i < newsImages.length(); i++) {
                JSONObject object = newsImages.optJSONObject(i);
                String[] images = object == null ? null : parseImages(object.optJSONArray("images"));
                imageList.add(images);
            }
        }
        return imageList;
    }

    /**
     * Inverse of parseNewsImages. A null image array becomes an empty object, because org.json's
     * put with a null value removes the key, and parsing that object back yields null again.
     */
    private static JSONArray newsImagesToJson(List<String[]> newsImages) {
        JSONArray array = null;
        if (newsImages != null && newsImages.size() != 0) {
            array = new JSONArray();
            for (String[] images : newsImages) {
                JSONObject object = new JSONObject();
                try {
                    object.put("images", imagesToJson(images));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
        }
        return array;
    }

    /**
     * optString returns a string for every index, so non-string elements are stored in their text
     * form.
     */
    private static String[] parseImages(JSONArray images) {
        String[] imageArray = null;
        if (images != null && images.length() != 0) {
            imageArray = new String[images.length()];
            for (int j = 0; j < imageArray.length; j++) {
                imageArray[j] = images.optString(j);
            }
        }
        return imageArray;
    }

    private static JSONArray imagesToJson(String[] images) {
        JSONArray array = null;
        if (images != null && images.length != 0) {
            array = new JSONArray();
            for (String image : images) {
                array.put(image);
            }
        }
        return array;
    }

    /**
     * Sorts ascending by order, returning only -1, 0 or 1. A null argument gives -1. Example:
     * order 3 against 5 gives -1.
     */
    public int compareOrder(Source obj) {
        if (obj != null && order >= obj.order) {
            if (order > obj.order) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * Reads the base fields first, then order, matching writeToParcel.
     */
    public Source(Parcel in) {
        super(in);
        order = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(order);
    }

    public static final Creator<Source> CREATOR = new SourceCreator();
}
