/*
 * Turns a JSON array of image objects into a list of id/url pairs. For each element, parseList
 * calls parse, and parse calls readFields. A new instance is filled only through readFields.
 */
package io.topstory.news.data;

import com.lorsania.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentImage2 {
    private String id;
    private String url;

    private ContentImage2() {
    }

    /**
     * A null array gives an empty list. An element without a url raises JSONException, which is
     * logged, and that element is skipped, so the result can be shorter than the array.
     */
    public static List<ContentImage2> parseList(JSONArray array) {
        List<ContentImage2> images;
        if (array != null) {
            images = new ArrayList<ContentImage2>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                try {
                    ContentImage2 image = parse(o);
                    if (image != null) {
                        images.add(image);
                    }
                } catch (JSONException e) {
                    Log.e("NewsContentImage", "Parse news content images exception:", e);
                }
            }
        } else {
            images = new ArrayList<ContentImage2>();
        }
        return images;
    }

    private static ContentImage2 parse(JSONObject o) throws JSONException {
        ContentImage2 image = new ContentImage2();
        image.readFields(o);
        return image;
    }


    private void readFields(JSONObject o) throws JSONException {
        // id is optional and becomes an empty string when absent, while url is required because
        // getString throws JSONException.
        id = o.optString("id");
        url = o.getString("url");
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
