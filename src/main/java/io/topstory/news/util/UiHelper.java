/*
 * UI helpers: formatting a time as minutes and seconds, looking up an image URL by id in a list,
 * and sliding a view in or out from the bottom. When the view is shown, a runnable is scheduled to
 * run 5 seconds later.
 */
package io.topstory.news.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import io.topstory.news.data.ContentImage2;
import io.topstory.news.resources.AppResources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class UiHelper {

    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long time) {
        // Only minutes and seconds are shown, so a time of 3,725,000 ms (1 h 2 min 5 s) prints as
        // "02:05". It uses UTC so the device time zone does not shift the value.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    public static String findValueByKey(List<ContentImage2> imageList, String id) {
        // Returns the URL of the first image whose id matches, or "" if none does. imageList must
        // not be null, and id must not be null because equals is called on it.
        for (ContentImage2 image2 : imageList) {
            if (id.equals(image2.getId())) {
                return image2.getUrl();
            }
        }
        return "";
    }

    public static void toggleWithAnimation(Context context, View view, Handler handler, Runnable runnable) {
        // Visible: plays the leave animation, and HideOnAnimationEndListener sets GONE when it
        // ends. Otherwise the view is made visible first so the entry animation can be seen.
        if (view.getVisibility() == View.VISIBLE) {
            // Stops any animation still running so the new one starts from a clean state.
            view.clearAnimation();
            Animation activities = AnimationUtils.loadAnimation(context, AppResources
                    .anim.option_leave_from_bottom);
            activities.setAnimationListener(new HideOnAnimationEndListener(view));
            view.startAnimation(activities);
        } else {
            view.setVisibility(View.VISIBLE);
            view.clearAnimation();
            view.startAnimation(AnimationUtils.loadAnimation(context, AppResources.anim
                    .option_entry_from_bottom));
            // Removing the pending post first means repeated shows keep only one runnable pending,
            // due 5000 ms after the latest show.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }
    }
}
