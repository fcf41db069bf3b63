/*
 * Carries a comment thread's id and title across a Parcel; in this class the fields are set only
 * when reading a parcel.
 */
package io.topstory.news.comment.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The comment thread a post belongs to: its id and title.
 */
public class ThreadDetail implements Parcelable {

  public static final Creator<ThreadDetail> CREATOR = new ThreadDetailCreator();

  private String id;
  private String title;

  /**
   * Reads id, then title, in the same order writeToParcel writes them; the two must keep that
   * order.
   */
  ThreadDetail(Parcel source) {
    id = source.readString();
    title = source.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.title);
  }
}
