package com.news.matrix.common.db;

import android.net.Uri;

/**
 * The like and dislike marks given to news items, read back to show a news item's like state.
 * Serves the likes table of the app's database.
 */
public class NewsLikeProvider extends TableProvider {

    /**
     * Must match the authority in the manifest; CONTENT_URI is also the notified URI.
     */
    public static final String AUTHORITY = "com.news.matrix.sport.likes";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/likes");

    public NewsLikeProvider() {
        super(DatabaseHelper.TABLE_LIKES, CONTENT_URI);
    }
}
