/*
 * Parcel factory behind SubscribedSource.CREATOR. createFromParcel calls a typed helper that runs
 * the protected parcel constructor, which reads the base fields and then upCount, and newArray
 * allocates typed arrays.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SubscribedSourceCreator implements Parcelable.Creator {

    public SubscribedSource createSubscribedSource(Parcel parcel) {
        return new SubscribedSource(parcel);
    }

    public SubscribedSource[] newSubscribedSourceArray(int size) {
        return new SubscribedSource[size];
    }

    @Override
    public SubscribedSource createFromParcel(Parcel parcel) {
        return createSubscribedSource(parcel);
    }

    @Override
    public SubscribedSource[] newArray(int size) {
        return newSubscribedSourceArray(size);
    }
}
