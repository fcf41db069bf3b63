package io.topstory.news.config;

import android.content.Context;

import com.lorsania.util.Log;

import io.topstory.news.common.JsonObjectHandler;
import io.topstory.news.util.PushConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the push settings of the config answer and schedules the next config fetch for tomorrow.
 * A failed fetch schedules nothing, so the next start tries again.
 */
public class ConfigResponseHandler extends JsonObjectHandler {

    private final Context context;

    public ConfigResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onObject(int statusCode, JSONObject data) {
        try {
            // Push settings are optional; a parse failure here is only logged.
            PushConfigHelper.savePushConfig(context, data);
        } catch (JSONException e) {
            Log.w("ConfigRequestWrapper", "config without push settings", e);
        }
        // This is outside the try, so a config without push settings still schedules tomorrow's
        // fetch.
        PushConfigHelper.scheduleConfigRequest(context);
    }

    @Override
    public void onError(int statusCode, String data) {
        Log.w("ConfigRequestWrapper", "config request failed: %d %s", statusCode, data);
    }
}
