/*
 * Drives the home screen's ad-app install guide under Robolectric against NewsServer. Each test
 * builds MainActivity, waits until an AdAppView has been added to the activity's content frame,
 * clicks its buttons, then checks the started intent and the stored preferences. Before each test,
 * preferences are cleared, the edition is reset and then set, and a connected Wi-Fi network and
 * mounted external storage are reported. The first test follows the APK download, the close
 * button, the two-day gate kept in the "ad_app_download_showed" preference, and the install
 * intent. The second follows the store fallback for the ru_RU edition.
 */
package com.news.matrix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.news.matrix.AppContext;
import com.news.matrix.sport.R;

import io.topstory.news.AppInfo;
import io.topstory.news.TestServer;
import io.topstory.news.adapp.AdAppView;
import io.topstory.news.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.NewsServer;

/** The ad-app install guide of the home screen, answered by the server stand-in's adapp.json. */
@RunWith(RobolectricTestRunner.class)
public class AdAppGuideTest {
    /**
     * One day in milliseconds; the first test backdates the last show by 2 * DAY + 60000, which is
     * two days and one minute.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void onWifi() {
        NewsServer.ensureStarted();
        // Clears the Robolectric application's default preferences, where the guide keeps its show
        // time and count, so a show left from an earlier test cannot gate this one.
        prefs().edit().clear().commit();
        // Calling the @After method here also reloads the settings singleton, so it drops any
        // edition kept from an earlier test before en_US is set.
        restoreEdition();
        // The first test expects the app in the en_US answer, titled Weather Today.
        AppSettings.getInstance().setEdition("en_US");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected, available network of type TYPE_WIFI with subtype 0 as the active
        // one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Reports external storage as mounted; the first test then expects the APK file to exist
        // under the ad APK directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The settings singleton reads preferences that outlive one test: later tests start without an edition. */
    @After
    public void restoreEdition() {
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().clear().commit();
        AppSettings.getInstance().reload();
    }

    @Test
    public void showsOnceTheApkIsDownloadedClosesAndWaitsForItsGate() throws Exception {
        File apk = new File(AppInfo.getInstance().getAdApkDir(), "com.example.weather.apk");
        // Deleting any file left by an earlier run means the exists check below proves the guide
        // downloaded the APK in this run.
        apk.delete();
        AdAppView view = awaitAdAppView(home());
        assertTrue(apk.exists());
        assertEquals("Weather Today", ((TextView) view.findViewById(R.id.title)).getText().toString());
        view.findViewById(R.id.button_close).performClick();
        // Idles one second of simulated time, so work that the close click posted or delayed runs
        // before the visibility is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, view.getVisibility());

        // Shown once: the next show waits for more than two days.
        MainActivity main = home();
        // The looper is only idled, not awaited, so the null check below means no guide view was
        // added while the pending main-looper tasks ran.
        ShadowLooper.idleMainLooper();
        assertNull(adAppView(main));
        // Backdates the last show to now minus 172,860,000 ms (2 × 86,400,000 + 60,000), just past
        // the gate, so the next home screen shows the guide again.
        prefs().edit().putLong("ad_app_download_showed", System.currentTimeMillis() - 2 * DAY - 60000).commit();
        main = home();
        awaitAdAppView(main).findViewById(R.id.button_go).performClick();
        // The go button starts an install intent: its MIME type is the package-archive type and
        // its data path is the downloaded file.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // Two shows are counted, from the first home screen and the one after the backdating; the
        // gated home screen in between added none.
        assertEquals(2, prefs().getInt("total_ad_show_times", 0));
    }

    @Test
    public void withItsApkMissingOnTheServerTheGuideOpensTheStore() throws Exception {
        // Set before the home screen is built, so the guide requests the ru_RU answer. Per the
        // test's name, that answer names an app whose APK is not on the server.
        AppSettings.getInstance().setEdition("ru_RU");
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.radio"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Details";
        // Registers a store activity that resolves the market details intent, so the package
        // manager has something to offer for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        MainActivity main = home();
        awaitAdAppView(main).findViewById(R.id.button_go).performClick();
        // The started intent is a chooser that wraps the market intent in EXTRA_INTENT. Only the
        // wrapped intent's data URI is compared.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(market.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    private static MainActivity home() {
        // setup() takes the activity through create, start, resume and visible, so its start-up
        // requests go out before the caller waits.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits through TestServer.await until a guide view is attached, then looks it up once more to
     * return it.
     */
    private static AdAppView awaitAdAppView(final MainActivity main) throws InterruptedException {
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return adAppView(main) != null;
            }
        });
        return adAppView(main);
    }

    /**
     * Looks only at the direct children of android.R.id.content and returns the first AdAppView it
     * finds, or null if there is none.
     */
    private static AdAppView adAppView(MainActivity main) {
        ViewGroup frame = (ViewGroup) main.findViewById(android.R.id.content);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof AdAppView) {
                return (AdAppView) frame.getChildAt(i);
            }
        }
        return null;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
