/*
 * Turns the server's ad JSON into a single listener outcome, so the order of checks decides which
 * outcome wins. Valid data needs a package name and a download URL. An installed package reports
 * onAlreadyInstalled; no Wi-Fi or no APK directory reports onAdLoaded without a file; an existing
 * APK file reports onApkLoaded at once. Otherwise the download is enqueued on the shared HTTP
 * client, and AdAppDownloadCallback finishes the flow. Empty JSON, bad data, an unsafe file path
 * and error responses report onRequestFailed.
 */
package io.topstory.news.adapp;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lorsania.util.Log;
import com.lorsania.util.NetworkUtils;
import com.lorsania.util.PackageUtil;
import com.squareup.okhttp.Request;

import io.topstory.news.AppInfo;
import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.common.ApiRequest;
import io.topstory.news.common.JsonObjectHandler;
import io.topstory.news.update.data.AdInfo;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

class AdAppResponseHandler extends JsonObjectHandler {
    final AdAppRequestTask task;

    AdAppResponseHandler(AdAppRequestTask task) {
        this.task = task;
    }

    @Override
    public void onObject(int code, JSONObject object) {
        if (object == null || TextUtils.isEmpty(object.toString())) {
            Log.w("AdAppManager", "jsonObject error.");
            this.task.listener.onRequestFailed();
        } else {
            Log.d("AdAppManager", object.toString());
            // The null fallback sends a JSON parse error into the final else branch with
            // onRequestFailed.
            AdInfo adInfo = this.task.manager.parseAdInfo(object, null);
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getPackageName()) && !TextUtils.isEmpty(adInfo.getDownloadUrl())) {
                String packageName = adInfo.getPackageName();
                if (PackageUtil.isPackageInstalled(this.task.manager.context, packageName)) {
                    this.task.listener.onAlreadyInstalled();
                    Log.d("AdAppManager", "apk info has installed.");
                    // The package name doubles as its own preference key, so the installed event
                    // is tracked only once per package.
                    if(TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(this.task.manager.context).getString(packageName, ""))){
                        PreferenceManager.getDefaultSharedPreferences(this.task.manager.context).edit().putString(packageName, packageName).commit();
                        AnalyticsTracker.trackCategory("app_installed", "news_app", packageName);
                    }
                } else if (!NetworkUtils.isWifiConnected(this.task.manager.context)) {
                    Log.d("AdAppManager", "can not download , is not WIFI network.");
                    this.task.listener.onAdLoaded(adInfo);
                } else {
                    String downloadUrl = adInfo.getDownloadUrl();
                    File apkDir = AppInfo.getInstance().getAdApkDir();
                    if (apkDir == null) {
                        Log.w("AdAppManager", "can not download, no SD card.");
                        this.task.listener.onAdLoaded(adInfo);
                    } else {
                        // The file name comes from server data, for example com.example.app gives
                        // com.example.app.apk; a name containing ../ could resolve outside apkDir,
                        // which isInsideDir rejects.
                        File apkFile = new File(apkDir, String.format("%s.apk", new Object[]{packageName}));
                        if (!isInsideDir(apkDir, apkFile)) {
                            Log.w("AdAppManager", "apk info params error.");
                            this.task.listener.onRequestFailed();
                        } else if (apkFile.exists()) {
                            Log.d("AdAppManager", "apk file exists : %s", new Object[]{apkFile.getPath()});
                            this.task.listener.onApkLoaded(adInfo, apkFile.getPath());
                        } else {
                            ApiRequest.getHttpClient().newCall(new Request.Builder().url(downloadUrl).build()).enqueue(new AdAppDownloadCallback(this, adInfo, apkFile));
                        }
                    }
                }
            } else {
                Log.w("AdAppManager", "apk info params error.");
                this.task.listener.onRequestFailed();
            }
        }

    }

    /**
     * Compares canonical paths so .. segments and symbolic links are resolved first. The trailing
     * separator stops a sibling such as /data/apk2/x.apk from matching /data/apk. An IOException
     * yields false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            Log.w("AdAppManager", e);
            return false;
        }
    }

    @Override
    public void onError(int code, String message) {
        Log.w("AdAppManager", "Get Ad Apk Request Wrapper failed, %s.", new Object[]{message});
        this.task.listener.onRequestFailed();
    }

}
