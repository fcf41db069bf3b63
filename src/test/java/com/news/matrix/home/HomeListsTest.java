/*
 * Drives the home screen under Robolectric against TestServer's news. Each test clears
 * preferences, fixes the edition and text size, and builds MainActivity, then selects a tab
 * through page(), which waits on HomeScreensTest.loadedContent for its news. Rows are built fresh
 * from the tab's NewsAdapter to check their view classes and texts. Synthetic MotionEvents load
 * older news or refresh the list. Waits poll TestServer.await with a condition, and a test that
 * rewrites news.json in NewsServer.dataDir restores the file in a finally block so later tests see
 * the original feed.
 */
package com.news.matrix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lorsania.util.IOUtilities;
import com.news.matrix.AppContext;
import com.news.matrix.StartProgram;
import com.news.matrix.common.view.pulltorefresh.PullToRefreshListView;
import com.news.matrix.home.view.NewsContent;
import com.news.matrix.newsdetail.AtlasNewsDetailPageActivity;
import com.news.matrix.newsdetail.NewsDetailPageActivity;
import com.news.matrix.sport.R;

import io.topstory.news.ContentPagerAdapter;
import io.topstory.news.NewsAdapter;
import io.topstory.news.TestServer;
import io.topstory.news.TextZoomSettings;
import io.topstory.news.common.ApiRequest;
import io.topstory.news.data.News;
import io.topstory.news.data.Tab;
import io.topstory.news.ranking.RankingNewsItemView;
import io.topstory.news.session.NewsSession;
import io.topstory.news.settings.AppSettings;
import io.topstory.news.settings.NewsSettingsActivity;
import io.topstory.news.view.AdvertNewsView;
import io.topstory.news.view.BigThumbNewsItemView;
import io.topstory.news.view.BigVideoNewsItemView;
import io.topstory.news.view.MultiImageNewsView;
import io.topstory.news.view.PictureNewsView;
import io.topstory.news.view.SourceGroupNewsView;
import io.topstory.news.view.TextOnlyNewsItemView;
import io.topstory.news.view.TopicNewsItemView;
import io.topstory.news.view.VideoNewsItemView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubserver.NewsServer;

