package io.topstory.news.common.json;

import com.lorsania.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON array into items and drops any entry that fails, is null, or is rejected by
 * isValid.
 */
public abstract class JsonListParser<T> {

    public abstract T parseItem(JSONObject json);

    public boolean isValid(T item) {
        return true;
    }

    public final List<T> parseList(JSONArray jsonArray) {
        // Null input gives null rather than an empty list, so callers must check for both.
        if (jsonArray == null) {
            return null;
        }

        List<T> list = new ArrayList<T>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                T item = parseItem(jsonArray.getJSONObject(i));
                if (item != null && isValid(item)) {
                    list.add(item);
                }
            } catch (JSONException e) {
                Log.e("JSONUtil", "Parse data exception.", e);
            }
        }
        return list;
    }
}
