/*
 * Tests for NewsTabManager. One test syncs the user's category ids with the local test server,
 * then checks the listener, the manager's lookups and both store files against the server's tab
 * list. The other test passes parseTabs a JSON array directly. The sync test shares the manager
 * singleton and the store files with other tests, so it writes its own starting store first and
 * detaches its listener at the end.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorsania.util.IOUtilities;

import io.topstory.news.data.Tab;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTabManagerTest {

    /**
     * Keeps only the last list passed to onTabsChanged, so the assertions see the final change
     * rather than an earlier one.
     */
    static final class RecordingListener implements TabsListener {
        List<Tab> changed;

        @Override
        public void onTabsNeedSetup() {
        }

        @Override
        public void onTabsChanged(List<Tab> list) {
            changed = list;
        }
    }

    @Test
    public void syncsTabsWithTheServerAndKeepsThemInItsStore() throws Exception {
        TestServer.start();
        final NewsTabManager manager = NewsTabManager.getInstance();
        final RecordingListener listener = new RecordingListener();
        manager.setListener(listener);
        // Ids go as strings, and the assertion on the stored preference expects them in this same
        // order.
        ArrayList<String> categoryIds = new ArrayList<String>();
        categoryIds.add("1");
        categoryIds.add("501");
        // The bundled list equals the server's; start from a stored list of Top alone.
        IOUtilities.saveToFile(AppInfo.getInstance().getNewsTabsStoreFile(),
                "[{\"id\":1,\"name\":\"Top\",\"order\":0}]", "UTF-8");

        // Runs asynchronously. The await below runs the main looper until tab 501, which the
        // stored Top-only list lacks, can be found.
        manager.onCategoryIdsChanged(categoryIds);
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return manager.findTabById(501) != null;
            }
        });

        // The user's categories went up first; the server's en-us tabs came back and replaced the
        // local ones, renumbered from 0.
        JSONObject preference = TestServer.lastStored("preference");
        assertEquals("[\"1\",\"501\"]", preference.getJSONObject("body").getJSONArray("its").toString());
        // Six tabs, against the single Top tab stored before the sync, shows that the server's
        // list replaced the local one.
        assertEquals(6, listener.changed.size());
        assertEquals("Top", listener.changed.get(0).name);
        assertEquals(0, manager.findTabById(1).order);
        assertEquals("Daily Tech", manager.findTabById(501).name);
        assertEquals(2001, manager.findTabById(501).type);

        JSONArray stored = new JSONArray(IOUtilities.readFile(
                AppInfo.getInstance().getNewsTabsStoreFile().getAbsolutePath()));
        assertEquals(6, stored.length());
        assertNotNull(Tab.fromJson(stored.getJSONObject(5)));
        assertTrue(AppInfo.getInstance().getServerNewsTabsStoreFile().exists());
        // Clears the listener on the shared singleton so later tab changes do not land in this
        // test's recorder.
        manager.setListener(null);
    }

    @Test
    public void dropsATabWithoutAName() throws Exception {
        // The entries are out of order and the middle one has no name. parseTabs is expected to
        // drop it and return the rest sorted by order: Top (0) before Sport (2).
        JSONArray json = new JSONArray("[{\"id\":3,\"name\":\"Sport\",\"order\":2},"
                + "{\"id\":2,\"order\":1},{\"id\":1,\"name\":\"Top\",\"order\":0}]");
        List<Tab> tabs = NewsTabManager.parseTabs(json);
        assertEquals(2, tabs.size());
        assertEquals("Top", tabs.get(0).name);
        assertEquals("Sport", tabs.get(1).name);
    }
}
