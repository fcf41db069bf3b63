/*
 * Shows the activity's favorites list, read live from the activity so a replaced list takes effect
 * on the next notify. Each row reflects the activity's editing flag and whether that item is in
 * the activity's selected set.
 */
package io.topstory.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.topstory.news.data.News;
import io.topstory.news.view.FavoritesItemView;

class FavoritesAdapter extends BaseAdapter {

	final FavoritesActivity activity;
	private Context context;

	public FavoritesAdapter(FavoritesActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.favorites.size();
	}

	public News getNews(int position) {
		return activity.favorites.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getNews(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoritesItemView view = null;

		if (convertView == null) {
			convertView = view = new FavoritesItemView(context);
		} else {
			// Recycled rows are cast directly, since this adapter only ever creates
			// FavoritesItemView rows.
			view = (FavoritesItemView) convertView;
		}

		News news = this.getNews(position);

		view.bind(activity.editing, news);

		view.setSelectedState(activity.selectedNews.contains(news));

		return convertView;
	}

}
