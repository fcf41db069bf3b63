/*
 * Checks the application that Robolectric builds from the manifest. AppContext is set, the tracker
 * and the AppsFlyer key carry the configured values, getDatabase returns one shared helper, and
 * that helper's database holds favorites and likes tables.
 */
package com.news.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsApplicationTest {
    @Test
    public void startsFromTheManifestWithTrackerAndDatabase() {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        assertNotNull(AppContext.getInstance());
        assertEquals("UA-00000000-1", NewsApplication.getTracker().getTrackingId());
        assertEquals("stand-in-appsflyer-key", com.appsflyer.AppsFlyerLib.getAppKey());
        // Each call must return the same helper object, not a new one.
        assertSame(app.getDatabase(), app.getDatabase());

        SQLiteDatabase db = app.getDatabase().getWritableDatabase();
        List<String> tables = new ArrayList<String>();
        // sqlite_master lists the schema, and the type filter keeps only tables, leaving out
        // indexes, views and triggers.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        assertEquals(true, tables.contains("favorites") && tables.contains("likes"));
    }
}
