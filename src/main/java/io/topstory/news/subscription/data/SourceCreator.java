/*
 * Parcel factory behind Source.CREATOR; createFromParcel builds each instance through the Source
 * parcel constructor, and newArray allocates typed arrays.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SourceCreator implements Parcelable.Creator {

    public Source createSource(Parcel parcel) {
        return new Source(parcel);
    }

    public Source[] newSourceArray(int size) {
        return new Source[size];
    }

    @Override
    public Source createFromParcel(Parcel parcel) {
        return createSource(parcel);
    }

    @Override
    public Source[] newArray(int size) {
        return newSourceArray(size);
    }
}
