/*
 * Runs on the UI thread to attach the ad to the requester's container. It gives up when the ad
 * data or container is missing or the container is not VISIBLE. Otherwise it records the show,
 * then toggles a new controller, whose first toggle shows the panel.
 */
package io.topstory.news.adapp;

import android.content.Context;
import android.view.View;

import com.lorsania.util.Log;

import io.topstory.news.update.data.AdInfo;

class AdAppShowTask implements Runnable {
    final AdInfo adInfo;
    final Context context;
    final String apkPath;
    final AdAppRequestListener owner;

    AdAppShowTask(AdAppRequestListener adAppRequestListener, AdInfo adInfo, Context context, String apkPath) {
        this.owner = adAppRequestListener;
        this.adInfo = adInfo;
        this.context = context;
        this.apkPath = apkPath;
    }

    @Override
    public void run() {
        if (this.adInfo == null || this.owner.group == null || this.owner.group.getVisibility() != View.VISIBLE) {
            Log.w("AdAppManager", "failed show ad");
            return;
        }
        this.owner.manager.recordAdShown();
        (new AdAppController(this.context, this.adInfo, this.apkPath)).toggle(this.owner.group);
    }
}
