/*
 * Keeps rate-prompt state in default shared preferences: a show count, a clicked-OK flag, a showed
 * flag and a next reset time. showRateDialogIfNeeded only clears the showed flag; it does not
 * itself show anything.
 */
package io.topstory.news.util;

import android.preference.PreferenceManager;

import com.news.matrix.AppContext;
import com.lorsania.util.EditorApplier;
import io.topstory.news.resources.AppResources;

import java.util.Calendar;
import java.util.Date;

public class RateHelper {

    public static void showRateDialogIfNeeded() {
        // All four must hold: the date rule resource is on, the show count is 1 or 2, the reset
        // time has passed, and OK was never clicked. Only then is "rate_helper_showed" set to
        // false.
        if (isDateRuleEnabled()
                && hasShowedEnough(PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance())
                .getInt("rate_helper_showed_count", 0))
                && isAfterResetTime()
                && !isRateOkClicked()) {
            resetShowed();
        }
    }

    static boolean isRateOkClicked() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance())
                .getBoolean("rate_helper_ok_clicked", false);
    }

    public static void markRateOk() {
        // Once set, this flag stops showRateDialogIfNeeded from ever clearing the showed flag
        // again.
        EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit()
                .putBoolean("rate_helper_ok_clicked", true));
    }

    private static boolean isAfterResetTime() {
        Date now = Calendar.getInstance().getTime();
        // When no reset time is stored, the default is a time read just after now, so now.after
        // returns false and nothing is reset.
        long next = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).getLong("rate_helper_next_reset_time", Calendar.getInstance().getTimeInMillis());
        Date nextRequestTime = new Date(next);
        return now.after(nextRequestTime);
    }

    private static boolean hasShowedEnough(int showedCount) {
        // Example: counts 0 and 3 give false, 1 and 2 give true.
        return showedCount > 0 && showedCount < 3;
    }

    private static void resetShowed() {
        EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit()
                .putBoolean("rate_helper_showed", false));
    }

    private static boolean isDateRuleEnabled() {
        // Read from a boolean resource.
        return AppContext.getInstance().getResources().getBoolean(AppResources.bool.google_play_helper_date_rule);
    }

    public static int getShowedCount() {
        // Reads the same key that showRateDialogIfNeeded checks.
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance())
                .getInt("rate_helper_showed_count", 0);
    }
}
