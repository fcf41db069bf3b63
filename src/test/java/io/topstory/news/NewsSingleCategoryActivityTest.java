/*
 * Opens NewsSingleCategoryActivity with a news_tid extra, against NewsServer. A known tab id shows
 * the tab's title and that tab's news; an unknown id finishes the activity during setup. Setup
 * clears the preferences, reloads AppSettings, sets en_US and then refreshes NewsTabManager.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.news.matrix.AppContext;
import com.news.matrix.home.view.NewsContent;
import com.news.matrix.sport.R;

import io.topstory.news.data.News;
import io.topstory.news.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsSingleCategoryActivityTest {

    @Before
    public void setUp() {
        NewsServer.ensureStarted();
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().clear().commit();
        AppSettings.getInstance().reload();
        AppSettings.getInstance().setEdition("en_US");
        // Runs after setEdition, so the tab refresh uses the en_US edition.
        NewsTabManager.getInstance().refresh();
    }

    @Test
    public void showsTheNewsOfTheTabItIsOpenedFor() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSingleCategoryActivity.class);
        // Tab id 2 is titled World in en_US, and its list holds the same summit title as the home
        // screen's second tab.
        intent.putExtra("news_tid", 2);
        NewsSingleCategoryActivity activity =
                Robolectric.buildActivity(NewsSingleCategoryActivity.class, intent).setup().get();
        // The title is set during setup, so it is checked before waiting for the server.
        assertEquals("World", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        final NewsContent content = (NewsContent) activity.findViewById(R.id.category_list_news_conent);
        // Waits only for a non-empty list; the title check below then runs on whatever arrived
        // first.
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return !content.getNewsList().isEmpty();
            }
        });
        List<String> titles = new ArrayList<String>();
        for (News news : content.getNewsList()) {
            titles.add(news.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("Summit ends with a climate pledge"));
    }

    @Test
    public void closesForAnUnknownTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSingleCategoryActivity.class);
        // 12345 is not a tab id in this edition, so the activity is already finishing once setup
        // returns.
        intent.putExtra("news_tid", 12345);
        NewsSingleCategoryActivity activity =
                Robolectric.buildActivity(NewsSingleCategoryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
