package com.news.matrix.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorsania.util.IOUtilities;
import com.news.matrix.AppContext;
import com.news.matrix.StartProgram;
import com.news.matrix.home.HomeScreensTest;
import com.news.matrix.home.MainActivity;
import com.news.matrix.home.view.NewsContent;
import com.news.matrix.newsdetail.view.NewsDetailListView;
import com.news.matrix.sport.R;
import com.news.matrix.url.UrlCommand;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import io.topstory.news.NewsApiProxy;
import io.topstory.news.NewsSingleCategoryActivity;
import io.topstory.news.TestServer;
import io.topstory.news.TextZoomSettings;
import io.topstory.news.data.News;
import io.topstory.news.data.PageType;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.settings.AppSettings;
import io.topstory.news.settings.TextZoomDialog;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.NewsServer;

/** The news detail screen opened as a person does: from the home list, or from a link. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailPageActivityTest {
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    /**
     * Set by homeContent the first time a tab is needed, then kept for the test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        NewsServer.ensureStarted();
        // Cleared preferences are reloaded into AppSettings before the edition is set, so each
        // test starts with the same settings.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().clear().commit();
        AppSettings.getInstance().reload();
        AppSettings.getInstance().setEdition("en_US");
        // Pages of earlier tests no longer listen to the text size, and details they cached would
        // load before a page's web view is set to report its loads.
        TextZoomSettings.getInstance().deleteObservers();
        // The cache directory comes from NewsApiProxy's config. listFiles may give null, which the
        // loop condition covers.
        File[] cached = NewsApiProxy.getInstance().getCacheDir().listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) {
            cached[i].delete();
        }
        // Related news and the video load on Wi-Fi.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void closeScreens() {
        // Each screen still open is paused, stopped and destroyed in turn.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeItemsShowArticleRelatedNewsAndMoreNewsOnLoadMore() throws Exception {
        // Each pair holds an item id in the Top tab and a sentence its page must contain.
        String[][] items = {{"1036", "The council voted 9 to 2"}, {"1034", "The parks replace old car parks"}};
        for (String[] item : items) {
            // The home list's News, to compare the page title with.
            News news = homeNews(0, Long.parseLong(item[0]));
            NewsDetailPageActivity detail = openFromHome(0, news.getId());
            // fontsize- in the page shows the body went through the template with a text size.
            assertTrue(awaitPage(detail, item[1]).contains("fontsize-"));
            assertEquals(news.getTitle(), text(detail, R.id.title));
            // Two-digit day and month fields, a four-digit year, hours and minutes, then the
            // author after two dashes.
            assertTrue(text(detail, R.id.summary), text(detail, R.id.summary)
                    .matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d -- City Desk"));
            final ViewGroup related = (ViewGroup) detail.findViewById(R.id.related_container);
            await(new TestServer.Condition() {
                @Override
                public boolean done() {
                    // Done when the last child of the related container carries a News tag,
                    // meaning related rows were added.
                    return related.getChildAt(related.getChildCount() - 1).getTag() instanceof News;
                }
            });
            assertTrue(related.isShown());
            assertEquals("Related news", text(detail, R.id.related_text));
            assertEquals("Hot news", text(detail, R.id.hot_news_text));
            assertEquals("More news", text(detail, R.id.more_news_text));
            assertFalse(detail.findViewById(R.id.loading_container).isShown());

            NewsDetailListView more = (NewsDetailListView) detail.findViewById(R.id.more_list);
            // The first pull loads news into the empty list, and the second adds more.
            int first = loadMore(more, 0);
            assertTrue(first > 0);
            assertTrue(loadMore(more, first) > first);
        }
        // A detail intent without the page's address closes at once.
        Intent noAddress = new Intent(RuntimeEnvironment.getApplication(), NewsDetailPageActivity.class);
        // Only create runs, and the screen has finished itself by then.
        assertTrue(Robolectric.buildActivity(NewsDetailPageActivity.class, noAddress).create().get().isFinishing());
    }

    @Test
    public void unknownItemEndsInFailureTextAndATapRetries() throws Exception {
        // A plain activity to run the link from; the intent it starts next opens the detail page.
        Activity link = start(Activity.class, null);
        // Item 99999 is not in the server's news.
        UrlCommand.createCommand(link, "topstory://detail/0/99999", PageType.RECOMMEND_TAB.getCode()).execute();
        NewsDetailPageActivity detail = start(NewsDetailPageActivity.class, shadowOf(link).getNextStartedActivity());
        View loading = detail.findViewById(R.id.loading_container);
        TextView failed = (TextView) detail.findViewById(R.id.load_failed);
        View empty = detail.findViewById(R.id.empty_view);
        assertTrue(loading.isShown());
        // While it loads a tap on the loading view starts nothing, and with no article the title
        // bar has nothing to translate.
        assertFalse(empty.isClickable());
        detail.findViewById(R.id.title_bar).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // The server has no such detail: the page's own address loads, and the web view reports
        // that it cannot be loaded.
        final WebView webView = (WebView) detail.findViewById(R.id.webview);
        // Waits until the web view has been given a URL to load.
        await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return shadowOf(webView).getLastLoadedUrl() != null;
            }
        });
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("detail99999"));
        // A host lookup failure, sent through the web view's own client.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "failed", url);
        // The failure text shows the network message, and the more-news list stays hidden.
        assertTrue(failed.isShown());
        assertEquals(detail.getString(R.string.invalidate_network), failed.getText().toString());
        assertFalse(detail.findViewById(R.id.more_list).isShown());

        // The tap loads again; this time the page loads and the failure gives way to the page.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        // The successful load callbacks were set just before this tap, so the reload it starts
        // reports success.
        empty.performClick();
        assertFalse(failed.isShown());
        final View more = detail.findViewById(R.id.more_list);
        // The more-news list showing marks the page as loaded.
        await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return more.isShown();
            }
        });
        assertFalse(failed.isShown());
    }

    @Test
    public void textSizeFromTheMenuReloadsTheOpenPageAtThatSize() throws Exception {
        NewsDetailPageActivity detail = openFromHome(0, 1036);
        // The size in use, from the settings, which the first page load must carry.
        String current = TextZoomSettings.getInstance().getTextZoom();
        awaitPage(detail, "fontsize-" + current);
        WebView webView = (WebView) detail.findViewById(R.id.webview);
        // The dialog's values in row order, so a row index picks a value.
        List<String> values = Arrays.asList(TextZoomDialog.getZoomValues(detail));

        // Picking the size already in use only closes the menu.
        ShadowWebView.LoadDataWithBaseURL before = shadowOf(webView).getLastLoadDataWithBaseURL();
        // before was taken just above; the very same object afterwards shows that nothing was
        // loaded.
        pickTextSize(detail, values.indexOf(current));
        assertSame(before, shadowOf(webView).getLastLoadDataWithBaseURL());

        // Largest, then smallest: each pick reloads the page with its size class and keeps the
        // title.
        for (int index : new int[]{values.size() - 1, 0}) {
            pickTextSize(detail, index);
            awaitPage(detail, "fontsize-" + values.get(index));
            assertEquals("City council approves new bike lanes", text(detail, R.id.title));
        }
    }

    @Test
    public void titleBarTranslatesTitleAndBodyAndATapMoreShowsTheOriginal() throws Exception {
        NewsDetailPageActivity detail = openFromHome(0, 1036);
        awaitPage(detail, "The council voted");

        detail.findViewById(R.id.title_bar).performClick();
        // Translation puts (en) before the title and in the page, while the original sentence
        // stays in the page.
        awaitTitle(detail, "(en) City council approves new bike lanes");
        awaitPage(detail, "(en) ");
        assertTrue(page(detail).contains("The council voted"));

        // The second tap shows the original title and body again.
        detail.findViewById(R.id.title_bar).performClick();
        awaitTitle(detail, "City council approves new bike lanes");
        assertFalse(page(detail).contains("(en)"));
        assertTrue(page(detail).contains("The council voted"));
    }

    @Test
    public void translatingAnArticleWithAnEmptyBodyHidesTheProgressWhenTheAnswerComesBack() throws Exception {
        // Article 1036 gets an empty body; the finally block restores the file once the page has
        // loaded.
        String all = rewriteBody(1036, "");
        NewsDetailPageActivity detail;
        try {
            detail = openFromHome(0, 1036);
            awaitPage(detail, "fontsize-");
        } finally {
            IOUtilities.saveToFile(newsFile(), all, "UTF-8");
        }
        detail.findViewById(R.id.title_bar).performClick();
        // The progress dialog shown by the translation tap.
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitTitle(detail, "(en) City council approves new bike lanes");
        // It is hidden when the answer arrives, though there was no body to translate.
        assertFalse(progress.isShowing());
    }

    @Test
    public void translationAfterScrollingIntoMoreNewsKeepsTheTemplateAndOneAfterLeavingDoesNothing() throws Exception {
        NewsDetailPageActivity detail = openFromHome(0, 1034);
        // data-imgsrc means the page has its pictures.
        awaitPage(detail, "data-imgsrc");
        final TextView title = (TextView) detail.findViewById(R.id.title);
        final WebView webView = (WebView) detail.findViewById(R.id.webview);
        // Down into the more-news list: the header with the title and the page leaves the list.
        NewsDetailListView more = (NewsDetailListView) detail.findViewById(R.id.more_list);
        // Loads more news so there is a list to scroll into.
        loadMore(more, 0);
        more.setSelection(more.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The header with the web view is no longer among the screen's views; webView still holds
        // it.
        assertNull(detail.findViewById(R.id.webview));

        detail.findViewById(R.id.title_bar).performClick();
        await(new TestServer.Condition() {
            @Override
            public boolean done() {
                // Done when both the title and the page in the held web view carry the (en)
                // prefix.
                return title.getText().toString().startsWith("(en) ")
                        && shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("(en) ");
            }
        });
        // The translated body is shown in the page's template: summary, text size and pictures.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("detail-content-summary") && html.contains("data-imgsrc")
                && html.contains("fontsize-" + TextZoomSettings.getInstance().getTextZoom()));
        detail.findViewById(R.id.title_bar).performClick();
        // The original comes back at once, with its pictures.
        html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, !html.contains("(en)") && html.contains("data-imgsrc"));

        // Translating, then leaving the page before the answer: the answer changes nothing.
        ShadowWebView.LoadDataWithBaseURL before = shadowOf(webView).getLastLoadDataWithBaseURL();
        detail.findViewById(R.id.title_bar).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.back).performClick();
        // Closed here, so it is taken out of opened to keep @After from closing it again.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return !progress.isShowing();
            }
        });
        // The late answer loaded nothing.
        assertSame(before, shadowOf(webView).getLastLoadDataWithBaseURL());
    }

    @Test
    public void readMoreInHotNewsOpensTheItemsTabWithItsNews() throws Exception {
        // Each row: home tab, item id, the tab id the category intent must carry, the category
        // title, and a story the category must list.
        String[][] cases = {{"0", "1036", "1", "Top", "Harbour festival draws record crowds"},
                {"1", "1014", "2", "World", "Summit ends with a climate pledge"}};
        for (String[] c : cases) {
            NewsDetailPageActivity detail = openFromHome(Integer.parseInt(c[0]), Long.parseLong(c[1]));
            assertEquals("Read more", text(detail, R.id.read_more_in_hot));
            detail.findViewById(R.id.read_more_in_hot_container).performClick();
            Intent intent = shadowOf(detail).getNextStartedActivity();
            assertEquals(NewsSingleCategoryActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Integer.parseInt(c[2]), intent.getIntExtra("news_tid", -1));
            NewsSingleCategoryActivity category = start(NewsSingleCategoryActivity.class, intent);
            assertEquals(c[3], text(category, R.id.title));
            final NewsContent content = (NewsContent) category.findViewById(R.id.category_list_news_conent);
            await(new TestServer.Condition() {
                @Override
                public boolean done() {
                    // Done once the category's content holds news.
                    return !content.getNewsList().isEmpty();
                }
            });
            assertTrue(HomeScreensTest.titlesOf(content).contains(c[4]));
        }
        // An item opened from a link has no tab: read more opens no category.
        Activity link = start(Activity.class, null);
        UrlCommand.createCommand(link, "topstory://detail/0/1036", PageType.RECOMMEND_TAB.getCode()).execute();
        NewsDetailPageActivity detail = start(NewsDetailPageActivity.class, shadowOf(link).getNextStartedActivity());
        detail.findViewById(R.id.read_more_in_hot_container).performClick();
        // Whatever intent the tap started, the category screen built from it finishes at once.
        assertTrue(start(NewsSingleCategoryActivity.class, shadowOf(detail).getNextStartedActivity()).isFinishing());
    }

    @Test
    public void imageTapOpensGalleryThereSaveWritesTheFileAndVideoPlays() throws Exception {
        NewsDetailPageActivity detail = openFromHome(0, 1034);
        String html = awaitPage(detail, "data-imgsrc");
        WebView webView = (WebView) detail.findViewById(R.id.webview);
        // The object the page's script calls, taken from the shadow's registered interfaces.
        NewHomeJsApiHandler page = (NewHomeJsApiHandler) shadowOf(webView).getJavascriptInterface("newhome");
        // The page's script calls the interface registered under this name.
        assertTrue(html.contains("newhome.openGalleryActivity(") && html.contains("newhome.startVideo("));

        List<String> pictures = new ArrayList<String>();
        // The picture URLs in page order; each gallery intent must carry this same list.
        Matcher picture = Pattern.compile("data-imgsrc=\"([^\"]+)\"").matcher(html);
        while (picture.find()) {
            pictures.add(picture.group(1));
        }
        GalleryActivity gallery = null;
        // The second picture first, then the first, so the start index is not always 0.
        for (int index : new int[]{1, 0}) {
            page.openGalleryActivity(index);
            Intent intent = shadowOf(detail).getNextStartedActivity();
            assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pictures, intent.getStringArrayListExtra("news_content_image_list"));
            gallery = start(GalleryActivity.class, intent);
            assertEquals(index, ((ViewPager) gallery.findViewById(R.id.gallery_viewpager)).getCurrentItem());
            // The counter is one-based: index 1 shows 2/3 of the three pictures.
            assertEquals((index + 1) + "/3", text(gallery, R.id.gallery_page_count));

            // The album file is named by the MD5 name generator from the picture URL, plus .jpg.
            // It is deleted first so the save writes it anew.
            File saved = new File(Environment.getExternalStorageDirectory(), gallery.getString(R.string.album_path)
                    + "/" + new Md5FileNameGenerator().generate(pictures.get(index)) + ".jpg");
            saved.delete();
            assertEquals(gallery.getString(R.string.download_image_succeed), save(gallery));
            assertTrue(saved.length() > 0);
        }
        // Saving the same picture again keeps the file and says so.
        assertEquals(gallery.getString(R.string.download_image_exist), save(gallery));

        NewsDetailPageActivity video = openFromHome(0, 1032);
        awaitPage(video, "videoId=\"v1\"");
        // The handler this page registered as newhome; startVideo with v1 is called on it as the
        // page's script would.
        WebView videoPage = (WebView) video.findViewById(R.id.webview);
        ((NewHomeJsApiHandler) shadowOf(videoPage).getJavascriptInterface("newhome")).startVideo("v1");
        // Runs the UI work that startVideo posted.
        ShadowLooper.idleMainLooper();
        VideoView player = (VideoView) video.findViewById(R.id.news_detail_video_view);
        // The player plays the first video of the item.
        assertEquals(video.contentView.getNewsInfo().getVideos().get(0).getUrl(), shadowOf(player).getVideoURIString());
        assertTrue(video.findViewById(R.id.news_detail_video_view_layout).isShown());
        // The player has read the clip, 2 min 5 s long, and reports it ready in a zone with a
        // half-hour offset; the length keeps its minutes.
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is UTC+5:30. 125000 ms read as a clock time there is 05:32:05, so an mm:ss
        // reading would show 32:05 rather than 02:05. The default zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            shadowOf(player).setDuration(125000);
            shadowOf(player).getOnPreparedListener().onPrepared(null);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("02:05", text(video, R.id.total_time));
    }

    @Test
    public void aPictureIdAlsoInTheBodyTextStaysTextAndThePictureIsShownOnce() throws Exception {
        // The body names i1 in its text; the finally block restores the file once the page has
        // loaded.
        String all = rewriteBody(1035, "<p>Photo i1 shows the waterfront.</p>");
        String html;
        try {
            html = awaitPage(openFromHome(0, 1035), "data-imgsrc");
        } finally {
            IOUtilities.saveToFile(newsFile(), all, "UTF-8");
        }
        assertTrue(html, html.contains("Photo i1 shows the waterfront."));
        // Splitting on the attribute gives one more piece than it has occurrences: two pieces
        // means one picture.
        assertEquals(html, 1, html.split("data-imgsrc=").length - 1);
    }

    /** Taps the gallery's save button; returns what the toast then says. */
    private static String save(GalleryActivity gallery) throws Exception {
        // The toast count before the tap; the wait ends at a new toast, whose text is returned.
        final int toasts = ShadowToast.shownToastCount();
        gallery.findViewById(R.id.download).performClick();
        await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Gives an article of the server stand-in's news.json this body; returns the file as it was. */
    private static String rewriteBody(long id, String body) throws Exception {
        // Every entry with this id gets the body. The original text is returned, and the caller
        // must write it back.
        String all = IOUtilities.readFile(newsFile().getPath());
        JSONArray entries = new JSONArray(all);
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).optLong("id") == id) {
                entries.getJSONObject(i).put("content", body);
            }
        }
        IOUtilities.saveToFile(newsFile(), entries.toString(), "UTF-8");
        return all;
    }

    private static File newsFile() {
        return new File(NewsServer.dataDir(), "news.json");
    }

    /** Opens a home tab's item with a tap on its row; the page's loads then report back. */
    private NewsDetailPageActivity openFromHome(int tab, long id) throws Exception {
        // Finds the row of this id, taps it, and builds the detail screen from the started intent
        // with create only.
        NewsContent content = homeContent(tab);
        AdapterView<?> rows = (AdapterView<?>) content.findViewById(R.id.list);
        for (int position = 0; position < rows.getCount(); position++) {
            Object item = rows.getItemAtPosition(position);
            if (item instanceof News && ((News) item).getId() == id) {
                // A null view; the id passed is the item's id.
                rows.performItemClick(null, position, id);
                // The home list takes the next tap once its window has the focus again.
                content.dispatchWindowFocusChanged(true);
                // The web view, the more-news list's header before that is laid out, reports its
                // loads from the first one on.
                ActivityController<NewsDetailPageActivity> controller = Robolectric
                        .buildActivity(NewsDetailPageActivity.class, shadowOf(main).getNextStartedActivity()).create();
                opened.add(controller);
                AdapterView<?> more = (AdapterView<?>) controller.get().findViewById(R.id.more_list);
                // The more list's adapter gives its header at position 0. The web view inside it
                // is set to report successful loads before the screen starts.
                View header = more.getAdapter().getView(0, null, more);
                shadowOf((WebView) header.findViewById(R.id.webview)).performSuccessfulPageLoadClientCallbacks();
                // The rest of the lifecycle runs once the web view is set.
                return controller.start().postCreate(null).resume().visible().get();
            }
        }
        // No row with this id fails the test.
        throw new AssertionError("no row for " + id);
    }

    private News homeNews(int tab, long id) throws Exception {
        // The tab's loaded news, searched by id.
        for (News news : homeContent(tab).getNewsList()) {
            if (news.getId() == id) {
                return news;
            }
        }
        throw new AssertionError("no news " + id);
    }

    /** The home screen's tab with its news from the server. */
    private NewsContent homeContent(int tab) throws Exception {
        if (main == null) {
            main = start(MainActivity.class, null);
        }
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(tab);
        // Waits until the tab has loaded its news.
        return HomeScreensTest.loadedContent(main, tab);
    }

    /** Scrolls the more-news list to its end and pulls up once; returns its news count after. */
    private static int loadMore(final NewsDetailListView more, final int before) throws Exception {
        // At the list's end, an upward drag of 200 pixels is sent straight to onTouchEvent. The
        // wait then lasts until the adapter holds more news than before.
        more.setSelection(more.getCount() - 1);
        ShadowLooper.idleMainLooper();
        long now = SystemClock.uptimeMillis();
        more.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        more.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        more.onTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 200, 0));
        await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return more.getNewsAdapter().getNewsList().size() > before;
            }
        });
        return more.getNewsAdapter().getNewsList().size();
    }

    /**
     * Opens the size dialog from the text_zoom button and clicks the row at index, without running
     * the looper.
     */
    private static void pickTextSize(Activity detail, int index) {
        detail.findViewById(R.id.text_zoom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView sizes = StartProgram.findListView(dialog.getWindow().getDecorView());
        sizes.performItemClick(sizes.getAdapter().getView(index, null, sizes), index, index);
    }

    private static String awaitPage(final Activity detail, final String part) throws Exception {
        await(new TestServer.Condition() {
            @Override
            public boolean done() {
                String html = page(detail);
                // Done once a page has been loaded as data and holds part; the page is then
                // returned.
                return html != null && html.contains(part);
            }
        });
        return page(detail);
    }

    private static void awaitTitle(final Activity detail, final String title) throws Exception {
        await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return title.equals(text(detail, R.id.title));
            }
        });
    }

    private static String page(Activity detail) {
        WebView webView = (WebView) detail.findViewById(R.id.webview);
        // Null until the web view is given data; otherwise the data of its last such load.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    /** Waits as TestServer does, letting the main looper's clock run on for delayed tasks. */
    private static void await(final TestServer.Condition condition) throws Exception {
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                // Each poll moves the main looper's clock by 100 ms, so posted and delayed UI
                // tasks run while waiting.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return condition.done();
            }
        });
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the whole start of the screen, and the controller is kept for @After.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
