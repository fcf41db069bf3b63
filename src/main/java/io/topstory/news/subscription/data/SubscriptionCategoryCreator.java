/*
 * Parcel factory behind SubscriptionCategory.CREATOR, the field Android uses to rebuild
 * categories. createFromParcel calls a typed helper that runs the package-private parcel
 * constructor, and newArray allocates a typed array of the requested size.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SubscriptionCategoryCreator implements Parcelable.Creator {

    public SubscriptionCategory createSubscriptionCategory(Parcel parcel) {
        return new SubscriptionCategory(parcel);
    }

    public SubscriptionCategory[] newSubscriptionCategoryArray(int size) {
        return new SubscriptionCategory[size];
    }

    @Override
    public SubscriptionCategory createFromParcel(Parcel parcel) {
        return createSubscriptionCategory(parcel);
    }

    @Override
    public SubscriptionCategory[] newArray(int size) {
        return newSubscriptionCategoryArray(size);
    }
}
