/*
 * Keeps a numeric notice type in the default shared preferences and moves it between values using
 * the rate dialog history and a stored time gap. getNoticeType reads the type and may rewrite it;
 * showNoticeIfNeeded shows the rate dialog only when the type resolves to 1. Types 10 and 11 wait
 * for the gap written by saveChangeTypeTime, then change to 2 and 1.
 */
package io.topstory.news.util;

import android.preference.PreferenceManager;

import com.lorsania.util.EditorApplier;
import com.lorsania.util.Log;
import com.news.matrix.AppContext;

import java.util.Calendar;
import java.util.Date;

public class UserNoticeHelper {

    /**
     * A missing key reads as 0, which getNoticeType treats as not yet decided.
     */
    private static final String USER_NOTICE_HELP_TYPE = "user_notice_helper_type";
    // Stores the midnight after which the current type may change again
    private static final String SHARE_APP_AND_GOOGLE_RATE_GAP = "share_app_and_google_rate_gap";
    private static final String TAG = "ShareAppAndGoogleRateHelper";

    public static void setHelperType(int type) {
        // commit writes synchronously on the calling thread.
        Log.d(TAG, "setUserNoticeHelperType type: %s", type);
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance())
                .edit().putInt(USER_NOTICE_HELP_TYPE, type).commit();
    }

    /**
     * Example: called on a Monday afternoon with 7, this returns the following Monday at 00:00:00
     * local time.
     */
    private static Calendar getMidnightAfterDays(int dayCount) {
        Calendar midnightAfterDays = (Calendar) Calendar.getInstance().clone();
        midnightAfterDays.add(Calendar.DAY_OF_YEAR, dayCount);
        midnightAfterDays.set(Calendar.HOUR_OF_DAY, 0);
        midnightAfterDays.set(Calendar.MINUTE, 0);
        midnightAfterDays.set(Calendar.SECOND, 0);
        return midnightAfterDays;
    }

    public static int getNoticeType() {
        int userNoticeHelpType = PreferenceManager.getDefaultSharedPreferences
                (AppContext.getInstance()).getInt(USER_NOTICE_HELP_TYPE, 0);
        Log.d(TAG, "getUserNoticeHelperType start: %s", userNoticeHelpType);

        int showedCount;
        // Values other than 0, 10 and 11 are returned as stored, and nothing is written.
        switch (userNoticeHelpType) {
            case 0:    // no type stored yet, decide from the rate dialog history
                showedCount = RateHelper.getShowedCount();
                // Example: a rate dialog never shown gives 2; shown twice without the OK click
                // gives 1; shown three times, or OK clicked, gives 10 and starts a seven-day gap.
                if (showedCount == 0) {
                    userNoticeHelpType = 2;
                    setHelperType(userNoticeHelpType);
                } else if (RateHelper.isRateOkClicked() || showedCount >= 3) {
                    userNoticeHelpType = 10;
                    updateNoticeType(userNoticeHelpType);
                } else {
                    userNoticeHelpType = 1;
                    setHelperType(userNoticeHelpType);
                }
                break;

            case 10:
                // once the stored gap has passed, switch the type, otherwise keep it
                if (isRateGapPassed()) {
                    userNoticeHelpType = 2;
                    setHelperType(userNoticeHelpType);
                }
                break;

            case 11:
                if (isRateGapPassed()) {
                    userNoticeHelpType = 1;
                    setHelperType(userNoticeHelpType);
                }
                break;

            default:
                break;
        }
        Log.d(TAG, "getUserNoticeHelperType end: %s", userNoticeHelpType);
        return userNoticeHelpType;
    }

    public static void saveChangeTypeTime() {
        Log.d(TAG, "saveChangeTypeTime");
        long rateShownTime = UserNoticeHelper.getMidnightAfterDays(7).getTimeInMillis();
        EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences
                (AppContext.getInstance()).edit().putLong(SHARE_APP_AND_GOOGLE_RATE_GAP,
                rateShownTime));
    }

    private static boolean isRateGapPassed() {
        // The current time is read before the default. With no gap stored, the default is not
        // earlier than now, so this returns false.
        return Calendar.getInstance().getTime().after(new Date(PreferenceManager
                .getDefaultSharedPreferences(AppContext.getInstance())
                .getLong(SHARE_APP_AND_GOOGLE_RATE_GAP, Calendar.getInstance().getTimeInMillis())));
    }

    public static void showNoticeIfNeeded() {
        // getNoticeType may rewrite the stored type as a side effect.
        if (getNoticeType() == 1) {
            RateHelper.showRateDialogIfNeeded();
        }
    }

    public static void updateNoticeType(int userNoticeHelpType) {
        UserNoticeHelper.setHelperType(userNoticeHelpType);
        // The gap is counted from this call, so each type change made here restarts the seven
        // days.
        UserNoticeHelper.saveChangeTypeTime();
    }
}
