/*
 * Stores favorite news items and like/dislike records through two content providers,
 * FavoritesProvider and NewsLikeProvider, matching rows by news id and locale tag. A lazily
 * created singleton keeps no data of its own, and every method works through the given Context's
 * ContentResolver, so the methods can be called in any order. Favorites are flattened into column
 * values on insert and rebuilt into News objects on query, with the image URLs joined by ";" and
 * split apart again. Failures are logged, not thrown: insert and delete catch
 * IllegalArgumentException, and queries catch any Exception or OutOfMemoryError and return a
 * default.
 */
package com.news.matrix.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorsania.util.Log;
import com.lorsania.util.StringUtil;

import io.topstory.news.data.News;
import io.topstory.news.data.TabStyle;
import io.topstory.news.util.NewsUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsDBManager {
    /**
     * Used only to guard creation of the singleton.
     */
    private static Object sLock = new Object();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile NewsDBManager sInstance;

    private NewsDBManager()
    {
    }

    public static NewsDBManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (sLock)
            {
                // Checked again inside the lock, because two threads can both pass the first check
                // before one of them creates the instance.
                if (sInstance == null)
                {
                    sInstance = new NewsDBManager();
                }
            }
        }
        return sInstance;
    }

    public void addFavorite(Context context, News news)
    {
        ContentValues values = new ContentValues();
        values.put("news_id", Long.valueOf(news.getId()));
        values.put("news_source", news.getAuthorName());
        values.put("news_title", news.getTitle());
        values.put("news_summary", news.getSummary());
        values.put("news_pubdate", Long.valueOf(news.getPubDate()));
        // Joins the URLs with a trailing separator, e.g. {"a","b"} becomes "a;b;". A null array
        // gives "". String.split drops trailing empty strings, so queryFavorites gets {"a","b"}
        // back.
        StringBuilder imageUrls = new StringBuilder();
        String[] images = news.getImages();
        if (images != null)
        {
            int count = images.length;
            int index = 0;
            while (index < count)
            {
                imageUrls.append(images[index]).append(";");
                index++;
            }
        }
        values.put("news_imageUrls", imageUrls.toString());
        values.put("news_type", Integer.valueOf(news.getType()));
        // Booleans are put as Boolean here, and queryFavorites reads them back as ints where
        // nonzero means true.
        values.put("news_big_video", Boolean.valueOf(news.isBigVideo()));
        values.put("news_locale", news.getLocale());
        values.put("news_lnk", news.getLink());
        values.put("news_has_detail", Boolean.valueOf(news.isDetailFlag()));
        // getTag() must not return null. The NullPointerException that would follow is not caught
        // below.
        values.put("news_tag", Integer.valueOf(news.getTag().getValue()));
        values.put("news_tab_id", Integer.valueOf(news.getTabTypeValue()));
        try
        {
            // The id is the last path segment of the Uri that insert returns. An empty segment is
            // only logged as a failure, and the caller is not told.
            String id = context.getContentResolver().insert(FavoritesProvider.CONTENT_URI, values).getLastPathSegment();
            if (StringUtil.isEmpty(id))
            {
                Log.i("NewsDBManager", "insert failed!", new Object[0]);
                return;
            }
            Log.i("NewsDBManager", "insert success! the id is %s", new Object[] { id });
            return;
        }
        catch (IllegalArgumentException e)
        {
            Log.w("NewsDBManager", "add favorite failed!", e, new Object[0]);
        }
    }

    public void addLikeStatus(Context context, boolean like, long newsId, String token, String did)
    {
        // 1 stores a like and 0 a dislike. getLikeStatus maps any value above 0 back to like.
        int likeValue = 1;
        // With a token the device id is not stored.
        if (!TextUtils.isEmpty(token))
        {
            did = null;
        }
        ContentValues values = new ContentValues();
        values.put("news_id", Long.valueOf(newsId));
        if (!like)
        {
            likeValue = 0;
        }
        values.put("like", Integer.valueOf(likeValue));
        values.put("did", did);
        values.put("token", token);
        // Uses the current locale tag, the same one getLikeStatus filters by. A record is only
        // found again while that locale is active.
        values.put("news_locale", NewsUtil.getLocaleTag());
        try
        {
            String id = context.getContentResolver().insert(NewsLikeProvider.CONTENT_URI, values).getLastPathSegment();
            if (StringUtil.isEmpty(id))
            {
                Log.i("NewsDBManager", "insert failed!", new Object[0]);
                return;
            }
            Log.i("NewsDBManager", "insert success! the id is %s", new Object[] { id });
            return;
        }
        catch (IllegalArgumentException e)
        {
            Log.w("NewsDBManager", "add like/dislike news failed!", e, new Object[0]);
        }
    }

    public boolean isFavorite(Context context, News news)
    {
        boolean flag = false;
        Cursor cursor = null;
        // Matches on the item's own locale, not the current locale tag that queryFavorites uses.
        String[] selectionArgs = new String[2];
        selectionArgs[0] = String.valueOf(news.getId());
        selectionArgs[1] = news.getLocale();
        try
        {
            cursor = context.getContentResolver().query(FavoritesProvider.CONTENT_URI, null, "news_id=? and news_locale=?", selectionArgs, null);
            if (cursor != null)
            {
                // Any number of matching rows, including duplicates, counts as a favorite.
                if (cursor.getCount() != 0)
                {
                    flag = true;
                }
                else
                {
                    flag = false;
                }
            }
        }
        catch (OutOfMemoryError e)
        {
            // On error the method falls through with flag still false.
            Log.e("NewsDBManager", "query is favorite failed", e, new Object[0]);
        }
        catch (Exception e)
        {
            Log.e("NewsDBManager", "query is favorite failed", e, new Object[0]);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return flag;
    }

    public void removeFavorite(Context context, News news)
    {
        try
        {
            String[] selectionArgs = new String[2];
            selectionArgs[0] = String.valueOf(news.getId());
            selectionArgs[1] = news.getLocale();
            // Removes every row with this id and locale. Zero deleted rows is only logged, not
            // treated as an error.
            int deleteCount = context.getContentResolver().delete(FavoritesProvider.CONTENT_URI, "news_id=? and news_locale=?", selectionArgs);
            if (deleteCount == 0)
            {
                Log.i("NewsDBManager", "delete failed!", new Object[0]);
                return;
            }
            Log.i("NewsDBManager", "delete success! deleteCount is %s", new Object[] { Integer.valueOf(deleteCount) });
            return;
        }
        catch (IllegalArgumentException e)
        {
            Log.w("NewsDBManager", "remove favorite failed!", e, new Object[0]);
        }
    }

    /**
     * Use for get like/dislike status
     * @param context context
     * @param newsId news id
     * @param userId user token; if empty, the first record with a device id counts
     * @return 0 if there is no status, 1 for like, 2 for dislike
     */
    public int getLikeStatus(Context context, long newsId, String userId)
    {
        Cursor cursor = null;
        String selection = "news_id=? and news_locale=?";
        String[] selectionArgs;
        // With no user token, only id and locale are matched, so records stored with a token are
        // candidates too. The loop below then skips any record without a device id.
        if (TextUtils.isEmpty(userId))
        {
            String[] args = new String[2];
            args[0] = String.valueOf(newsId);
            args[1] = NewsUtil.getLocaleTag();
            selectionArgs = args;
        }
        else
        {
            selection = selection + " and token=?";
            String[] args = new String[3];
            args[0] = String.valueOf(newsId);
            args[1] = NewsUtil.getLocaleTag();
            args[2] = userId;
            selectionArgs = args;
        }
        try
        {
            cursor = context.getContentResolver().query(NewsLikeProvider.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor == null)
            {
                return 0;
            }
            int like;
            String did = null;
            if (cursor.moveToFirst())
            {
                // With a token, the first row decides and the loop breaks. Without one, rows are
                // walked until one has a non-empty did, and like keeps that row's value. For
                // example, rows (like=1, did empty) then (like=0, did="x") stop at the second and
                // give 2.
                do
                {
                    like = cursor.getInt(cursor.getColumnIndex("like"));
                    if (TextUtils.isEmpty(userId))
                    {
                        did = cursor.getString(cursor.getColumnIndex("did"));
                    }
                    if (!TextUtils.isEmpty(userId)) {
                        break;
                    }
                } while ((TextUtils.isEmpty(did)) && (cursor.moveToNext()));
                // Without a token, every row lacking a device id means no status.
                if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(did)) {
                    return 0;
                }
                // Any positive stored value reads as like (1), and zero or less reads as dislike
                // (2).
                return like > 0 ? 1 : 2;
            }
            return 0;
        }
        catch (OutOfMemoryError e)
        {
            Log.e("NewsDBManager", "get like/dislike status failed", e, new Object[0]);
        }
        catch (Exception e)
        {
            Log.e("NewsDBManager", "get like/dislike status failed", e, new Object[0]);
        }
        finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        // Reached only after a caught error, which reports no status.
        return 0;
    }

    public List<News> queryFavorites(Context context)
    {
        String locale = NewsUtil.getLocaleTag();
        String[] selectionArgs = new String[1];
        selectionArgs[0] = locale;
        Cursor cursor = null;
        List<News> favorites = new ArrayList<News>();
        try
        {
            // Sorted by descending _id, so rows with a higher _id come first in the list.
            cursor = context.getContentResolver().query(FavoritesProvider.CONTENT_URI, null, "news_locale=?", selectionArgs, "_id desc");
            if (cursor == null)
            {
                return favorites;
            }
            for (boolean isNext = cursor.moveToFirst(); isNext; isNext = cursor.moveToNext())
            {
                long id = cursor.getLong(cursor.getColumnIndex("news_id"));
                String source = cursor.getString(cursor.getColumnIndex("news_source"));
                String title = cursor.getString(cursor.getColumnIndex("news_title"));
                String summary = cursor.getString(cursor.getColumnIndex("news_summary"));
                long pubDate = cursor.getLong(cursor.getColumnIndex("news_pubdate"));
                // If this column is null, the resulting NullPointerException is caught by the
                // generic handler. Reading stops, and the items built so far are still returned.
                String[] imageUrls = cursor.getString(cursor.getColumnIndex("news_imageUrls")).split(";");
                int type = cursor.getInt(cursor.getColumnIndex("news_type"));
                boolean bigVideo = cursor.getInt(cursor.getColumnIndex("news_big_video")) != 0;
                String newsLocale = cursor.getString(cursor.getColumnIndex("news_locale"));
                String link = cursor.getString(cursor.getColumnIndex("news_lnk"));
                // Some news has no detail page.
                boolean detailFlag = cursor.getInt(cursor.getColumnIndex("news_has_detail")) != 0;
                TabStyle tabStyle = TabStyle.fromValue(cursor.getInt(cursor.getColumnIndex("news_tag")));
                // Fields that are not stored in the favorites table are passed as null.
                // news_tab_id is written by addFavorite but not read back here.
                favorites.add(new News(id, source, title, summary, pubDate, imageUrls, null, type, bigVideo, newsLocale, link, detailFlag, tabStyle, null, null));
            }
        }
        catch (OutOfMemoryError e)
        {
            Log.e("NewsDBManager", "query favorites failed", e, new Object[0]);
        }
        catch (Exception e)
        {
            Log.e("NewsDBManager", "query favorites failed", e, new Object[0]);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return favorites;
    }
}
