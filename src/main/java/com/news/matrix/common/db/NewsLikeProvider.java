package com.news.matrix.common.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.news.matrix.NewsApplication;

/**
 * The like and dislike marks given to news items, read back to show a news item's like state.
 * Serves the likes table of the app's database.
 */
public class NewsLikeProvider extends ContentProvider {

    public static final String AUTHORITY = "com.news.matrix.sport.likes";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/likes");

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase getDatabase() {
        // The database is opened on first use, after the application has been created.
        return ((NewsApplication) getContext().getApplicationContext()).getDatabase().getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = getDatabase().query(DatabaseHelper.TABLE_LIKES, projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabase().insert(DatabaseHelper.TABLE_LIKES, null, values);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDatabase().delete(DatabaseHelper.TABLE_LIKES, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase().update(DatabaseHelper.TABLE_LIKES, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
        return count;
    }
}
