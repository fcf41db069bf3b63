package com.news.matrix.common;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import io.topstory.news.settings.AppSettings;
import io.topstory.news.util.LocaleUtil;
import io.topstory.news.util.NewsUtil;

/**
 * Base of the app's screens: like BasePreferenceActivity, it locks orientation on small screens
 * and reapplies the app locale at create, resume and configuration change. It also receives the
 * messages of an ActivityHandler.
 */
public class BaseActionBarActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Large screens keep the system's orientation; only small ones follow the user's landscape
        // setting.
        if (!NewsUtil.isLargeScreen(this)) {
            final boolean isLandscape = AppSettings.getInstance().isLandscapeMode();
            // The orientation is fixed on small screens, so rotating the device does not rotate
            // them.
            setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Applied at create, resume and configuration change, because a configuration change can
        // put back the system locale.
        LocaleUtil.applyLocale(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale may have changed on another screen while this one was paused.
        LocaleUtil.applyLocale(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration carries the system locale, so the app locale is set again.
        LocaleUtil.applyLocale(this);
    }

    /**
     * Receives the messages posted to this screen's ActivityHandler; screens that expect results
     * override it.
     */
    public void handleMessage(Message msg) {
    }

    /**
     * Whether a swipe may take the user back from this screen; off unless a screen allows it.
     */
    public boolean allowSwipeBack() {
        return false;
    }
}
