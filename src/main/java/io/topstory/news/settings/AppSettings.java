/*
 * Process-wide singleton that caches settings from the default shared preferences. As an
 * Observable, it notifies observers whenever the settings are reloaded or the edition changes. The
 * instance is created when the class loads, and its constructor calls reload at once, so
 * AppContext.getInstance() must already return a usable context by then. Readers use the cached
 * fields. Only setEdition writes back to preferences; it then also switches the locale and
 * re-initializes the service host configuration.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.lorsania.util.EditorApplier;
import com.news.matrix.AppContext;

import io.topstory.news.config2.ServiceHostConfig;
import io.topstory.news.nightmode.ThemeType;
import io.topstory.news.resources.AppResources;
import io.topstory.news.util.LocaleUtil;
import io.topstory.news.util.NewsUtil;

import java.util.Locale;
import java.util.Observable;

public class AppSettings extends Observable {

    /**
     * Eager creation means the first use of AppSettings reads preferences on the calling thread.
     */
    private static AppSettings instance = new AppSettings();

    private Context context;

    private boolean pushEnabled;

    private boolean soundEnabled;

    private boolean exitGuide;

    private boolean landscapeMode;

    private boolean autoHideBottomBar;

    /**
     * Null until an edition has been saved; EditionDialog treats an empty value as the first run.
     */
    private String edition;

    private int refreshRate;

    private ThemeType theme;

    public static AppSettings getInstance() {
        return instance;
    }

    private AppSettings() {
        context = AppContext.getInstance();
        reload();
    }

    /**
     * Overwrites every cached field from preferences, using the defaults shown here for missing
     * keys, then notifies observers even if nothing changed.
     */
    public void reload() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pushEnabled = pref.getBoolean("push_notification", true);
        soundEnabled = pref.getBoolean("notification_sound", true);
        exitGuide = pref.getBoolean("exit_guide", false);
        landscapeMode = pref.getBoolean("landscape_mode", false);
        autoHideBottomBar = pref.getBoolean("auto_hide_detail_bottom_bar", true);
        edition = pref.getString("edition", null);
        refreshRate = pref.getInt("refresh_rate", 1);
        theme = ThemeType.fromValue(pref.getInt("theme", ThemeType.DEFAULT.getValue()));
        notifyChanged();
    }

    public boolean isLandscapeMode() {
        return landscapeMode;
    }

    public boolean shouldAutoHideBottomBar() {
        // Auto-hide needs all three conditions: a small screen, the user preference (default
        // true), and the resource flag. Otherwise the result is false.
        if (NewsUtil.isSmallScreen(context) && autoHideBottomBar) {
            return context.getResources().
                    getBoolean(AppResources.bool.enable_detail_bottom_bar_auto_hide);
        }
        return false;
    }

    private void notifyChanged() {
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers();
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setEdition(String edition) {
        this.edition = edition;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("edition", edition);
        EditorApplier.getInstance().apply(editor);

        // Observers see the new edition before the locale and the service configuration are
        // updated.
        notifyChanged();
        Locale locale = LocaleUtil.resolveLocale(edition);
        Configuration configuration = new Configuration();
        LocaleUtil.updateLocale(context, configuration, null, locale);

        // Re-initialize the service configuration for the new edition.
        ServiceHostConfig.getInstance().refresh();
        ServiceHostConfig.reset();
        ServiceHostConfig.getInstance().initNameService(context);
    }

    public String getEdition() {
        return edition;
    }

    public ThemeType getTheme() {
        return theme;
    }

}
