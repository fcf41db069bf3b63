/*
 * Holds a comment author's name, read from a post's JSON by fromJson and carried across a Parcel
 * as one string, so the Parcel constructor and writeToParcel must keep that single field in step.
 */
package io.topstory.news.comment.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The author of a comment post, as the post's "author" object gives it.
 */
public class Author implements Parcelable {

  public static final Creator<Author> CREATOR = new AuthorCreator();

  private String name;

  private Author(String name) {
    this.name = name;
  }

  Author(Parcel source) {
    name = source.readString();
  }

  public static Author fromJson(JSONObject jsonObject) {
    // optString gives an empty string rather than null when the object has no "name".
    return new Author(jsonObject.optString("name"));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
  }
}
