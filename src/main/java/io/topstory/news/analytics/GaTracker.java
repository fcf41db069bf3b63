/*
 * Sends screen views and events to Google Analytics through the application's Tracker. When
 * LocalizationConfig reports cloud test enabled, it only logs the call and sends nothing.
 */
package io.topstory.news.analytics;

import com.lorsania.util.Log;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.news.matrix.NewsApplication;

import io.topstory.news.util.LocalizationConfig;

class GaTracker {

  public static void trackScreen(String screenName) {
    if (LocalizationConfig.getInstance().isCloudTestEnabled()) {
      Log.d("GA_UserPath", "GA is disable while track screenName:%s", screenName);
    } else {
      Log.d("GA_UserPath", "Track screenName:%s", screenName);
      Tracker tracker = NewsApplication.getTracker();
      // The screen name is set on the shared tracker before the screen view is built, so the hit
      // carries it.
      tracker.setScreenName(screenName);
      tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
  }

  public static void trackEvent(String category, String action, String label) {
    if (LocalizationConfig.getInstance().isCloudTestEnabled()) {
      Log.d("GATrack", "GA is disable while track category:%s, action:%s, label:%s",
            category, action, label);
    } else {
      Log.d("GATrack", "Track category:%s, action:%s, label:%s",
            category, action, label);
      // The label may be null, for example from trackTopic.
      NewsApplication.getTracker().send(
          new HitBuilders.EventBuilder(category, action).setLabel(label).build());
    }
  }
}
