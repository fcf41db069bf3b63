/*
 * Walks the app's start flow and its home screen under Robolectric against NewsServer. It covers a
 * first start (edition dialog, then guide pager, then home list), a second start going straight to
 * home, switching tabs, and the menu's three screens. Before each test, preferences are cleared,
 * AppSettings is reloaded and splash files are removed, so StartActivity sees a first run unless a
 * test stores an edition. loadedContent and titlesOf are public and static; HomeJobsTest reuses
 * loadedContent to wait for a tab's list.
 */
package com.news.matrix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.news.matrix.AppContext;
import com.news.matrix.StartProgram;
import com.news.matrix.home.view.NewsContent;
import com.news.matrix.sport.R;

import io.topstory.news.BugReportActivity;
import io.topstory.news.ContentPagerAdapter;
import io.topstory.news.FavoritesActivity;
import io.topstory.news.GuideActivity;
import io.topstory.news.TestServer;
import io.topstory.news.data.News;
import io.topstory.news.settings.AppSettings;
import io.topstory.news.settings.EditionDialog;
import io.topstory.news.settings.NewsSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * The edition picked in the dialog or stored up front; the titles asserted below come from its
     * news.
     */
    private static final String EDITION = "en_US";

    @Before
    public void startServer() {
        NewsServer.ensureStarted();
        // The settings singleton outlives one test: start each from empty preferences.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().clear().commit();
        AppSettings.getInstance().reload();
        // Also removes the files SplashAdTest writes, so none are left from earlier tests.
        SplashAdTest.clearSplashFiles();
    }

    @Test
    public void firstStartShowsEditionThenGuideThenHomeWithFirstTabNews() throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With no edition stored, StartActivity shows a dialog first, and getLatestDialog returns
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("edition choice shown", dialog);
        ListView editions = StartProgram.findListView(dialog.getWindow().getDecorView());
        // Finds en_US among the dialog's edition values. The click passes a freshly built row view
        // for that position, as a real tap would.
        int index = indexOf(EditionDialog.getEditionValues(start), EDITION);
        editions.performItemClick(editions.getAdapter().getView(index, null, editions), index, index);
        // The stored edition is checked only after OK is pressed.
        dialog.findViewById(R.id.dialog_base_ok).performClick();
        assertEquals(EDITION, AppSettings.getInstance().getEdition());

        Intent guideIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.view_pager);
        // Jumps to the last page and idles, so the pager lays out its page views before the enter
        // button is searched for.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        visibleEnter(pages).performClick();

        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        // Builds the home screen from the exact intent the guide started, extras included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        List<String> titles = titlesOf(loadedContent(main, 0));
        assertTrue(titles.toString(), titles.contains("City council approves new bike lanes"));
    }

    @Test
    public void secondStartGoesStraightToHome() {
        // With an edition already stored, start shows no dialog, opens MainActivity and finishes
        // itself.
        AppSettings.getInstance().setEdition(EDITION);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void switchingTabShowsThatTabsNews() throws InterruptedException {
        AppSettings.getInstance().setEdition(EDITION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        ContentPagerAdapter adapter = (ContentPagerAdapter) pager.getAdapter();
        // Selects the second page; loadedContent then waits for that page's fragment to get its
        // news.
        pager.setCurrentItem(1);
        NewsContent second = loadedContent(main, 1);
        assertEquals("World", adapter.getPageTitle(pager.getCurrentItem()));
        List<String> titles = titlesOf(second);
        assertTrue(titles.toString(), titles.contains("Summit ends with a climate pledge"));
        assertTrue(titles.toString(), !titles.contains("Harbour festival draws record crowds"));
    }

    @Test
    public void menuOpensFavoritesSettingsAndBugReport() {
        AppSettings.getInstance().setEdition(EDITION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu's items 0, 1 and 2 must open these screens in this order.
        Class<?>[] screens = {FavoritesActivity.class, NewsSettingsActivity.class, BugReportActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The menu is opened again each round, and the latest popup is taken, so each item
            // comes from a newly shown menu.
            main.findViewById(R.id.menu).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // Calls the popup's item listener directly with the i-th item, instead of clicking the
            // popup's views.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertNotNull(main.getPackageManager().resolveActivity(next, 0));
            // asSubclass turns Class<?> into the Class<? extends Activity> that buildActivity
            // needs.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertFalse(screens[i].getName(), screen.isFinishing());
        }
    }

    /** Runs the main looper until the page's list has news from the server (at most 10 s). */
    public static NewsContent loadedContent(MainActivity main, final int position) throws InterruptedException {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        final ContentPagerAdapter adapter = (ContentPagerAdapter) pager.getAdapter();
        // A one-element array lets the anonymous condition hand the found content back, since
        // locals it captures must be final.
        final NewsContent[] loaded = new NewsContent[1];
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                ContentFragment fragment = (ContentFragment) adapter.getFragmentByPosition(position);
                NewsContent content = fragment != null ? fragment.getNewsContent() : null;
                // All of these checks are needed: the fragment's content may not exist yet, its
                // adapter may be unset, and its list stays empty until the server answers.
                if (content != null && content.getAdapter() != null && !content.getNewsList().isEmpty()) {
                    loaded[0] = content;
                }
                return loaded[0] != null;
            }
        });
        return loaded[0];
    }

    /**
     * Titles in list order, for contains checks and readable failure messages.
     */
    public static List<String> titlesOf(NewsContent content) {
        List<String> titles = new ArrayList<String>();
        for (News news : content.getNewsList()) {
            titles.add(news.getTitle());
        }
        return titles;
    }

    /** The guide's enter button: only the last page shows it. */
    private static View visibleEnter(ViewPager pages) {
        // Looks only at the pager's attached child pages, which is why the caller idles the looper
        // first. Fails when no page shows the button.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.enter);
            if (enter != null && enter.getVisibility() == View.VISIBLE) {
                return enter;
            }
        }
        throw new AssertionError("no enter button on the guide's pages");
    }

    /**
     * Exact match. Fails with the value in the message when the dialog does not offer that
     * edition.
     */
    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        throw new AssertionError(value + " not among editions");
    }
}
