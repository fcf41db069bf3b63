/*
 * Parcelable creator behind News.CREATOR that rebuilds each News through its package-private
 * Parcel constructor.
 */
package io.topstory.news.data;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsCreator implements Parcelable.Creator<News> {

	@Override
	public News createFromParcel(Parcel source) {
		return new News(source);
	}

	@Override
	public News[] newArray(int size) {
		return new News[size];
	}

}
