/*
 * Parcel factory behind SourceNews.CREATOR; the Parcelable overrides call typed helpers that
 * either build instances through the package-private SourceNews parcel constructor or allocate
 * arrays.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SourceNewsCreator implements Parcelable.Creator {

    public SourceNews createSourceNews(Parcel parcel) {
        return new SourceNews(parcel);
    }

    public SourceNews[] newSourceNewsArray(int size) {
        return new SourceNews[size];
    }

    @Override
    public SourceNews createFromParcel(Parcel parcel) {
        return createSourceNews(parcel);
    }

    @Override
    public SourceNews[] newArray(int size) {
        return newSourceNewsArray(size);
    }
}
