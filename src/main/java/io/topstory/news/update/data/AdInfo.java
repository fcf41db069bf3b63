/*
 * Holds one advertised app's package name, download URL, description and title, parsed from a JSON
 * object by fromJson.
 */
package io.topstory.news.update.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {

    private String packageName;
    private String downloadUrl;
    private String description;
    private String title;

    public AdInfo(String packageName, String downloadUrl, String description, String title) {
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        this.description = description;
        this.title = title;
    }

    /**
     * Returns null for a null or empty object. ad_package_name and download_url are required, so
     * getString throws JSONException when either is missing; description and title fall back to
     * optString's empty string.
     */
    public static AdInfo fromJson(JSONObject baseObject) throws JSONException {
        if (baseObject == null || baseObject.length() == 0) {
            return null;
        }
        String packageName = baseObject.getString("ad_package_name");
        String downloadUrl = baseObject.getString("download_url");
        String description = baseObject.optString("description");
        String title = baseObject.optString("title");
        return new AdInfo(packageName, downloadUrl, description, title);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
