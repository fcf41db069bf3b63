/*
 * Runs MainActivity against TestServer and checks where an AdvertNews row lands. homeNewsList
 * builds a home screen and waits until its first shown list is filled. findList walks the view
 * tree for that list, and adRow looks for the ad's row in it. After the first list, the test hands
 * a StandInAd to the last recorded AdLoader and builds a second home screen. It then checks the
 * ad's position and the texts its AdvertView shows.
 */
package com.news.matrix.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.news.matrix.home.MainActivity;
import com.news.matrix.sport.R;

import io.topstory.news.TestServer;
import io.topstory.news.data.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's news list and the feed ads: with the stand-in networks giving no fill the list
 * has no ad row; an ad the Google network delivers becomes the ad row of the next list.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertManagerTest {

    @Test
    public void newsListShowsAnAdRowOnlyWhenANetworkDeliversAnAd() throws Exception {
        TestServer.start();
        AdapterView<?> list = homeNewsList();
        // -1 means that no row holds an AdvertNews.
        assertEquals(-1, adRow(list));
        AdLoader googleLoad = AdLoader.lastForTest();
        // Requires that an AdLoader was recorded while the first list loaded; that loader is the
        // one the ad is handed to.
        assertNotNull(googleLoad);

        googleLoad.handAdForTest(new StandInAd());
        list = homeNewsList();
        int row = adRow(list);
        // The configured first position: the ad follows the first three news items.
        int newsBefore = 0;
        // Only News rows are counted, so rows of other types before the ad do not change the
        // number. Rows News, News, News, ad give a row index of 3 and a count of 3.
        for (int i = 0; i < row; i++) {
            newsBefore += list.getAdapter().getItem(i) instanceof News ? 1 : 0;
        }
        assertEquals(3, newsBefore);
        // A null convertView makes the adapter build a fresh view for the row.
        View view = list.getAdapter().getView(row, null, list);
        assertTrue(view instanceof AdvertView);
        // The title and the action text come from StandInAd.getText, for the appTitle and
        // actionText assets.
        assertEquals("Stand-in app", ((TextView) view.findViewById(R.id.advert_title_text)).getText().toString());
        assertEquals("Install", ((TextView) view.findViewById(R.id.advert_action)).getText().toString());
        // The queued ad was taken; the networks answered no fill again.
        assertNull(AdvertManager.getInstance().nextAdvert(list.getContext()));
    }

    private static AdapterView<?> homeNewsList() throws InterruptedException {
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the shown list has more than three rows and the row at index 3 is a News.
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                AdapterView<?> list = findList(activity.getWindow().getDecorView());
                return list != null && list.getAdapter().getCount() > 3 && list.getAdapter().getItem(3) instanceof News;
            }
        });
        // Looks the list up again instead of reusing the one the condition saw.
        return findList(activity.getWindow().getDecorView());
    }

    private static int adRow(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Returns the first AdvertNews row, or -1 when there is none.
            if (adapter.getItem(i) instanceof AdvertNews) {
                return i;
            }
        }
        return -1;
    }

    private static AdapterView<?> findList(View view) {
        // isShown also requires the view and all its ancestors to be visible and attached, so
        // lists on hidden pages are passed over.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null && view.isShown()) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdapterView<?> found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static class StandInAd implements NativeCustomTemplateAd {
        @Override
        public CharSequence getText(String assetName) {
            // Answers only the appTitle and actionText assets; any other name gives null.
            return "appTitle".equals(assetName) ? "Stand-in app" : "actionText".equals(assetName) ? "Install" : null;
        }

        @Override
        public NativeAd.Image getImage(String assetName) {
            // Returns a new image for any asset name.
            return new StandInImage();
        }

        @Override
        public void recordImpression() {
        }

        @Override
        public void performClick(String assetName) {
        }
    }

    private static class StandInImage extends NativeAd.Image {
        @Override
        public Drawable getDrawable() {
            // A solid colour gives the ad an image that draws without loading anything.
            return new ColorDrawable(0xff3366cc);
        }
    }
}
