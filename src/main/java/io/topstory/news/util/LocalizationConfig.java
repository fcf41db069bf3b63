/*
 * Read-only settings bundled as the asset config.json, loaded once when the singleton is created.
 * If the asset is missing or cannot be parsed, an empty JSONObject is used, so every getter
 * returns its default. Defaults are: edition selection on, cloud test off, and empty strings for
 * the default edition and display locale.
 */
package io.topstory.news.util;

import android.content.res.AssetManager;

import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;
import com.news.matrix.AppContext;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 本地化配置，在app里是只读的
 */
public class LocalizationConfig {
    /**
     * Created when the class is initialized, which reads the asset through AppContext, so
     * AppContext must already be available.
     */
    private static LocalizationConfig instance = new LocalizationConfig();
    private JSONObject config;

    public static LocalizationConfig getInstance() {
        return instance;
    }

    private LocalizationConfig() {
        loadConfig();
    }

    private void loadConfig() {
        config = readConfigFile();
        if (config == null) {
            config = new JSONObject();
        }
    }

    private JSONObject readConfigFile() {
        return readJson(AppContext.getInstance().getAssets(), "config.json");
    }

    /**
     * A missing asset returns null without logging; any other failure, including invalid JSON, is
     * logged and also returns null.
     */
    private JSONObject readJson(AssetManager assets, String path) {
        Log.d("LocalizationConfig", "loadConfigFile path: %s", path);
        String configStr = null;
        try {
            InputStream fis = assets.open(path);
            configStr = IOUtilities.loadContent(fis, "UTF-8");
            IOUtilities.closeStream(fis);

            Log.d("LocalizationConfig", "loadConfigFile end, path: %s", path);
            return new JSONObject(configStr);
        } catch (FileNotFoundException e) {
            //ignore;
        } catch (Exception e) {
            Log.w("LocalizationConfig", "Failed to read config file: %s.", path);
        }

        return null;
    }

    public boolean isEditionSelectionEnabled() {
        return config.optBoolean("enableEditionSelection", true);
    }

    public String getDefaultEdition() {
        return config.optString("defaultEdition");
    }

    /**
     * The key is read exactly as spelled here. An empty result makes LocaleUtil.resolveLocale use
     * the user's edition preference.
     */
    public String getLocaleForDisplay() {
        return config.optString("localeForDispaly");
    }

    public boolean isCloudTestEnabled() {
        return config.optBoolean("enableCloudTest", false);
    }
}
