/*
 * Builds the fetch URL by appending fixed app and device query parameters and a timestamp to a
 * base URL. Every value except the timestamp is read once in the constructor, so later locale or
 * channel changes appear only in a new builder. The install id sent is an MD5 hex of a random UUID
 * kept in the "installation" preferences, so it stays the same across runs while that file exists.
 */
package io.topstory.news.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsania.util.EditorApplier;
import com.lorsania.util.SecurityUtil;
import com.news.matrix.AppContext;

import io.topstory.news.AppInfo;
import io.topstory.news.util.NewsUtil;

import java.util.UUID;

public class RecordUrlBuilder {
    private String guid;
    private Uri baseUri;
    private String packageName;
    private String versionName;
    private String locale;
    private String source;
    private String hash;
    private String iid;

    public RecordUrlBuilder(String url) {
        baseUri = Uri.parse(url);

        AppInfo appInfo = AppInfo.getInstance();
        this.packageName = appInfo.getPackageName();
        // The "version" parameter carries the version code as a string.
        this.versionName = String.valueOf(appInfo.getVersionCode());
        this.locale = NewsUtil.getLocale().toString();
        this.source = appInfo.getChannel();
        this.hash = appInfo.getHashedDeviceId();
        this.iid = SecurityUtil.md5HexLowerCase(getOrCreateGuid());
    }

    private Uri getBaseUri() {
        return baseUri;
    }

    /**
     * Uri.Builder percent-encodes each value and keeps any query already in the base URL. For
     * example, lastModified 0 ends the URL with "&t=0".
     */
    public String buildUrl(long lastModified) {
        return getBaseUri().buildUpon()
                .appendQueryParameter("pname", packageName).appendQueryParameter("version", versionName)
                .appendQueryParameter("locale", locale).appendQueryParameter("source", source)
                .appendQueryParameter("hash", hash).appendQueryParameter("iid", iid)
                .appendQueryParameter("t", String.valueOf(lastModified))
                .toString();
    }

    private String getOrCreateGuid() {
        Context context = AppContext.getInstance();
        // Without a context, nothing is read or stored, and the guid field is returned as it
        // stands.
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("installation", Context.MODE_PRIVATE);
            // The field is null on the first call, so the stored value is read. Later calls skip
            // this read.
            if (TextUtils.isEmpty(guid)) {
                guid = prefs.getString("guid", null);
            }

            // When no non-empty value is stored, a new UUID is created and saved with apply.
            if (TextUtils.isEmpty(guid)) {
                guid = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("guid", guid);
                EditorApplier.getInstance().apply(editor);
            }
        }

        return guid;
    }
}
