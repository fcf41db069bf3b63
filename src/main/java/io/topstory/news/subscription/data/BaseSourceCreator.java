/*
 * Rebuilds BaseSource objects and arrays from parcels for the CREATOR field; the Parcelable
 * overrides delegate to typed helpers that call the parcel constructor.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * BaseSource 的 Parcelable 构造器
 */
final class BaseSourceCreator implements Parcelable.Creator {

    public BaseSource createBaseSource(Parcel parcel) {
        return new BaseSource(parcel);
    }

    public BaseSource[] newBaseSourceArray(int size) {
        return new BaseSource[size];
    }

    @Override
    public BaseSource createFromParcel(Parcel parcel) {
        return createBaseSource(parcel);
    }

    @Override
    public BaseSource[] newArray(int size) {
        return newBaseSourceArray(size);
    }
}
