/*
 * Tracks one-time guides with boolean flags in the default shared preferences. It also shows the
 * news detail slide guide the first time it is asked for, then clears that guide's flag so later
 * calls do nothing.
 */
package io.topstory.news.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import io.topstory.news.resources.AppResources;
import io.topstory.news.view.GuideSlideView;

public class GuideHelper {

    public static boolean isGuideShown(Context context, String guideKey) {
        // Defaults to true, so a key that was never written means the guide should still be shown.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(guideKey, true);
    }

    public static void setGuideShown(Context context, String guideKey, boolean show) {
        // commit writes synchronously, so the flag is saved before this method returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(guideKey, show).commit();
    }

    public static void showNewsDetailGuide(Context context, ViewGroup viewGroup) {
        // On the first call the flag is absent and reads as true. The view is shown, then the flag
        // is set to false, so it appears at most once unless the key is reset to true.
        if (isGuideShown(context, "guide_news_detail_slide_view_show")) {
            GuideSlideView guideSlideView = new GuideSlideView(context);
            guideSlideView.show(viewGroup, AppResources.drawable.guide_news_detail_arrow, 2,
                    AppResources.string.guide_news_detail_description);
            setGuideShown(context, "guide_news_detail_slide_view_show", false);
        }
    }

    /**
     * View tag id read from AppResources.
     */
    public final static int guideSubscribeTag = AppResources.id.tag_guide_subscribe_add_more;

}
