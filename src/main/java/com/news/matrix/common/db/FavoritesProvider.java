package com.news.matrix.common.db;

import android.net.Uri;

/**
 * The favorites the user saved, one row per news item and locale; FavoritesActivity observes it.
 * Serves the favorites table of the app's database.
 */
public class FavoritesProvider extends TableProvider {

    /**
     * Must match the authority in the manifest; CONTENT_URI is also the URI that observers are
     * notified on.
     */
    public static final String AUTHORITY = "com.news.matrix.sport.favorites";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites");

    public FavoritesProvider() {
        super(DatabaseHelper.TABLE_FAVORITES, CONTENT_URI);
    }
}
