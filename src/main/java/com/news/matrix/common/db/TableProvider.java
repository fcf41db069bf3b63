/*
 * Backs a content provider with a single table of the app's database. Query, insert, update and
 * delete run on that table and ignore the request URI, so a row id in a URI does not narrow an
 * operation. Each change that touches rows notifies observers of the provider's content URI, and
 * query cursors watch that same URI, so they learn of later changes.
 */
package com.news.matrix.common.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.news.matrix.NewsApplication;

/**
 * Serves one table of the app's database and tells observers of its URI about each change.
 */
abstract class TableProvider extends ContentProvider {
    private final String table;
    private final Uri contentUri;

    TableProvider(String table, Uri contentUri) {
        this.table = table;
        this.contentUri = contentUri;
    }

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
        Cursor cursor = getDatabase().query(table, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Registered on contentUri rather than the request uri, so the notifyChange calls below
        // reach this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), contentUri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabase().insert(table, null, values);
        // SQLiteDatabase.insert returns -1 when the row fails. Observers are still notified in
        // that case, and the returned URI then ends in -1.
        getContext().getContentResolver().notifyChange(contentUri, null);
        return ContentUris.withAppendedId(contentUri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDatabase().delete(table, selection, selectionArgs);
        // When zero rows changed there is nothing to tell observers, so watching cursors are not
        // requeried.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(contentUri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase().update(table, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(contentUri, null);
        }
        return count;
    }
}
