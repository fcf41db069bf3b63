/*
 * Parcelable creator behind Post.CREATOR: it reads a Post through Post's package-private Parcel
 * constructor and allocates Post arrays, whose elements start out null.
 */
package io.topstory.news.comment.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PostCreator implements Parcelable.Creator<Post> {
  @Override
  public Post createFromParcel(Parcel source) {
    return createPost(source);
  }

  @Override
  public Post[] newArray(int size) {
    return newPostArray(size);
  }

  public Post createPost(Parcel source) {
    return new Post(source);
  }

  public Post[] newPostArray(int size) {
    return new Post[size];
  }
}
