/*
 * Relays request outcomes to the UI thread. Both load callbacks post an AdAppShowTask, where an
 * empty apk path means no local APK; failure and already-installed only log.
 */
package io.topstory.news.adapp;

import android.content.Context;
import android.view.ViewGroup;

import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;

import io.topstory.news.update.data.AdInfo;

class AdAppRequestListener implements AdAppListener {
    final AdAppManager manager;
    final ViewGroup group;

    AdAppRequestListener(AdAppManager manager, ViewGroup group) {
        this.manager = manager;
        this.group = group;
    }

    @Override
    public void onApkLoaded(AdInfo adInfo, String apkPath) {
        postShowAd(this.manager.context, adInfo, apkPath);
    }

    private void postShowAd(Context context, AdInfo adInfo, String apkPath) {
        UIUtil.runOnUiThread(new AdAppShowTask(this, adInfo, context, apkPath));
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        // An empty path makes the panel's go button open the store page instead of installing.
        this.postShowAd(this.manager.context, adInfo, "");
    }

    @Override
    public void onRequestFailed() {
        Log.d("AdAppManager", "request Server Failed.");
    }

    @Override
    public void onAlreadyInstalled() {
        Log.d("AdAppManager", "ad App Has Installed.");
    }
}
