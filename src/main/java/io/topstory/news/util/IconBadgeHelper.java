/*
 * Clears the launcher icon badge count on Samsung devices only. It broadcasts a BADGE_COUNT_UPDATE
 * intent naming this package and StartActivity, and keeps the last count sent in shared
 * preferences so it can skip a clear that is not needed.
 */
package io.topstory.news.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.lorsania.util.Log;
import com.news.matrix.home.StartActivity;

public class IconBadgeHelper {

    public static void clearBadge(Context context) {
        com.lorsania.util.Log.d("IconBadgeNumberHelper", "Clear badge");
        // isBadgeSupported is true only on Samsung devices, so every other device just logs and
        // returns.
        if (!isBadgeSupported()) {
            com.lorsania.util.Log.d("IconBadgeNumberHelper", "can not send icon badge");
        } else {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            final boolean containBadgeKey = preferences.contains("desktop_icon_badge_number");
            // If a count was saved before and it is 0, no broadcast is sent. If the key was never
            // saved, the broadcast is sent even though loadBadgeCount would return 0.
            if (containBadgeKey && loadBadgeCount(context) == 0) {
                return;
            }
            setBadgeCount(context, 0);
        }
    }

    private static void setBadgeCount(Context context, int count) {
        // The extras name the package and the StartActivity class whose icon the count belongs to.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", StartActivity.class.getName());

        context.sendBroadcast(intent);

        // The count is saved after the broadcast, which lets clearBadge skip the next clear while
        // it stays 0.
        saveBadgeCount(context, count);

        com.lorsania.util.Log.d("IconBadgeNumberHelper", "plus one badge count: %s", count);
    }

    public static boolean isBadgeSupported() {
        return isSamsungDevice();
    }

    private static boolean isSamsungDevice() {
        // Compared without regard to case, so both "Samsung" and "samsung" match.
        return Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    private static void saveBadgeCount(Context context, int badgeCount) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("desktop_icon_badge_number", badgeCount).commit();
    }

    private static int loadBadgeCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("desktop_icon_badge_number", 0);
    }
}
