/*
 * Parcelable creator for Author: it rebuilds an Author through Author's Parcel constructor and
 * allocates Author arrays, whose elements start out null.
 */
package io.topstory.news.comment.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthorCreator implements Parcelable.Creator<Author> {
  @Override
  public Author createFromParcel(Parcel source) {
    return createAuthor(source);
  }

  @Override
  public Author[] newArray(int size) {
    return newAuthorArray(size);
  }

  public Author createAuthor(Parcel source) {
    return new Author(source);
  }

  public Author[] newAuthorArray(int size) {
    return new Author[size];
  }
}
