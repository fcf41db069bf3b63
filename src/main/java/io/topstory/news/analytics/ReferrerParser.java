/*
 * Keeps the app install referrer in the "referrer_preferences" SharedPreferences file and parses
 * it into UTM fields, channel_id and a full query-parameter map. The lazily created singleton
 * restores and parses any saved referrer when it is built, so the values outlive a restart.
 * saveReferrer overwrites the stored value, persists it and re-parses it. getParameter reads from
 * the map.
 */
package io.topstory.news.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsania.util.EditorApplier;
import com.lorsania.util.URIUtil;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public final class ReferrerParser {

  private String referrer;
  private String utmSource;
  private String utmCampaign;
  private String utmMedium;
  private String utmTerm;
  private String utmContent;
  private String channelId;
  private Map<String, List<String>> queryParams;
  private final SharedPreferences preferences;
  private static ReferrerParser instance;

  public String getUtmCampaign() {
    return utmCampaign;
  }

  private ReferrerParser(Context context) {
    SharedPreferences preferences = context.getSharedPreferences("referrer_preferences",
                                                                  Context.MODE_PRIVATE);
    // The saved referrer is parsed before preferences is assigned, which is fine because parsing
    // never touches preferences.
    if (preferences.contains("referrer")) {
      referrer = preferences.getString("referrer", null);
      parseReferrer(referrer);
    }
    this.preferences = preferences;
  }

  public static ReferrerParser getInstance() {
    if (instance == null) {
      // The single instance is created on first use from the application context.
      instance = new ReferrerParser(com.news.matrix.AppContext.getInstance());
    }
    return instance;
  }

  public void saveReferrer(String referrer) {
    this.referrer = referrer;
    EditorApplier.getInstance().apply(
        preferences.edit().putString("referrer", referrer));
    // The new referrer is persisted first and then parsed into the fields.
    parseReferrer(referrer);
  }

  private void parseReferrer(String referrer) {
    try {
      // A null or empty referrer leaves the values from any earlier parse in place.
      if (!TextUtils.isEmpty(referrer)) {
        // The referrer is URL-decoded and placed behind a dummy host as a query so that Uri can
        // split it; "pid%3Da%26utm_campaign%3Db" becomes "pid=a&utm_campaign=b".
        Uri uri = Uri.parse("http://example?" + URLDecoder.decode(referrer, "UTF-8"));
        utmSource = uri.getQueryParameter("utm_source");
        utmCampaign = uri.getQueryParameter("utm_campaign");
        utmMedium = uri.getQueryParameter("utm_medium");
        utmTerm = uri.getQueryParameter("utm_term");
        utmContent = uri.getQueryParameter("utm_content");
        channelId = uri.getQueryParameter("channel_id");
        queryParams = URIUtil.getQueryParameters(uri);
      }
    } catch (Exception e) {
      // On a decoding or parsing error the stack trace is printed and the method returns normally.
      e.printStackTrace();
    }
  }

  public String getChannelId() {
    return channelId;
  }

  public String getParameter(String key) {
    String value = null;

    // This returns null when no referrer has been parsed or the key is absent.
    if (queryParams != null && queryParams.containsKey(key)) {
      List<String> values = queryParams.get(key);
      assertTrue(values.size() > 0, key + ": Empty parameter list in parameter map.");
      // For a repeated key the last value wins, so "pid=a&pid=b" gives "b".
      value = values.get(values.size() - 1);
    }
    return value;
  }

  private static void assertTrue(boolean condition, String message) {
    if (!condition) {
      // The check is explicit, so it fires even when JVM assertions are disabled.
      throw new AssertionError(message);
    }
  }
}
