/*
 * Applies the user's chosen locale to the app's resource configuration. The locale string comes
 * from the "edition" preference, unless the bundled localization config supplies a display locale,
 * which takes priority. Strings must have the form language_country; anything else falls back to
 * the device default. A static flag forces the first apply in the process even when the languages
 * already appear to match.
 */
package io.topstory.news.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.Log;

import java.util.Locale;

public class LocaleUtil {
    private static boolean firstApply = true;

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void updateLocale(Context context, Configuration config, DisplayMetrics metrics, Locale locale) {
        // Configuration.setLocale exists from API 17; older versions assign the public locale
        // field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        try {
            // A failed update is only logged; layout direction is still updated afterwards.
            context.getResources().updateConfiguration(config, metrics);
        } catch (Exception e) {
            Log.d("LocaleUtil", "update configuration failed", e);
        }

        LayoutDirection.updateLayoutDirection2(config);
    }

    public static void applyLocale(Context context) {
        if (context != null && context.getResources() != null) {
            applyLocaleConfig(context, context.getResources().getConfiguration());
        }
    }

    public static void applyLocaleConfig(Context context, Configuration appConfig) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        String localeInPref = getEditionPreference(context);
        // The locale is reapplied on the first call in the process, or whenever the current
        // language differs from the stored edition string.
        if (firstApply || !TextUtils.equals(appConfig.locale.getLanguage(), localeInPref)) {
            Locale locale;
            locale = resolveLocale(localeInPref);
            updateLocale(context, appConfig, metrics, locale);

            firstApply = false;
        }
    }

    public static Locale parseLocale(String localeStr) {
        Locale result;
        if (TextUtils.isEmpty(localeStr)) {
            result = Locale.getDefault();
        } else {
            result = toLocale(localeStr);
            if (result == null) {
                result = Locale.getDefault();
            }
        }

        return result;
    }

    public static Locale resolveLocale(String localeStr) {
        String locale = LocalizationConfig.getInstance().getLocaleForDisplay();
        if (TextUtils.isEmpty(locale)) {
            locale = localeStr;
        }

        return parseLocale(locale);
    }

    /**
     * Only strings with exactly two underscore-separated parts are accepted: "en_US" gives
     * Locale("en","US"), while "en" or "zh_Hans_CN" give null, which parseLocale replaces with the
     * default locale.
     */
    public static Locale toLocale(String locale) {
        Locale result = null;
        if (!TextUtils.isEmpty(locale)) {
            String[] localeParts = locale.split("_");
            if (localeParts.length == 2) {
                result = new Locale(localeParts[0], localeParts[1]);
            }
        }

        return result;
    }

    public static String getEditionPreference(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset preference gives an empty string, which parseLocale treats as the default
        // locale.
        String edition = pref.getString("edition", "");
        return edition;
    }
}