/** The home screen's lists: Top with every row kind, Ranking, a source tab, Funny's refresh, and the text size. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    /**
     * Built anew before each test; the cache test replaces it with a restarted screen so the
     * helpers then act on that one.
     */
    private MainActivity main;

    @Before
    public void startHome() {
        // The server must be up before the screen below is built, since the tab waits in the tests
        // rely on it answering.
        TestServer.start();
        // Clearing the preferences and then reloading keeps the AppSettings singleton from holding
        // an earlier test's values. The edition is set after the reload so the reload cannot undo
        // it.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().clear().commit();
        AppSettings.getInstance().reload();
        AppSettings.getInstance().setEdition("en_US");
        // Screens of earlier tests are never detached: only this test's screens follow the size.
        TextZoomSettings.getInstance().deleteObservers();
        // Medium is set before the screen is built, so its rows start at that size and the
        // text-size test has a known starting point.
        TextZoomSettings.getInstance().setTextZoom("medium");
        // setup() takes the activity through create, start, resume and visible.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void resetTextZoom() {
        // Observers go first, so setting the singleton back to medium reaches none of this test's
        // screens and the next test starts at medium.
        TextZoomSettings.getInstance().deleteObservers();
        TextZoomSettings.getInstance().setTextZoom("medium");
    }

    @Test
    public void topTabShowsEveryRowKindAndLoadsOlderNewsAtTheEnd() throws Exception {
        NewsContent top = page("Top");
        NewsAdapter adapter = top.getAdapter();
        PullToRefreshListView list = (PullToRefreshListView) top.findViewById(R.id.list);
        Set<Class<?>> kinds = new HashSet<Class<?>>();
        View group = null;
        // Each position gets a fresh view with no convertView, so the set collects the class every
        // row kind is shown with. The group variable keeps the last source-group row seen.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            kinds.add(row.getClass());
            group = row instanceof SourceGroupNewsView ? row : group;
        }
        // The exact set: a missing or an extra row kind fails the test.
        assertEquals(new HashSet<Class<?>>(Arrays.<Class<?>>asList(TextOnlyNewsItemView.class, AdvertNewsView.class,
                MultiImageNewsView.class, BigThumbNewsItemView.class, VideoNewsItemView.class,
                BigVideoNewsItemView.class, TopicNewsItemView.class, PictureNewsView.class,
                SourceGroupNewsView.class)), kinds);
        // texts walks the group row for visible text, so its header and its stories' titles must
        // all show.
        List<String> groupTexts = texts(group, new ArrayList<String>());
        assertTrue(groupTexts.toString(), groupTexts.containsAll(Arrays.asList("Green Planet",
                "Nature and energy news.", "Coral reefs recover in the south seas", "Wind farms supply a third of power")));

        // The group's id is its first story's (1013), older than the rest of the page: the next
        // page still starts after the page's oldest article.
        int before = adapter.getCount();
        swipeUpAtTheEnd(list);
        // Waiting for one title of the older page is enough to know it arrived.
        awaitTitle(top, "Tips for saving energy this winter");
        List<String> titles = HomeScreensTest.titlesOf(top);
        assertTrue(titles.toString(), titles.contains("Chess club beats the champions"));
        // The older page added exactly two rows.
        assertEquals(before + 2, adapter.getCount());

        // Nothing older is left: a second swipe answers "no latest news" and keeps the list.
        swipeUpAtTheEnd(list);
        // The footer's visible texts are polled until the no-more message appears.
        awaitFooterText(list, main.getString(R.string.no_latest_news));
        assertEquals(before + 2, adapter.getCount());

        // A dislike on the group row takes it out of the tab's cache too.
        int position = 0;
        // Finds the first row whose news is source info, the group row, so its dislike icon can be
        // tapped.
        while (!adapter.getNews(position).isSourceInfo()) {
            position++;
        }
        adapter.getView(position, null, list).findViewById(R.id.dislike_icon).performClick();
        // A new session reads the Top tab's cache (tab id 1) from disk rather than from the
        // adapter, so this shows the cache file itself was rewritten.
        List<News> cached = new NewsSession(main, new Tab(1, "Top", 0, 0, true, 1)).loadCachedNews();
        // Non-empty, so the loop below checks real rows.
        assertFalse(cached.isEmpty());
        for (News news : cached) {
            assertFalse(news.isSourceInfo());
        }
    }

    @Test
    public void topTabFromItsCacheAfterARestartKeepsItsRowKinds() throws Exception {
        // These are the kinds from the online load. The big-video check keeps the later comparison
        // from being against a trivial set.
        Set<Class<?>> kinds = rowKinds(page("Top"));
        assertTrue(kinds.contains(BigVideoNewsItemView.class));

        // Restarted offline, the home screen shows the Top tab from its cache.
        ApiRequest.getHttpClient().setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 9)));
        try {
            // Assigned to main so page() looks in the restarted screen.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(kinds, rowKinds(page("Top")));
        } finally {
            ApiRequest.getHttpClient().setProxy(null);
        }
    }

    @Test
    public void rankingTabShowsGroupsWithBadgesAndATapOpensTheItemOnce() throws Exception {
        NewsContent ranking = page("Ranking");
        NewsAdapter adapter = ranking.getAdapter();
        PullToRefreshListView list = (PullToRefreshListView) ranking.findViewById(R.id.list);
        List<String> groups = new ArrayList<String>();
        List<String> badges = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Every row of this tab must be a RankingNewsItemView.
            assertTrue(row instanceof RankingNewsItemView);
            // A group's name shows only on its first row, so each group name is collected once.
            if (row.findViewById(R.id.rank_group_container).getVisibility() == View.VISIBLE) {
                groups.add(((TextView) row.findViewById(R.id.rank_group_name)).getText().toString());
            }
            badges.add(((TextView) row.findViewById(R.id.ranking_id_text)).getText().toString());
        }
        assertEquals(Arrays.asList("Most read", "Most liked"), groups);
        // Badges restart at 1 in each group: five rows in Most read and six in Most liked, eleven
        // rows in all.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "1", "2", "3", "4", "5", "6"), badges);
        // A row with a picture measures its summary against the row's margins when time is shown.
        ((RankingNewsItemView) adapter.getView(0, null, list)).setTimeStamp(System.currentTimeMillis());

        // tap adds the header count, so this opens adapter position 0.
        Intent opened = tap(list, 0);
        assertEquals("Harbour festival draws record crowds", ((News) opened.getParcelableExtra("news")).getTitle());
        // The feature extra tells the groups apart: 31 for this Most read row, 32 below for row 6,
        // the second row of Most liked.
        assertEquals(31, opened.getIntExtra("feature", 0));
        // A second tap before the home screen is back opens nothing more.
        assertNull(tap(list, 1));

        // Giving the window focus back stands for returning to the home screen, after which taps
        // open items again.
        main.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        Intent second = tap(list, 6);
        assertEquals(32, second.getIntExtra("feature", 0));
    }

    @Test
    public void sourceTabShowsItsSourcesNewsAndATapOpensTheItem() throws Exception {
        NewsContent source = page("Daily Tech");
        NewsAdapter adapter = source.getAdapter();
        PullToRefreshListView list = (PullToRefreshListView) source.findViewById(R.id.list);
        // Exactly this tab's four stories, in this order.
        assertEquals(Arrays.asList("New phone chips promise two-day batteries", "Open-source maps add indoor floor plans",
                "Why your router needs an update", "A week with a foldable laptop"), HomeScreensTest.titlesOf(source));
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Each row shows the title of the news at its own position.
            assertTrue(texts(row, new ArrayList<String>()).contains(adapter.getNews(i).getTitle()));
        }

        Intent opened = tap(list, 1);
        assertEquals(1039, ((News) opened.getParcelableExtra("news")).getId());
        // Resolving the intent checks that it leads to the plain detail page, not the atlas one.
        assertEquals(NewsDetailPageActivity.class.getName(),
                main.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        // A tap on the footer below the last item opens nothing, and later taps still open their item.
        main.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        // Position getCount() is past the last item, where the footer sits.
        assertNull(tap(list, adapter.getCount()));
        // A later tap on the same row still opens story 1039.
        assertEquals(1039, ((News) tap(list, 1).getParcelableExtra("news")).getId());
    }

    @Test
    public void funnyTabRefreshShowsTheJokesAndLeavesOutWhatTheTabDrops() throws Exception {
        NewsContent funny = page("Funny");
        List<String> before = HomeScreensTest.titlesOf(funny);
        // A pull brings seven newer items: two jokes, and five the tab drops (articles 2003, 2005,
        // 2007 and jokes 2004, 2006 without text).
        File file = new File(NewsServer.dataDir(), "news.json");
        String all = IOUtilities.readFile(file.getPath());
        JSONArray news = new JSONArray(all);
        // Trace of the loop: type is 12 for 2001, 2002, 2004 and 2006, and 0 for 2003, 2005 and
        // 2007. Only 2001 and 2002 get content. All seven are in tab 4, with one author and one
        // publish time.
        for (int id = 2001; id <= 2007; id++) {
            news.put(new JSONObject().put("id", id).put("type", id <= 2002 || id % 2 == 0 ? 12 : 0)
                    .put("tabs", new JSONArray().put(4)).put("content", id <= 2002 ? "<p>Ha.</p>" : "")
                    .put("data", new JSONObject().put("authorName", "Funny Desk").put("newsTitle", "Joke " + id)
                            .put("pubDate", 1765700000000L)));
        }
        // Written before the pull, so the refresh reads the extended list.
        IOUtilities.saveToFile(file, news.toString(), "UTF-8");
        try {
            pullDown((PullToRefreshListView) funny.findViewById(R.id.list));
            awaitTitle(funny, "Joke 2002");
        } finally {
            IOUtilities.saveToFile(file, all, "UTF-8");
        }
        // Newest first: 2002 above 2001, then the earlier titles unchanged, so none of the five
        // dropped items shows.
        List<String> expected = new ArrayList<String>(Arrays.asList("Joke 2002", "Joke 2001"));
        expected.addAll(before);
        assertEquals(expected, HomeScreensTest.titlesOf(funny));
    }

    @Test
    public void textSizeChosenInSettingsReachesTheHomeList() throws Exception {
        NewsContent top = page("Top");
        PullToRefreshListView list = (PullToRefreshListView) top.findViewById(R.id.list);
        // One row's title size; the first check below expects every row on screen to share it.
        float before = titleSizes(list).iterator().next();

        // Opens the main menu and clicks its settings item through the popup's listener. The
        // settings screen is then built from the intent that click started.
        main.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(MainActivity.MENU_SETTINGS));
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewsSettingsActivity settings = Robolectric.buildActivity(NewsSettingsActivity.class, intent).setup().get();

        // Picking the size already set only closes the choice.
        chooseTextZoom(settings, "medium");
        // Still one size on every row on screen, the one from before.
        assertEquals(new HashSet<Float>(Arrays.asList(before)), titleSizes(list));
        chooseTextZoom(settings, "super_large");
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());

        float after = TextZoomSettings.getInstance().getNewsListTextSize();
        // The two sizes must differ by more than 0.1.
        assertNotEquals(before, after, 0.1f);
        // Every title on screen now has the new size, reached through this test's observers.
        assertEquals(new HashSet<Float>(Arrays.asList(after)), titleSizes(list));
    }

    /** Shows the tab with this title and waits for its news. */
    private NewsContent page(String title) throws InterruptedException {
        // Selects the first tab whose title matches and waits until HomeScreensTest.loadedContent
        // has its news. An unknown title fails with an AssertionError.
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        ContentPagerAdapter adapter = (ContentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(adapter.getPageTitle(i))) {
                pager.setCurrentItem(i);
                return HomeScreensTest.loadedContent(main, i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The view classes of the content's rows. */
    private static Set<Class<?>> rowKinds(NewsContent content) {
        Set<Class<?>> kinds = new HashSet<Class<?>>();
        for (int i = 0; i < content.getAdapter().getCount(); i++) {
            // A fresh view per position, built with the content's list as parent.
            kinds.add(content.getAdapter().getView(i, null, (ViewGroup) content.findViewById(R.id.list)).getClass());
        }
        return kinds;
    }

    /** Taps the adapter's row at position; the detail intent it started, or null. */
    private Intent tap(PullToRefreshListView list, int position) {
        // performItemClick counts header views in its position, so the adapter position is shifted
        // by them; the id argument is the adapter position.
        list.performItemClick(list, position + list.getHeaderViewCount(), position);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Whatever the tap started must be one of the two detail screens; if nothing started, null
        // is returned.
        assertTrue(next == null || next.getComponent().getClassName().equals(NewsDetailPageActivity.class.getName())
                || next.getComponent().getClassName().equals(AtlasNewsDetailPageActivity.class.getName()));
        return next;
    }

    /**
     * Lays the list out at its last row by letting the looper run 100 ms. It then sends a down at
     * y 300, a move to 200 and an up within 20 ms: a 100-pixel upward drag at the list's end.
     */
    private static void swipeUpAtTheEnd(PullToRefreshListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    /**
     * From the top row, a downward drag from y 100 through 200 to 700, 600 pixels in all. The
     * looper then runs 200 ms more so the refresh can begin.
     */
    private static void pullDown(PullToRefreshListView list) {
        list.setSelection(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static void awaitTitle(final NewsContent content, final String title) throws InterruptedException {
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                // Polled until the title is among the content's news titles.
                return HomeScreensTest.titlesOf(content).contains(title);
            }
        });
    }

    private static void awaitFooterText(final PullToRefreshListView list, final String text)
            throws InterruptedException {
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                // The footer's visible texts, gathered anew on each poll.
                return texts(list.getFooter(), new ArrayList<String>()).contains(text);
            }
        });
    }

    /**
     * Clicks every preference row keyed text_zoom, which opens the size dialog, then clicks the
     * row for value and checks that the dialog closed. The value must be one of the
     * pref_text_zoom_list_values entries, whose order the dialog's rows follow.
     */
    private void chooseTextZoom(NewsSettingsActivity settings, String value) {
        ListView prefs = settings.getListView();
        for (int i = 0; i < prefs.getAdapter().getCount(); i++) {
            Object item = prefs.getAdapter().getItem(i);
            if (item instanceof Preference && "text_zoom".equals(((Preference) item).getKey())) {
                prefs.performItemClick(prefs.getAdapter().getView(i, null, prefs), i, i);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView zooms = StartProgram.findListView(dialog.getWindow().getDecorView());
        int index = Arrays.asList(settings.getResources().getStringArray(R.array.pref_text_zoom_list_values)).indexOf(value);
        zooms.performItemClick(zooms.getAdapter().getView(index, null, zooms), index, index);
        // Running the looper lets the dialog close before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    /** The title sizes of the rows on screen. */
    private static Set<Float> titleSizes(PullToRefreshListView list) {
        Set<Float> sizes = new HashSet<Float>();
        // Only rows laid out as children count, and rows with no news title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.news_title_txt);
            if (title != null) {
                sizes.add(((TextView) title).getTextSize());
            }
        }
        // An empty set would let the size checks pass without checking anything.
        assertFalse(sizes.isEmpty());
        return sizes;
    }

    /**
     * Collects text depth-first in child order. A TextView counts only when it is itself visible;
     * groups are walked without checking their own visibility.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
