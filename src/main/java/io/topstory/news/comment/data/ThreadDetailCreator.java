/*
 * Parcelable creator for ThreadDetail: it delegates unparcelling to ThreadDetail's Parcel
 * constructor and allocates ThreadDetail arrays, whose elements start out null, for bulk
 * unparcelling.
 */
package io.topstory.news.comment.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ThreadDetailCreator implements Parcelable.Creator<ThreadDetail> {
  @Override
  public ThreadDetail createFromParcel(Parcel source) {
    return createThreadDetail(source);
  }

  @Override
  public ThreadDetail[] newArray(int size) {
    return newThreadDetailArray(size);
  }

  public ThreadDetail createThreadDetail(Parcel source) {
    return new ThreadDetail(source);
  }

  public ThreadDetail[] newThreadDetailArray(int size) {
    return new ThreadDetail[size];
  }
}
