/*
 * Parcelable creator behind Keyword.CREATOR that rebuilds each Keyword through its package-private
 * Parcel constructor.
 */
package io.topstory.news.data;

import android.os.Parcel;
import android.os.Parcelable;

final class KeywordCreator implements Parcelable.Creator<Keyword> {

	@Override
	public Keyword createFromParcel(Parcel source) {
		return new Keyword(source);
	}

	@Override
	public Keyword[] newArray(int size) {
		return new Keyword[size];
	}
}
