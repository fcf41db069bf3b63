/*
 * Keeps the latest version code and download URL from a config answer in the default shared
 * preferences. It reports whether that version is newer than the installed one.
 */
package io.topstory.news.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorsania.util.EditorApplier;

import io.topstory.news.AppInfo;
import io.topstory.news.util.AppIntentUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Declared but not read by any method here.
     */
    private static final String[] urlSchemes = {"http://", "https://", "market://"};

    public static boolean hasNewerVersion(Context context) {
        // With nothing saved, the latest code is 0, so the result is false for any positive
        // installed code. For example, saved 120 and installed 118 give true.
        return getLatestVersionCode(context) > AppInfo.getInstance().getVersionCode();
    }

    /**
     * Stores the latest version that the config answer names. Throws JSONException when either
     * value is missing, and then stores neither.
     */
    public static void saveLatestVersion(Context context, JSONObject config) throws JSONException {
        EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("latest_version_code", config.getInt("latest_version_code"))
                .putString("latest_version_download_url", config.getString("latest_version_download_url")));
    }

    private static int getLatestVersionCode(Context context) {
        SharedPreferences localizations = PreferenceManager.getDefaultSharedPreferences(context);
        return localizations.getInt("latest_version_code", 0);
    }

    public static String getLatestVersionDownloadUrl(Context context) {
        SharedPreferences localizations = PreferenceManager.getDefaultSharedPreferences(context);
        // Without a saved URL, this falls back to the market URL for this package, as built by
        // AppIntentUtil.
        return localizations.getString("latest_version_download_url", AppIntentUtil.getMarketUrl(AppInfo.getInstance().getPackageName()));
    }
}
