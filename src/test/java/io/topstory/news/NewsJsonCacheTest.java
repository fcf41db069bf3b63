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
    public void savedDetailLoadsBack() throws Exception {
        JSONObject detail = new JSONObject().put("id", 4101L).put("title", "Harbour opens")
                .put("content", "<p>The new harbour opened today.</p>");

        assertTrue(NewsJsonCache.saveJson(detail, 4101L));
        assertEquals(detail.toString(), NewsJsonCache.loadJson(4101L).toString());
    }

    @Test
    public void laterSaveReplacesAndUnknownIdGivesNull() throws Exception {
        NewsJsonCache.saveJson(new JSONObject().put("title", "first"), 4102L);
        assertTrue(NewsJsonCache.saveJson(new JSONObject().put("title", "second"), 4102L));

        assertEquals("second", NewsJsonCache.loadJson(4102L).getString("title"));
        assertNull(NewsJsonCache.loadJson(4103L));
    }
}
