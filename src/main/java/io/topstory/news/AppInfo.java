/*
 * Holds app identity and storage locations as a single instance that is built when the class
 * loads. The constructor reads the package name, version and content-provider authorities from the
 * package manager through the app-wide context. The device identity getters derive a hashed id
 * from the Android ID, or from a random UUID persisted in shared preferences when there is no
 * Android ID. The id is cached in fields after the first read. The file getters place tab and
 * splash data in a per-locale folder under internal storage, and cached detail and ad files under
 * the external cache when it is available. Each getter creates its directory on demand.
 */
package io.topstory.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorsania.util.SecurityUtil;
import com.news.matrix.AppContext;
import io.topstory.news.settings.AppSettings;
import io.topstory.news.util.ChannelIdProvider;
import io.topstory.news.util.NewsUtil;

import java.io.File;

/**
 * This is used to hold an app info.
 */
public class AppInfo {

    /**
     * Created eagerly on class load, so AppContext.getInstance() must already return a usable
     * context by then; the package manager is queried at that moment and never again.
     */
    private static AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    private Context context;
    private int versionCode;
    private String versionName;
    private String packageName;

    private String deviceId;
    private String androidId;
    private String favoritesAuthority;
    private String subscriptionsAuthority;
    private String likesAuthority;

    private AppInfo() {
        context = AppContext.getInstance();
        PackageInfo packageInfo = loadPackageInfo(context);
        packageName = packageInfo.applicationInfo.packageName;
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;

        // Needs packageInfo.providers, which is filled only because loadPackageInfo asks for
        // GET_PROVIDERS.
        parseProviders(packageInfo);
    }

    /**
     * Gets the authorities from the providers.
     * @param packageInfo the package info which holds the information.
     */
    private void parseProviders(PackageInfo packageInfo) {
        // Authorities are matched by substring, so one authority containing two of the words fills
        // both fields. When several providers contain the same word, the last one in the array
        // wins. For example, "x.favorites" sets only favoritesAuthority. A field stays null when
        // no provider matches.
        ProviderInfo[] packageProviders = packageInfo.providers;
        if (packageProviders != null) {
            for (int pIndex = 0; pIndex < packageProviders.length; ++pIndex) {
                String authority = packageProviders[pIndex].authority;
                if (authority != null) {
                    if (authority.contains("favorites")) {
                        favoritesAuthority = authority;
                    }
                    if (authority.contains("subscriptions")) {
                        subscriptionsAuthority = authority;
                    }
                    if (authority.contains("likes")) {
                        likesAuthority = authority;
                    }
                }
            }
        }
    }

    /**
     * Get the package related information.
     * @param context the context used to query the package manager.
     * @return the package related information.
     */
    private PackageInfo loadPackageInfo(Context context) {
        PackageManager pkgManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Asks for this app's own package with provider details included; on
            // NameNotFoundException the trace is printed and null is returned to the constructor.
            packageInfo = pkgManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeviceId() {
        // Tries the hashed id first, then the raw UUID, then the literal "Unknown"; because
        // getHashedDeviceId already falls back to the UUID before hashing, the later steps apply
        // only when the hash comes back empty.
        String deviceId = getHashedDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getUuid();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "Unknown";
        }
        return deviceId;
    }

    /**
     * Gets the unique device ID. The ID is fetched from SharedPreferences file, or generated
     * if it is never generated before.
     *
     * @return the generated unique device id.
     */
    public String getUuid() {
        // The UUID is generated once and stored under "key_uuid" in the default preferences;
        // commit() writes synchronously, so every later call, even an immediate one, reads back
        // the same value.
        String key = "key_uuid";
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String uuid = pref.getString(key, "");

        if (TextUtils.isEmpty(uuid)) {
            uuid = SecurityUtil.generateUuid();
            pref.edit().putString(key, uuid).commit();
        }

        return uuid;
    }

    public String getAndroidId() {
        // Cached after the first non-empty read; an empty result is not cached, so the next call
        // queries Settings.Secure again.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return androidId;
    }

