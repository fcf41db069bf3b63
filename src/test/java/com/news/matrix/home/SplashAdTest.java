/*
 * Tests the splash ads shown by StartActivity. The first start finds nothing stored and goes home,
 * while the ad list from splash.json is fetched, saved to AppInfo's config file and its images
 * downloaded. Later starts show the saved ads. Helpers build the launcher and wait for its
 * requests, poll for image files, and read the saved JSON to check shown counts. Each test first
 * clears the stored list and images, and a test that shrinks splash.json restores it in finally.
 */
package com.news.matrix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.lorsania.util.IOUtilities;
import com.news.matrix.AppContext;
import com.news.matrix.newsdetail.NewsDetailPageActivity;
import com.news.matrix.sport.R;

import io.topstory.news.AppInfo;
import io.topstory.news.TestServer;
import io.topstory.news.settings.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.NewsServer;

/** Splash ads from the server stand-in's splash.json, through the launcher StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Before
    public void reset() {
        // The launcher's fetch of the ad list needs the server running.
        NewsServer.ensureStarted();
        // Cleared preferences are reloaded, then the edition is set, so every test starts with the
        // same settings.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().clear().commit();
        AppSettings.getInstance().reload();
        AppSettings.getInstance().setEdition("en_US");
        clearSplashFiles();
    }

    @Test
    public void laterStartsShowTheFetchedAdsForTheirTimeWithSkipAndLink() throws Exception {
        // First start: nothing stored, so home at once; the list is fetched and its images downloaded.
        assertEquals(MainActivity.class.getName(), nextScreen(start()));
        // The images arrive after the list, so both files are awaited before the next start.
        awaitImages("splash-1", "splash-2");
        assertEquals("the entry without an image is dropped", 2, savedAds().length());

        // splash-1 (highest priority): its image for its 3 s, with the logo and without skip.
        StartActivity start = start();
        assertTrue(((ImageView) start.findViewById(R.id.advert_image)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, start.findViewById(R.id.logo_container).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.advert_skip).getVisibility());
        // Two of its three seconds pass with no screen started; the third second opens home.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextScreen(start));

        // splash-1 reached its show count of 1: splash-2, whose skip goes home at once.
        start = start();
        // Skip is tapped before any time passes, and home starts at once.
        start.findViewById(R.id.advert_skip).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(start));

        // A tap opens splash-2's link above the home screen.
        start = start();
        start.findViewById(R.id.advert_image).performClick();
        // The link is started from the launcher, and home starts after it.
        Intent link = shadowOf(start).getNextStartedActivity();
        assertEquals(NewsDetailPageActivity.class.getName(), link.getComponent().getClassName());
        // The link ends in the en-us detail page of item 1035.
        assertTrue(link.getDataString(), link.getDataString().endsWith("/en-us/detail.html#detail1035"));
        assertEquals(MainActivity.class.getName(), nextScreen(start));
        // Counts after four starts: splash-1 shown once, splash-2 twice, at the skip start and at
        // the tap start.
        assertEquals(1, shownCount("splash-1"));
        assertEquals(2, shownCount("splash-2"));
    }

    @Test
    public void expiredAdAndAdPastItsShowCountAreNotShown() throws Exception {
        assertEquals(MainActivity.class.getName(), nextScreen(start()));
        awaitImages("splash-1", "splash-2");
        JSONArray ads = savedAds();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (ad.getString("id").equals("splash-1")) {
                // splash-1 is marked as already shown once, its limit, and every other ad gets an
                // end_time of 1, earlier than now.
                ad.put("shown_counts", 1);
            } else {
                ad.put("end_time", 1);
            }
        }
        // Overwrites the saved list, which the next start reads.
        IOUtilities.saveToFile(AppInfo.getInstance().getSplashScreenConfigFile(), ads.toString(), "UTF-8");

        // Neither ad qualifies, so home opens at once.
        assertEquals(MainActivity.class.getName(), nextScreen(start()));
    }

    @Test
    public void aSingleAdIsDownloadedAndShownOnTheNextStart() throws Exception {
        // The server answers the first start with splash-1 alone.
        File splash = new File(NewsServer.dataDir(), "splash.json");
        String all = IOUtilities.readFile(splash.getPath());
        // Only the first entry of the server's list is left for the first start's fetch.
        IOUtilities.saveToFile(splash, new JSONArray().put(new JSONArray(all).get(0)).toString(), "UTF-8");
        try {
            assertEquals(MainActivity.class.getName(), nextScreen(start()));
        } finally {
            IOUtilities.saveToFile(splash, all, "UTF-8");
        }
        // The fetch finished inside start(), so only the image download is awaited, after the file
        // has been restored.
        awaitImages("splash-1");

        StartActivity start = start();
        assertTrue(((ImageView) start.findViewById(R.id.advert_image)).getDrawable() instanceof BitmapDrawable);
        // Its three seconds pass and home opens.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextScreen(start));
    }

    /** Builds the launcher and waits until its fetch of the server's list is merged and saved. */
    private static StartActivity start() throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        HomeJobsTest.awaitRequests();
        return start;
    }

    /**
     * Returns the class name of the screen this activity started last; the caller expects one to
     * have been started.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void awaitImages(final String... ids) throws InterruptedException {
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                for (String id : ids) {
                    // Done only once every id's image file exists.
                    if (!AppInfo.getInstance().getSplashScreenFile(id).exists()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static JSONArray savedAds() throws Exception {
        // The list as the app saved it in the config file.
        return new JSONArray(IOUtilities.readFile(AppInfo.getInstance().getSplashScreenConfigFile().getPath()));
    }

    private static int shownCount(String id) throws Exception {
        JSONArray ads = savedAds();
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getString("id").equals(id)) {
                // shown_counts of the first saved entry with this id; an id that was not saved
                // fails the test.
                return ads.getJSONObject(i).getInt("shown_counts");
            }
        }
        throw new AssertionError(id + " not saved");
    }

    /** The app's files outlive one test: each starts without stored splash ads. */
    static void clearSplashFiles() {
        AppInfo.getInstance().getSplashScreenConfigFile().delete();
        // Every image in the splash directory is deleted along with the list.
        for (File file : AppInfo.getInstance().getSplashImgDir().listFiles()) {
            file.delete();
        }
    }
}
