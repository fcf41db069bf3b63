/*
 * Base preference screen that fixes orientation on small screens and reapplies the app locale on
 * create, resume and configuration change.
 */
package io.topstory.news;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import io.topstory.news.settings.AppSettings;
import io.topstory.news.util.LocaleUtil;
import io.topstory.news.util.NewsUtil;

public class BasePreferenceActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Large screens keep the system's orientation; on others the AppSettings landscape flag
        // locks landscape or portrait.
        if (!NewsUtil.isLargeScreen(this)) {
            final boolean isLandscape = AppSettings.getInstance()
                    .isLandscapeMode();
            setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Reapplied in onResume and onConfigurationChanged too, because resuming or a
        // configuration change can bring back the system locale.
        LocaleUtil.applyLocale(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleUtil.applyLocale(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtil.applyLocale(this);
    }
}