    public String getHashedDeviceId() {
        // Computed once per process, as the lowercase MD5 hex of the Android ID, or of the
        // persisted UUID when the Android ID is empty; later calls return the cached field.
        if (TextUtils.isEmpty(deviceId)) {
            String id = getAndroidId();
            if (TextUtils.isEmpty(id)) {
                id = getUuid();
            }

            deviceId = SecurityUtil.md5HexLowerCase(id);
        }

        return deviceId;
    }

    public String getChannel() {
        return ChannelIdProvider.getInstance().getChannel(AppContext.getInstance());
    }

    public String getFavoritesAuthority() {
        return favoritesAuthority;
    }

    public String getSubscriptionsAuthority() {
        return subscriptionsAuthority;
    }

    public String getLikesAuthority() {
        return likesAuthority;
    }

    public boolean isFeatureEnabled() {
        return AppSettings.getInstance().isPushEnabled();
    }

    public File getNewsTabsStoreFile() {
        return new File(getFilesBaseDir(), "news_tabs_store");
    }

    public File getServerNewsTabsStoreFile() {
        return new File(getFilesBaseDir(), "server_news_tabs_store");
    }

    public File getNewsTabFile(int channelId) {
        // For example, channelId 7 gives "news_tab_7.json" inside the current locale's folder.
        return new File(getFilesBaseDir(), "news_tab_" + String.valueOf(channelId) + ".json");
    }

    private File getFilesBaseDir() {
        // Names the folder after the locale's string form, so tab, splash and config files are
        // kept apart per locale; mkdir creates only this last level, directly under the app's
        // files directory.
        File dir = new File(context.getFilesDir().getAbsoluteFile(), NewsUtil.getLocale().toString());
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }

    public File getNewsDetailDir() {
        // Sits under the cache base chosen by getCacheBaseDir; mkdirs is used because that base
        // path may itself have missing levels.
        File dir = new File(getCacheBaseDir(), "news_detail");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public File getAdApkDir() {
        String baseDir = null;
        // Uses external storage only: returns null when it is not mounted or no path can be found,
        // with no internal-storage fallback, so callers must handle null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File ecd = context.getExternalCacheDir();
            if (ecd != null) {
                baseDir = ecd.getAbsolutePath();
            } else {
                File esd = Environment.getExternalStorageDirectory();
                if (esd != null) {
                    // Builds the app-specific external cache path by hand when getExternalCacheDir
                    // returns null.
                    baseDir = esd.getAbsolutePath() +"/Android/data/" + context.getPackageName() + "/cache/";
                }
            }
        }

        if (!TextUtils.isEmpty(baseDir)) {
            File dir = new File(baseDir, "ad_apk");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        } else {
            return null;
        }
    }

    private String getCacheBaseDir() {
        String baseDir;

        // Internal files storage is the fallback, used when external storage is unmounted, no
        // external path is found, or the chosen directory cannot be created.
        String defaultDir = context.getFilesDir().getAbsolutePath();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File ecd = context.getExternalCacheDir();
            if (ecd != null) {
                baseDir = ecd.getAbsolutePath();
            } else {
                File esd = Environment.getExternalStorageDirectory();
                if (esd != null) {
                    baseDir = esd.getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/";
                } else {
                    baseDir = null;
                }
            }
        } else {
            baseDir = null;
        }

        if (TextUtils.isEmpty(baseDir)) {
            baseDir = defaultDir;
        }

        // Returns the chosen path when it already exists or mkdirs succeeds; otherwise it returns
        // defaultDir, which is not checked again.
        File dir =  new File(baseDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                baseDir = defaultDir;
            }
        }
        return baseDir;
    }

    public File getSplashScreenConfigFile() {
        return new File(getFilesBaseDir(), "splash_screen_config");
    }

    public File getSplashScreenFile(String filename) {
        return new File(getSplashImgDir(), "splash_screen_" + filename);
    }

    public File getSplashImgDir() {
        // mkdir is enough here because getFilesBaseDir has just created the parent folder.
        File dir =  new File(getFilesBaseDir(), "splash_img");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }


}
