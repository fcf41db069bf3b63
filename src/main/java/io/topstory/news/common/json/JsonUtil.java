/*
 * Converts a JSON array of strings into a String array.
 */
package io.topstory.news.common.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Returns null when the key is missing or not an array, and a zero-length array for an empty
     * one. Each element goes through optString, so numbers become text.
     */
    public static String[] getStringArray(JSONObject obj, String name) {
        String[] array = null;
        JSONArray jsonArray = obj.optJSONArray(name);
        if (jsonArray != null) {
            int count = jsonArray.length();
            array = new String[count];
            for (int j = 0; j < count; j++) {
                array[j] = jsonArray.optString(j);
            }
        }

        return array;
    }
}
