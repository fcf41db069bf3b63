/*
 * Holds the lastModified value parsed from a JSON server answer and writes it back as JSON for
 * logging.
 */
package io.topstory.news.message;

import android.text.TextUtils;

import com.lorsania.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfo {
    private long lastModified;

    public long getLastModified() {
        return lastModified;
    }

    public static MessageInfo parse(String string) {
        MessageInfo info = null;
        // Null or empty input returns null. Malformed JSON instead returns an object with
        // lastModified 0, because the object is created before parsing starts.
        if (TextUtils.isEmpty(string)) {
            return info;
        }

        try {
            info = new MessageInfo();
            JSONObject jo = new JSONObject(string);
            // optLong gives 0 when the key is missing or is not a number.
            info.lastModified = jo.optLong("lastModified");
        } catch (JSONException e) {
            Log.e(e);
        }
        return info;
    }

    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("lastModified", lastModified);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
