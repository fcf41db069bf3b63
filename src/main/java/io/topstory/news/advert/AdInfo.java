/*
 * Holds one splash-screen ad parsed from server or cached JSON, writes it back to JSON under the
 * same keys, and orders ads for display. Equality and hashing use only the ad id, so lists and
 * removals treat two records with the same id as one ad. Times from JSON are in seconds and are
 * scaled to milliseconds when checked against the clock. The shown count is the only field changed
 * after parsing.
 */
package io.topstory.news.advert;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo implements Comparable {
    private String adId;
    private String[] imageUrls;
    private String actionUrl;
    private int showTime;
    private int showNum;
    private int shownCounts;
    private boolean skippable;
    private boolean logoMask;
    private long endTime;
    private int priority;
    private long startTime;
    private String display;
    private int adType;
    private String[] trackUrls;
    private String packageName;

    @Override
    public int compareTo(Object another) {
        return this.compareWith((AdInfo) another);
    }

    public static AdInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        AdInfo ad = new AdInfo();
        // An ad without an id or a usable end time is rejected.
        try {
            ad.adId = jsonObject.getString("id");
            ad.endTime = jsonObject.getLong("end_time");
        } catch (JSONException ex) {
            return null;
        }

        ad.imageUrls = parseUrls(jsonObject.optJSONArray("image_url"));
        // An ad needs at least one image URL, so a missing or empty array rejects it.
        if (ad.imageUrls == null) {
            return null;
        }
        ad.actionUrl = jsonObject.optString("action_url").trim();
        ad.showTime = jsonObject.optInt("show_time");
        // A missing, zero or negative show time falls back to 3 seconds, which getShowTimeMillis
        // turns into 3000 ms.
        if (ad.showTime <= 0) {
            ad.showTime = 3;
        }
        // -1 means there is no limit on how often the ad is shown; see isShowable.
        ad.showNum = jsonObject.optInt("show_num", -1);
        ad.skippable = jsonObject.optBoolean("skippable", true);
        ad.logoMask = jsonObject.optBoolean("logo_mask");
        ad.priority = jsonObject.optInt("priority");
        ad.startTime = jsonObject.optLong("start_time");
        ad.display = jsonObject.optString("display");
        ad.adType = jsonObject.optInt("ad_type", 1);
        // Shown counts are read back because toJson writes them, so a reloaded cache keeps its
        // display history.
        ad.shownCounts = jsonObject.optInt("shown_counts");
        ad.trackUrls = parseUrls(jsonObject.optJSONArray("track_url_list"));
        ad.packageName = jsonObject.optString("ad_package_name");
        return ad;
    }

    /**
     * Returns null, not an empty array, when the array is missing or empty; each entry is trimmed.
     */
    private static String[] parseUrls(JSONArray array) {
        String[] urls = null;
        if (array != null && array.length() > 0) {
            urls = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                urls[i] = array.optString(i).trim();
            }
        }
        return urls;
    }

    /**
     * Returns null for a null or empty array; invalid entries are dropped, so the result may be an
     * empty list.
     */
    public static List<AdInfo> listFromJson(JSONArray jsonArray) {
        List<AdInfo> adList = null;
        if (jsonArray != null && jsonArray.length() != 0) {
            int size = jsonArray.length();
            adList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                AdInfo ad = AdInfo.fromJson(jsonArray.optJSONObject(i));
                if (ad != null) {
                    adList.add(ad);
                }
            }
        }
        return adList;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * Mirrors the keys read by fromJson; URL arrays are left out when null or empty, and fromJson
     * reads that back as null.
     */
    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", adId);
            json.put("end_time", endTime);
            putUrls(json, imageUrls, "image_url");
            json.put("action_url", actionUrl);
            json.put("show_time", showTime);
            json.put("show_num", showNum);
            json.put("shown_counts", shownCounts);
            json.put("skippable", skippable);
            json.put("logo_mask", logoMask);
            json.put("priority", priority);
            json.put("start_time", startTime);
            json.put("display", display);
            json.put("ad_type", adType);
            json.put("ad_package_name", packageName);
            putUrls(json, trackUrls, "track_url_list");
        } catch (JSONException ex) {
            return null;
        }

        return json;
    }

    /**
     * Ads whose serialization fails are skipped rather than written as null.
     */
    public static JSONArray toJsonArray(List<AdInfo> ads) {
        JSONArray array = new JSONArray();
        for (AdInfo ad : ads) {
            JSONObject json = ad.toJson();
            if (json != null) {
                array.put(json);
            }
        }
        return array;
    }

    private void putUrls(JSONObject jsonObject, String[] urls, String key) throws JSONException {
        if (urls != null && urls.length > 0) {
            JSONArray array = new JSONArray();
            for (String url : urls) {
                array.put(url);
            }
            jsonObject.put(key, array);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AdInfo) {
            return TextUtils.equals(adId, ((AdInfo) obj).getAdId());
        }
        return false;
    }

    /**
     * An ad with priority -1 always sorts first.
     * Otherwise the ad with fewer shown counts comes first, then the one with higher priority.
     */
    public int compareWith(AdInfo another) {
        // Example: ads with shown counts 0 and 2 put the first ahead; with equal counts, priority
        // 5 sorts before priority 1.
        if (another.priority == -1) {
            return 1;
        }

        if (priority == -1) {
            return -1;
        }

        if (shownCounts < another.shownCounts) {
            return -1;
        }

        if (shownCounts > another.shownCounts) {
            return 1;
        }

        if (priority > another.priority) {
            return -1;
        }

        return priority < another.priority ? 1 : 0;
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares only the id.
        return adId.hashCode();
    }

    public boolean isShowable() {
        // Example: showNum 2 with shownCounts 2 gives false, while showNum -1 is always showable.
        return showNum == -1 || showNum > shownCounts;
    }

    public boolean isPinned() {
        return priority == -1;
    }

    public boolean isExpired(long currentTime) {
        // endTime is in seconds and currentTime in milliseconds, so an end_time of 1700 expires
        // once the clock passes 1,700,000 ms.
        return (endTime * 1000) < currentTime;
    }

    public boolean hasStarted(long currentTime) {
        // An ad with no start_time reads 0, so it counts as started for any positive clock.
        return (startTime * 1000) < currentTime;
    }

    public String getAdId() {
        return adId;
    }

    public long getShowTimeMillis() {
        return showTime * 1000;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImageUrl() {
        // fromJson rejects ads without image URLs, so index 0 exists for every parsed ad.
        return imageUrls[0];
    }

    public int getShownCounts() {
        return shownCounts;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public boolean hasLogoMask() {
        return logoMask;
    }

    public void incrementShown() {
        shownCounts++;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setShownCounts(int shownCounts) {
        this.shownCounts = shownCounts;
    }
}
