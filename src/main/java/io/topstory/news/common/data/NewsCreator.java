/*
 * Parcelable.Creator behind BaseNews.CREATOR; it rebuilds items through the BaseNews(Parcel)
 * constructor and sizes typed arrays.
 */
package io.topstory.news.common.data;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsCreator implements Parcelable.Creator<BaseNews> {

    @Override
    public BaseNews createFromParcel(Parcel source) {
        return new BaseNews(source);
    }

    @Override
    public BaseNews[] newArray(int size) {
        return new BaseNews[size];
    }
}
