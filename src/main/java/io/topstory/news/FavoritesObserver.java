/*
 * On any content change, reloads favorites from the database into the activity, then refreshes its
 * list adapter and edit controls, in that order.
 */
package io.topstory.news;

import android.database.ContentObserver;
import android.os.Handler;

import com.news.matrix.common.db.NewsDBManager;

class FavoritesObserver extends ContentObserver {

	final FavoritesActivity activity;

	FavoritesObserver(FavoritesActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.favorites = NewsDBManager.getInstance().queryFavorites(activity);
		activity.adapter.notifyDataSetChanged();
		activity.updateEditVisibility();
	}
}
