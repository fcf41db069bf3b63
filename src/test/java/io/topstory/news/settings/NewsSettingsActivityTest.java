/*
 * Robolectric tests drive the settings screen the way a person would. Before each test the local
 * test server is started, the default preferences are cleared and the English edition is set, and
 * then the screen is opened through an activity controller. Rows are tapped by finding their
 * adapter position from the preference key, and list dialogs are answered the same way on the
 * latest dialog's list. Leaving calls onBackPressed before the controller ends the activity's
 * lifecycle, so anything the screen starts on back can be read as its next started activity.
 */
package io.topstory.news.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.news.matrix.AppContext;
import com.news.matrix.StartProgram;
import com.news.matrix.home.MainActivity;
import com.news.matrix.sport.R;

import io.topstory.news.AboutActivity;
import io.topstory.news.TestServer;
import io.topstory.news.WebPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsSettingsActivityTest {
    /**
     * Kept so a test can recreate or end the screen; settings must be re-read from it after any
     * recreate, because it still points at the old instance.
     */
    private ActivityController<NewsSettingsActivity> controller;
    private NewsSettingsActivity settings;

    @Before
    public void openSettingsFromEmptyPreferences() {
        // The server runs before open(), because the update test waits for a version that the
        // screen fetches on its own once it opens.
        TestServer.start();
        // The settings singletons keep the first test's context; the screen's rows read this
        // test's (empty) preferences.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().clear().commit();
        // Set after the clear, so every test opens on English, and the edition dialog's first
        // choice is the one already selected.
        AppSettings.getInstance().setEdition("en_US");
        open();
    }

    @Test
    public void editionChangeBringsHomeBackWithThatEditionsTabs() throws Exception {
        // Tapping the edition already chosen changes nothing, so leaving does not rebuild home.
        chooseInDialog("edition", 0);
        leave();
        // Null means the back press started nothing, so home is not rebuilt.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // A fresh screen is needed because leave() destroyed the previous one.
        open();
        // Index 1 of the edition dialog is ru_RU, as the next assertion confirms.
        chooseInDialog("edition", 1);
        assertEquals("ru_RU", AppSettings.getInstance().getEdition());
        leave();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flag is masked because other flags may be set on the intent as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Building home from the very intent the screen started shows the tabs it loads for the
        // new edition.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals("Main", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void eachSwitchIsKeptAfterTheScreenIsRebuilt() {
        // Keys missing from this screen give null and are skipped in both loops, so the test holds
        // for builds that hide some switches.
        String[] keys = {"push_notification", "notification_sound", "auto_hide_detail_bottom_bar",
                "landscape_mode", "exit_guide"};
        boolean[] before = new boolean[keys.length];
        for (int i = 0; i < keys.length; i++) {
            TwoStatePreference row = (TwoStatePreference) settings.findPreference(keys[i]);
            if (row != null) {
                before[i] = row.isChecked();
                // Each present switch is flipped exactly once, so after the rebuild every one must
                // differ from its recorded state.
                tapRow(keys[i]);
            }
        }
        // recreate() makes a new activity instance; without reassigning settings the check would
        // read the destroyed one.
        controller.recreate();
        settings = controller.get();
        for (int i = 0; i < keys.length; i++) {
            TwoStatePreference row = (TwoStatePreference) settings.findPreference(keys[i]);
            if (row != null) {
                // The key is the failure message, so a failing assertion names the row that lost
                // its value.
                assertNotEquals(keys[i], before[i], row.isChecked());
            }
        }
    }

    @Test
    public void checkUpdateShowsTheBadgeOnlyForANewerVersionAndOpensItsLink() throws Exception {
        // The server offers the English edition a newer version, the Russian one the installed.
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return tips().getVisibility() == View.VISIBLE;
            }
        });
        // With a newer version known, tapping the row opens the offered apk through a VIEW intent.
        tapRow("check_update");
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("/download/news-2.0.apk", download.getData().getPath());

        leave();
        // Set between leaving and reopening, so the new screen asks the server as the Russian
        // edition.
        AppSettings.getInstance().setEdition("ru_RU");
        open();
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                // A badge that stays hidden gives nothing to wait for, so the wait is on the
                // version the screen stores instead.
                return prefs().getInt("latest_version_code", 0) == 1;
            }
        });
        // The stored version equals the installed one, so the badge stays GONE.
        assertEquals(View.GONE, tips().getVisibility());
    }

    @Test
    public void rateSmileLooksForAMarketAndCryWritesFeedback() {
        tapRow("rate_guide");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The texts are compared with string resources, so the check does not depend on a fixed
        // language.
        assertEquals(settings.getString(R.string.rate_guide_text), text(dialog.findViewById(R.id.rate_guide_text)));
        assertEquals(settings.getString(R.string.rate_guide_smile), text(dialog.findViewById(R.id.smile_text)));
        dialog.findViewById(R.id.smile_layout).performClick();
        // The smile choice closes the dialog before it looks for a market.
        assertFalse(dialog.isShowing());
        // This device has no app market.
        assertEquals(settings.getString(R.string.no_market_tips), ShadowToast.getTextOfLatestToast());

        tapRow("rate_guide");
        // A new dialog is fetched because the smile choice closed the first one.
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.rate_guide_cry), text(dialog.findViewById(R.id.cry_text)));
        dialog.findViewById(R.id.cry_layout).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
        // mail intent is read from there.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
    }

    @Test
    public void termsOfUseAndAboutOpenTheirPagesAndLinks() {
        tapRow("terms_of_use");
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertEquals("/terms.html", terms.getData().getPath());
        // The page is built from the terms intent itself; if it is not finishing, it accepted that
        // intent.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, terms).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("Terms of use", text(page.findViewById(R.id.title)));
        // Idling the main looper lets the page run its posted load before the WebView shadow is
        // asked for the last URL.
        ShadowLooper.idleMainLooper();
        assertEquals(terms.getDataString(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        tapRow("about");
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        assertEquals("Version 1.0", text(about.findViewById(R.id.app_version)));
        assertEquals(settings.getString(R.string.about_slogan), text(about.findViewById(R.id.about_slogan)));
        // The two arrays are parallel: the view at index i must open the string resource at index
        // i.
        int[] links = {R.id.about_website, R.id.about_social_network};
        int[] urls = {R.string.about_website_link, R.string.about_social_network_link};
        for (int i = 0; i < links.length; i++) {
            // The link must show a label before it is clicked.
            assertFalse(text(about.findViewById(links[i])).isEmpty());
            about.findViewById(links[i]).performClick();
            Intent link = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(about.getString(urls[i]), link.getDataString());
        }
    }

    /**
     * These are the screen's default preferences, where the update check stores
     * latest_version_code.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(settings);
    }

    private void open() {
        // setup() takes the screen from create through to visible, so its list and rows exist
        // right away.
        controller = Robolectric.buildActivity(NewsSettingsActivity.class).setup();
        settings = controller.get();
    }

    /** Leaves the screen with back, as a person does. */
    private void leave() {
        // Back runs first so the screen's own back handling can start home; the lifecycle is ended
        // after it so that the next open() starts clean.
        settings.onBackPressed();
        controller.pause().stop().destroy();
    }

    private void tapRow(String key) {
        ListView list = settings.getListView();
        int i = position(key);
        // The row view comes straight from the adapter, so a row can be clicked even when it is
        // not laid out on screen.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    private int position(String key) {
        ListAdapter adapter = settings.getListView().getAdapter();
        // Only Preference items whose key equals the requested one match; the first match wins.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return i;
            }
        }
        // A missing key fails the test, so a tap never lands on the wrong row.
        throw new AssertionError("no row " + key);
    }

    private void chooseInDialog(String key, int index) {
        tapRow(key);
        ListView choices = StartProgram.findListView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The position doubles as the item id for the dialog's choices.
        choices.performItemClick(choices.getAdapter().getView(index, null, choices), index, index);
    }

    /** The update row's marker as the list shows it, scrolled into view. */
    private View tips() {
        ListView list = settings.getListView();
        // setSelection scrolls the row into view, and idling lets the list lay it out so that
        // getChildAt can find it.
        list.setSelection(position("check_update"));
        ShadowLooper.idleMainLooper();
        // Child indexes count from the first visible row: for example, row 7 with row 3 as the
        // first visible one is child 4.
        return list.getChildAt(position("check_update") - list.getFirstVisiblePosition()).findViewById(R.id.tips);
    }

    private static String text(View view) {
        // Fails with a ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
