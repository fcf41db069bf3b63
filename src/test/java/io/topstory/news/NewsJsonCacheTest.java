/*
 * Checks NewsJsonCache, keyed by news id: a second save for id 4102 returns true and replaces the
 * first JSON, and loading 4103, never saved, gives null.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsJsonCacheTest {

    @Test
    public void laterSaveReplacesAndUnknownIdGivesNull() throws Exception {
        // The first save's result is not checked; it only puts an earlier entry in place to be
        // replaced.
        NewsJsonCache.saveJson(new JSONObject().put("title", "first"), 4102L);
        assertTrue(NewsJsonCache.saveJson(new JSONObject().put("title", "second"), 4102L));

        assertEquals("second", NewsJsonCache.loadJson(4102L).getString("title"));
        assertNull(NewsJsonCache.loadJson(4103L));
    }
}
