/*
 * Creates the database file with the favorites and likes tables. Both tables get an autoincrement
 * _id, which is SQLite's rowid, so the id that TableProvider's insert returns is that column's
 * value.
 */
package com.news.matrix.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the favorites and the likes tables that FavoritesProvider and
 * NewsLikeProvider serve.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "news.db";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing installs, and onUpgrade
     * discards every saved favorite and like.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_FAVORITES = "favorites";
    public static final String TABLE_LIKES = "likes";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each favorite stores a copy of the news item's fields alongside its news_id and locale.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " news_id INTEGER, news_source TEXT, news_title TEXT, news_summary TEXT,"
                + " news_pubdate INTEGER, news_imageUrls TEXT, news_type INTEGER, news_big_video INTEGER,"
                + " news_locale TEXT, news_lnk TEXT, news_has_detail INTEGER, news_tag INTEGER,"
                + " news_tab_id INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_LIKES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " news_id INTEGER, like INTEGER, did TEXT, token TEXT, news_locale TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are dropped, not migrated, so every upgrade loses the existing rows whatever
        // oldVersion is.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIKES);
        onCreate(db);
    }
}
