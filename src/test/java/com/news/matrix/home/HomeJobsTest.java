/*
 * Checks jobs that the home screen runs at start, and the screens its lists and menus lead to,
 * under Robolectric against TestServer. Each test builds MainActivity for an edition through
 * home(), which waits until the OkHttp dispatcher has no running or queued calls. After that,
 * preferences, views and broadcasts hold the results of every request. Setup starts the server,
 * clears the default preferences and reloads AppSettings so the singleton sees them empty. open()
 * checks that the next started intent names the expected screen, resolves through the package
 * manager, and builds an activity that is not finishing.
 */
package com.news.matrix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.news.matrix.home.view.NewsContent;
import com.news.matrix.newsdetail.NewsDetailPageActivity;
import com.news.matrix.sport.R;
import com.news.matrix.topic.NewsTopicActivity;
import com.squareup.okhttp.Dispatcher;

import io.topstory.news.AboutActivity;
import io.topstory.news.ReportActivity;
import io.topstory.news.TestServer;
import io.topstory.news.common.ApiRequest;
import io.topstory.news.data.News;
import io.topstory.news.data.PageType;
import io.topstory.news.settings.AppSettings;
import io.topstory.news.settings.NewsSettingsActivity;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.PushConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

/** The home screen's start jobs (config, server notice, badge) and the screens its lists lead to. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The Robolectric application and its default preferences, both set again in reset before each
     * test.
     */
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void reset() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().clear().commit();
        // Reloads after the clear, so the settings singleton forgets the edition and values kept
        // from earlier tests.
        AppSettings.getInstance().reload();
    }

    @Test
    public void homeSavesTheConfigsPushSettingsAndFetchesAgainOnlyWhenDue() throws Exception {
        home("en_US");
        // The first start stores the config's push settings: collect_push is true and the push
        // times are 8 and 20.
        assertTrue(prefs.getBoolean("collect_push", false));
        assertEquals(Arrays.asList(8, 20), PushConfigHelper.getPushConfig(app).getTimeList());

        // Removing the key and starting again checks that the second start did not save the config
        // again, because a new fetch would have written collect_push back.
        prefs.edit().remove("collect_push").commit();
        home("en_US");
        assertFalse(prefs.contains("collect_push"));
    }

    @Test
    public void noticeShowsOnlyForTheEditionWhoseStatusSaysSoAndTheBadgeIsClearedOnce() throws Exception {
        // The manufacturer is reported as samsung for the whole test, while the badge broadcasts
        // below are counted.
        ShadowBuild.setManufacturer("samsung");
        MainActivity noticed = home("ru_RU");
        assertEquals(View.VISIBLE, noticed.findViewById(R.id.server_notice).getVisibility());
        assertEquals("Notice", ((TextView) noticed.findViewById(R.id.notice_title)).getText().toString());
        // The en_US status does not ask for the notice, so its view stays gone.
        assertEquals(View.GONE, home("en_US").findViewById(R.id.server_notice).getVisibility());
        // Counts the BADGE_COUNT_UPDATE broadcasts sent during both home screens. A total of one
        // means the badge was cleared on the first start only.
        int resets = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            resets += "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(1, resets);
    }

    @Test
    public void topicFromTheHomeListReportFromDetailAndAboutFromSettingsOpen() throws Exception {
        MainActivity main = home("en_US");
        // Reuses HomeScreensTest.loadedContent to wait until the first tab's list holds server
        // news.
        NewsContent content = HomeScreensTest.loadedContent(main, 0);
        AdapterView<?> list = (AdapterView<?>) content.findViewById(R.id.list);
        // Clicks the first topic item only. If the list has none, open below finds no started
        // intent and the test fails.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof News && ((News) item).isTopicInfo()) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        open(main, NewsTopicActivity.class);

        // A News with id 1036 in the current locale, opened as if from the recommend tab.
        News news = new News(1036, NewsUtil.getLocaleTag());
        NewsUtil.openNewsDetail(main, news, PageType.RECOMMEND_TAB.getCode());
        Activity detail = open(main, NewsDetailPageActivity.class);
        detail.findViewById(R.id.report).performClick();
        open(detail, ReportActivity.class);

        NewsSettingsActivity settings = Robolectric.buildActivity(NewsSettingsActivity.class).setup().get();
        // Calls the preference click handler directly with the "about" preference, instead of
        // clicking a row in the settings list.
        settings.onPreferenceClick(settings.findPreference("about"));
        open(settings, AboutActivity.class);
    }

    /** Builds the home screen of an edition and waits until its requests have been answered. */
    private static MainActivity home(String edition) throws InterruptedException {
        AppSettings.getInstance().setEdition(edition);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRequests();
        return main;
    }

    /** Runs the main looper until the app's requests have been answered. */
    public static void awaitRequests() throws InterruptedException {
        // The shared OkHttp client's dispatcher counts every call the app has sent and not yet
        // finished.
        final Dispatcher requests = ApiRequest.getHttpClient().getDispatcher();
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                // Both counts matter, because a call waiting for a free slot is queued, not
                // running. Done only when both are zero.
                return requests.getRunningCallCount() + requests.getQueuedCallCount() == 0;
            }
        });
    }

    /** The screen the activity started: the package manager resolves it and it builds. */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A non-null result means the package manager knows the target screen.
        assertNotNull(from.getPackageManager().resolveActivity(intent, 0));
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        // Builds through setup first; the screen's class name is the failure message if the
        // activity finished itself during those steps.
        assertFalse(screen.getName(), opened.isFinishing());
        return opened;
    }
}
