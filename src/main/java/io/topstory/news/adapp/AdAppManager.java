/*
 * Decides whether the install-guide ad may appear and starts its request on a background thread.
 * The show count and last show time live in default shared preferences. shouldShowAd reads them,
 * recordAdShown updates both, and showAd starts the request task only when the gate passes. Static
 * helpers launch the system installer for a local APK or hand a package name to
 * AppIntentUtil.downloadApp.
 */
package io.topstory.news.adapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.lorsania.util.Log;

import io.topstory.news.update.data.AdInfo;
import io.topstory.news.util.AppIntentUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AdAppManager {

    Context context;

    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type routes the intent to the package installer;
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openGooglePlay(Context context, String packageName) {
        AppIntentUtil.downloadApp(context, packageName);
    }


    public AdAppManager(Context context) {
        this.context = context;
    }

    /**
     * Allows at most three shows. The first is immediate; later ones need a growing gap since the
     * last recorded show.
     */
    public boolean shouldShowAd() {
        boolean result = false;
        int showedTimes = PreferenceManager.getDefaultSharedPreferences(context).getInt("total_ad_show_times", 0);
        if (showedTimes >= 3) {
            Log.d(AdAppManager.class.getSimpleName(), "has show ad more than max time");
        } else {
            if (showedTimes == 0) {
                Log.d(AdAppManager.class.getSimpleName(), "never show ad");
                result = true;
            } else {
                long lastShowTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("ad_app_download_showed", 0);
                long interval = System.currentTimeMillis() - lastShowTime;
                // wait one more day for each time the ad was already shown
                if (interval > ++showedTimes * 24 * 60 * 60 * 1000L) {
                    result = true;
                } else {
                    Log.d(AdAppManager.class.getSimpleName(), "need one more day time");
                }
            }
        }
        return result;
    }

    /**
     * Increments the count and stamps the current time in two separate commits, under the keys
     * shouldShowAd reads.
     */
    public void recordAdShown() {
        int showedTimes = PreferenceManager.getDefaultSharedPreferences(context).getInt("total_ad_show_times", 0);
        int localShowedTimes = ++showedTimes;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("total_ad_show_times", localShowedTimes).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_app_download_showed", System.currentTimeMillis()).commit();
    }

    public void showAd(ViewGroup group) {
        if (!shouldShowAd()) {
            Log.d(AdAppManager.class.getSimpleName(), "can not show ad");
        } else {
            // The listener keeps the container so a later UI-thread task can attach the panel to
            // it.
            AdAppListener listener = new AdAppRequestListener(this, group);
            AdAppRequestTask task = new AdAppRequestTask(this, listener);
            new Thread(task).start();
        }
    }

    /**
     * Returns the given adInfo unchanged when parsing throws JSONException; callers pass null, so
     * a parse error yields null.
     */
    AdInfo parseAdInfo(JSONObject object, AdInfo adInfo) {
        try {
            adInfo = AdInfo.fromJson(object);
        } catch (JSONException e) {
            Log.w(AdAppManager.class.getSimpleName(), e);
        }
        return adInfo;
    }
}
