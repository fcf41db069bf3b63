/*
 * Checks that NewsAdapter picks the row view class for each news item's display type and that the
 * row shows the item's title, using JSON built by item() and parsed with News.parseList2. The
 * first test feeds seven items and matches rows by title, skipping rows whose title is not
 * expected. The second binds a two-image item to MultiImageNewsView and checks its image slots and
 * its time stamp.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.common.data.NewsDataType;
import io.topstory.news.data.News;
import io.topstory.news.data.Tab;
import io.topstory.news.session.NewsSession;
import io.topstory.news.view.BigThumbNewsItemView;
import io.topstory.news.view.BigVideoNewsItemView;
import io.topstory.news.view.MultiImageNewsView;
import io.topstory.news.view.NewsItemView2;
import io.topstory.news.view.TextOnlyNewsItemView;
import io.topstory.news.view.TopicNewsItemView;
import io.topstory.news.view.VideoNewsItemView;
import io.topstory.news.view.AdvertNewsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsRowsTest {

    /** A news item as the server sends it; info type 4 carries videos, 3 topics. */
    private static JSONObject item(long id, int infoType, int type, String title, int images, boolean bigVideo)
            throws Exception {
        // Each image URL ends in a distinct query such as 3_0, 3_1, 3_2 for id 3 with three
        // images.
        JSONArray urls = new JSONArray();
        for (int i = 0; i < images; i++) {
            urls.put("http://127.0.0.1:8787/img/blue.png?" + id + "_" + i);
        }
        // A topic keeps id, title, type and images directly inside info_data, with no nested data
        // object.
        if (infoType == 3) {
            return new JSONObject().put("info_type", 3).put("info_data", new JSONObject().put("id", id)
                    .put("title", title).put("type", type).put("images", urls));
        }
        JSONObject news = new JSONObject().put("id", id).put("type", type).put("big_video", bigVideo)
                .put("data", new JSONObject().put("authorName", "Daily Tech").put("newsTitle", title)
                        .put("pubDate", 1000L).put("images", urls));
        // Info type 0 returns the bare news object; any other type wraps it under info_data with
        // that info_type.
        return infoType == 0 ? news : new JSONObject().put("info_type", infoType).put("info_data", news);
    }

    /**
     * Recursive. True only if some visible TextView holds exactly the text; whether its parents
     * are visible is not checked.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString()) && view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeListRendersEachDisplayTypeWithItsTitle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Tab tab = new Tab(0, "Top", 0, 0, true, NewsDataType.NORMAL.getValue());
        NewsAdapter adapter = new NewsAdapter(new NewsSession(context, tab), tab);
        JSONArray wire = new JSONArray()
                .put(item(1, 0, 0, "Text only", 0, false))
                .put(item(2, 0, 0, "One picture", 1, false))
                .put(item(3, 0, 0, "Three pictures", 3, false))
                .put(item(4, 0, 11, "Large picture", 1, false))
                .put(item(5, 4, 14, "A video", 1, false))
                .put(item(6, 4, 14, "A large video", 1, true))
                .put(item(7, 3, 1, "A topic", 1, false));
        // Seven items: three plain rows with 0, 1 and 3 images, a type-11 row, two info-type-4
        // videos that differ only by big_video, and one topic.
        List<News> parsed = News.parseList2(wire);
        adapter.updateNews(parsed);

        Map<String, Class<?>> expected = new HashMap<String, Class<?>>();
        expected.put("Text only", TextOnlyNewsItemView.class);
        expected.put("One picture", AdvertNewsView.class);
        expected.put("Three pictures", MultiImageNewsView.class);
        expected.put("Large picture", BigThumbNewsItemView.class);
        expected.put("A video", VideoNewsItemView.class);
        expected.put("A large video", BigVideoNewsItemView.class);
        expected.put("A topic", TopicNewsItemView.class);

        ListView parent = new ListView(context);
        int rows = 0;
        // The adapter may hold more rows than the seven items, so rows are matched by title. The
        // count below still requires every item to have been rendered.
        for (int i = 0; i < adapter.getCount(); i++) {
            News news = (News) adapter.getItem(i);
            Class<?> type = expected.get(news.getTitle());
            if (type == null) {
                continue; // refresh hint or advert
            }
            // A null convert view makes the adapter build a new row each time.
            View row = adapter.getView(i, null, parent);
            assertEquals(news.getTitle(), type, row.getClass());
            assertTrue(news.getTitle(), showsText(row, news.getTitle()));
            rows++;
        }
        assertEquals(7, rows);
    }

    @Test
    public void rowsFillMinOfSlotsAndImagesAndHideTimeStampForZero() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two images for a row with three slots.
        News two = News.parseList2(new JSONArray().put(item(8, 0, 0, "Two pictures", 2, false))).get(0);
        MultiImageNewsView row = new MultiImageNewsView(context);
        row.bind(two, null);
        // With 2 images and 3 slots, min(3, 2) = 2 slots are filled and use CENTER scaling, and
        // the third keeps another scale type.
        assertTrue(((ImageView) row.findViewById(R.id.news_image1)).getScaleType() == ImageView.ScaleType.CENTER);
        assertTrue(((ImageView) row.findViewById(R.id.news_image2)).getScaleType() == ImageView.ScaleType.CENTER);
        assertTrue(((ImageView) row.findViewById(R.id.news_image3)).getScaleType() != ImageView.ScaleType.CENTER);

        NewsItemView2 item = row;
        // Calls setTimeStamp through the NewsItemView2 type; a time of zero hides the time stamp
        // view.
        item.setTimeStamp(0);
        assertEquals(View.GONE, row.findViewById(R.id.time_stamp_txt).getVisibility());
    }
}
