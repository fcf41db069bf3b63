/*
 * Tests sharing from the detail, atlas, gallery, topic and home screens, plus the page script's
 * requests. Before each test the server is started, the preferences are cleared and reloaded for
 * English, and two share targets are registered with the package manager, each an activity taking
 * ACTION_SEND of text/plain. Notes is given a usage count of 3 so that it ranks first. Detail
 * screens are opened the way the app opens them: openNewsDetail on a plain activity gives the
 * intent that names the screen to build. shareViaNotes checks the open dialog's order and link,
 * picks Notes and splits the sent text, and share reports are read back from the server's stored
 * "share" records.
 */
package io.topstory.news.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.news.matrix.home.HomeJobsTest;
import com.news.matrix.home.HomeScreensTest;
import com.news.matrix.home.MainActivity;
import com.news.matrix.home.view.NewsContent;
import com.news.matrix.newsdetail.AtlasNewsDetailPageActivity;
import com.news.matrix.newsdetail.GalleryActivity;
import com.news.matrix.newsdetail.NewsDetailPageActivity;
import com.news.matrix.sport.R;
import com.news.matrix.topic.NewsTopicActivity;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import io.topstory.news.TestServer;
import io.topstory.news.common.ApiRequest;
import io.topstory.news.data.News;
import io.topstory.news.data.PageType;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.settings.AppSettings;
import io.topstory.news.util.NewsUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing from the screens that offer it, and the share and home requests of a page's script. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Package names of the two registered targets; install() names each target's activity by
     * adding ".Send" to them.
     */
    private static final String CHAT = "com.example.chat";
    private static final String NOTES = "com.example.notes";
    private static final String TITLE = "City council approves new bike lanes";

    /**
     * One application holds the package manager, the preferences and the started activities for
     * every screen a test builds.
     */
    private Application app;

    @Before
    public void installTwoShareApps() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // reload() makes the settings singleton read the cleared preferences again, so no earlier
        // test's values remain.
        AppSettings.getInstance().reload();
        AppSettings.getInstance().setEdition("en_US");
        install(CHAT, "Chat");
        install(NOTES, "Notes");
        // Notes was picked more often, so it comes first although Chat sorts first by name.
        app.getSharedPreferences("share", 0).edit().putInt("usage_count" + NOTES, 3).commit();
    }

    @Test
    public void detailAtlasTopicAndFunnyRowSendTitleAndShortLink() throws Exception {
        // Type 0 leads to NewsDetailPageActivity, as open() asserts.
        News article = news(1036, 0, TITLE);
        open(article, NewsDetailPageActivity.class).findViewById(R.id.share).performClick();
        assertEquals(TITLE, shareViaNotes(NewsUtil.getNewsShareUrl(article), true));
        assertReportedToNotes(1036);

        // Type 5 leads to the atlas detail screen.
        News atlas = news(1021, 5, "In pictures: the autumn flower show");
        open(atlas, AtlasNewsDetailPageActivity.class).findViewById(R.id.share).performClick();
        assertEquals(atlas.getTitle(), shareViaNotes(NewsUtil.getNewsShareUrl(atlas), true));

        // The title is left null; the topic screen's share text comes from what it loads, which
        // the assertion below expects to be "The city in autumn".
        News topic = news(1029, 0, null);
        topic.setInfoType(3);
        Activity topicScreen = Robolectric.buildActivity(NewsTopicActivity.class,
                new Intent(app, NewsTopicActivity.class).putExtra("news", topic)).setup().get();
        final View topicShare = topicScreen.findViewById(R.id.topic_share);
        // The share button is clicked only once it is enabled.
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return topicShare.isEnabled();
            }
        });
        topicShare.performClick();
        assertEquals("The city in autumn", shareViaNotes(NewsUtil.getNewsShareUrl(topic), true));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        NewsContent funny = HomeScreensTest.loadedContent(main, 2);
        News joke = funny.getAdapter().getNews(0);
        assertTrue(joke.getFunnyDesc().length() > 0);
        // The row is made straight from the adapter with a throwaway parent, so its share button
        // exists without any layout.
        View row = funny.getAdapter().getView(0, null, new FrameLayout(main));
        row.findViewById(R.id.share_container).performClick();
        // The shared text is the joke's HTML description turned into plain text.
        assertEquals(NewsUtil.htmlToText(joke.getFunnyDesc()), shareViaNotes(NewsUtil.getNewsShareUrl(joke), true));
        assertReportedToNotes(joke.getId());

        // The count starts at 3 and grows by one for each pick of Notes (detail, atlas, topic and
        // home row), giving 7; Chat is never picked and stays 0.
        assertEquals(3 + 4, app.getSharedPreferences("share", 0).getInt("usage_count" + NOTES, 0));
        assertEquals(0, app.getSharedPreferences("share", 0).getInt("usage_count" + CHAT, 0));
    }

    @Test
    public void galleryWithTheShortenerFailingSendsTheLongLink() throws Exception {
        // A one-element array lets the anonymous interceptor set a flag that the wait condition
        // can read.
        final boolean[] tried = new boolean[1];
        Interceptor failShortener = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Only shortener requests fail; every other request goes through unchanged.
                if (chain.request().urlString().contains("urlshortener")) {
                    tried[0] = true;
                    throw new IOException("shortener down");
                }
                return chain.proceed(chain.request());
            }
        };
        News atlas = news(1021, 5, "In pictures: the autumn flower show");
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)
                .putExtra("news", atlas).putStringArrayListExtra("news_content_image_list", new ArrayList<String>()))
                .setup().get();
        // Added only after the gallery is set up, and removed in finally because the HTTP client
        // is shared and later tests need the shortener working.
        ApiRequest.getHttpClient().interceptors().add(failShortener);
        try {
            gallery.findViewById(R.id.share).performClick();
            // Waits until the shortener was tried, so the dialog's link has settled on the long
            // one.
            TestServer.await(new TestServer.Condition() {
                @Override
                public boolean done() {
                    return tried[0];
                }
            });
            assertEquals(atlas.getTitle(), shareViaNotes(NewsUtil.getNewsShareUrl(atlas), false));
        } finally {
            ApiRequest.getHttpClient().interceptors().remove(failShortener);
        }
    }

    @Test
    public void detailButtonsMailTitleAndLinkAndAnswerAMissingApp() throws Exception {
        News article = news(1036, 0, TITLE);
        Activity detail = open(article, NewsDetailPageActivity.class);
        // Records are counted before the click so the wait can spot the new one.
        final int before = TestServer.stored("share").length();
        detail.findViewById(R.id.email_share_view).performClick();

        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail text is the title, one space, then the link.
        assertEquals(TITLE + " " + NewsUtil.getNewsShareUrl(article), mail.getStringExtra(Intent.EXTRA_TEXT));
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                // Any error while reading the stored records counts as "not yet", so the wait goes
                // on.
                try {
                    return TestServer.stored("share").length() > before;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        JSONObject stored = TestServer.lastStored("share").getJSONObject("body");
        assertEquals("1036", stored.getString("share"));
        // A mail share is reported with the mail app's package name as the channel.
        assertEquals("com.android.email", stored.getString("channel"));

        // The button is found by its tag; no app for it is installed, so only the toast follows.
        detail.getWindow().getDecorView().findViewWithTag("facebook").performClick();
        assertEquals(app.getString(R.string.share_not_install_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageSharesItsTitleAndLinkAndGoesHome() throws Exception {
        final News article = news(1036, 0, TITLE);
        Activity detail = open(article, NewsDetailPageActivity.class);
        WebView page = (WebView) detail.findViewById(R.id.webview);
        final NewHomeJsApiHandler js = (NewHomeJsApiHandler) shadowOf(page).getJavascriptInterface("newhome");
        final String link = NewsUtil.getNewsShareUrl(article);
        // The page's bridge calls in on its own thread.
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                js.shareToPlatform("more", TITLE, article.getSummary(), link, null);
            }
        });
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        assertEquals(TITLE, shareViaNotes(link, true));

        // The mail and not-installed cases are called on the test thread and act at once.
        js.shareToPlatform("email", TITLE, article.getSummary(), link, null);
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TITLE + " " + link, mail.getStringExtra(Intent.EXTRA_TEXT));
        js.shareToPlatform("whatsapp", TITLE, article.getSummary(), link, null);
        assertEquals(app.getString(R.string.share_not_install_app), ShadowToast.getTextOfLatestToast());

        // Handing this URL to the page's WebView client starts home, which is read back as the
        // next started activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "dolphin://jsreq/newhome/gotoNativeNews");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(MainActivity.class, home).setup().get().findViewById(R.id.view_pager)
                .isShown());
    }

    /**
     * Checks the open share dialog lists Notes before Chat, picks Notes once the dialog is done with
     * the link, and returns the text before the link Notes got; the link is the short one leading to
     * longLink, or longLink itself.
     */
    private String shareViaNotes(String longLink, boolean shortened) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.system_share_grid);
        // Exactly the two registered targets are listed, with Notes first because of its higher
        // usage count.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(NOTES, ((SharePlatform) grid.getAdapter().getItem(0)).getUniqueName());
        assertEquals(CHAT, ((SharePlatform) grid.getAdapter().getItem(1)).getUniqueName());
        // The dialog's own share data is read so the test can watch its link change when the short
        // link arrives.
        final ShareData data = ((ShareDialog) grid.getOnItemClickListener()).shareData;
        if (shortened) {
            TestServer.await(new TestServer.Condition() {
                @Override
                public boolean done() {
                    // The "/s/" path marks a link that the server has shortened.
                    return data.getUrl().contains("/s/");
                }
            });
        }
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(new ComponentName(NOTES, NOTES + ".Send"), sent.getComponent());
        // Resolving the intent proves that it matches the filter registered for Notes.
        assertTrue(app.getPackageManager().resolveActivity(sent, 0) != null);
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        int space = text.lastIndexOf(' ');
        String link = text.substring(space + 1);
        assertEquals(longLink, shortened ? redirectOf(link) : link);
        return text.substring(0, space);
    }

    /** Waits for the app's requests; the server's last share report names the item and Notes. */
    private static void assertReportedToNotes(long id) throws Exception {
        // Waiting for the app's requests makes sure the share report has reached the server before
        // it is read.
        HomeJobsTest.awaitRequests();
        JSONObject report = TestServer.lastStored("share").getJSONObject("body");
        assertEquals(String.valueOf(id), report.getString("share"));
        assertEquals("Notes", report.getString("channel"));
    }

    private static String redirectOf(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed, so the Location header gives the long link that the short
        // one points to.
        connection.setInstanceFollowRedirects(false);
        return connection.getHeaderField("Location");
    }

    private Activity open(News news, Class<? extends Activity> screen) {
        // A plain activity launches the detail screen, so the test gets the exact intent the app
        // builds.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewsUtil.openNewsDetail(list, news, PageType.RECOMMEND_TAB.getCode());
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Checks that the news type routed the intent to the expected screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static News news(long id, int type, String title) {
        // The locale tag matches the current edition, which the setup sets to English.
        News news = new News(id, NewsUtil.getLocaleTag());
        news.setType(type);
        news.setTitle(title);
        return news;
    }

    private void install(String packageName, String label) throws Exception {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Send";
        // This label is the name the server receives as the share channel, "Notes" for the Notes
        // target.
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        // Without this filter, and its default category, queries for text sharing would not find
        // the activity and startActivity would not resolve to it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }
}
