/*
 * Handles the install-referrer broadcast: it stores and parses the referrer through
 * ReferrerParser, then picks one value from it and hands that to ChannelIdProvider as the channel
 * id. The first non-empty value wins: channel_id, then pid, then utm_campaign. If all three are
 * empty, nothing is reported.
 */
package io.topstory.news.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsania.util.Log;

import java.util.Locale;

import io.topstory.news.util.ChannelIdProvider;

public class AnalyticsReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      String referrer = intent.getStringExtra("referrer");
      String action = intent.getAction();
      Log.v("AnalyticsReceiver", "action: %s, refferer: %s", action, referrer);

      // Only the Play install-referrer action with a non-empty referrer is handled; every other
      // broadcast just gets logged.
      if ("com.android.vending.INSTALL_REFERRER".equals(action)
          && !TextUtils.isEmpty(referrer)) {
        ReferrerParser referrerParser = ReferrerParser.getInstance();
        // This has to run before the getters below, because saveReferrer is what re-parses the new
        // referrer into them.
        referrerParser.saveReferrer(referrer);
        String channelId = referrerParser.getChannelId();
        String appFlyerSubId = referrerParser.getParameter("cm_subid");
        String partnerId = referrerParser.getParameter("pid");
        String campaign = referrerParser.getUtmCampaign();
        if (!TextUtils.isEmpty(channelId)) {
          channelId = channelId.toLowerCase(Locale.US);
          if (!TextUtils.isEmpty(appFlyerSubId)) {
            // With channel_id "ABC" and cm_subid "42", this yields "afabc_42".
            channelId = String.format("af%s_%s", channelId, appFlyerSubId);
          }
          reportReferrer(context, channelId);
        } else if (!TextUtils.isEmpty(partnerId)) {
          reportReferrer(context, partnerId);
        } else if (!TextUtils.isEmpty(campaign)) {
          reportReferrer(context, campaign);
        }
      }
    } catch (Exception e) {
      // Parse or storage failures are logged and swallowed, so a bad referrer never crashes the
      // receiver.
      Log.e("AnalyticsReceiver", e);
    }
  }

  private void reportReferrer(Context context, String channelId) {
    ChannelIdProvider.getInstance().setChannelId(context, channelId);
  }
}
