/*
 * Models a comment post that is built from JSON by fromJson and passed around as a Parcelable
 * through PostCreator. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them. Booleans travel as 0/1 ints, and parentPost and author travel as nested
 * parcelables. Equality compares only id.
 */
package io.topstory.news.comment.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class Post implements Parcelable {

  public static final Creator<Post> CREATOR = new PostCreator();

  private String id;
  private String forum;
  private String thread;
  private String message;
  private String parent;
  /**
   * Only the Parcel constructor assigns this, so posts built by fromJson have a null parentPost.
   */
  private Post parentPost;
  private String rawMessage;
  private String createdAt;
  private int likes;
  private int dislikes;
  private boolean deleted;
  private boolean approved;
  private Author author;

  private Post(String id, String forum, String thread, String message, String parent,
               String rawMessage, String createdAt, int likes, int dislikes, boolean deleted,
               boolean approved, Author author) {
    this.id = id;
    this.forum = forum;
    this.thread = thread;
    this.message = message;
    this.parent = parent;
    this.rawMessage = rawMessage;
    this.createdAt = createdAt;
    this.likes = likes;
    this.dislikes = dislikes;
    this.deleted = deleted;
    this.approved = approved;
    this.author = author;
  }

  /**
   * The read order must match writeToParcel field by field; a mismatch shifts every later value.
   */
  Post(Parcel source) {
    id = source.readString();
    forum = source.readString();
    thread = source.readString();
    message = source.readString();
    parent = source.readString();
    // This may read back null, because writeParcelable records a null marker for a null
    // parentPost.
    parentPost = source.readParcelable(Post.class.getClassLoader());
    rawMessage = source.readString();
    createdAt = source.readString();
    likes = source.readInt();
    dislikes = source.readInt();
    // A nonzero int means true, matching the 1/0 written below.
    deleted = source.readInt() != 0;
    approved = source.readInt() != 0;
    author = source.readParcelable(Author.class.getClassLoader());
  }


  public static Post fromJson(JSONObject jsonObject) {
    try {
      // getString and getInt throw when a key is missing, so every field read this way is
      // required.
      String id = jsonObject.getString("id");
      String forum = jsonObject.getString("forum");
      String thread = jsonObject.getString("thread");
      String message = jsonObject.getString("message");
      String parent = jsonObject.getString("parent");
      String rawMessage = jsonObject.getString("raw_message");
      String createdAt = jsonObject.getString("createdAt");
      int likes = jsonObject.getInt("likes");
      int dislikes = jsonObject.getInt("dislikes");
      // optBoolean defaults to false, so missing isDeleted or isApproved flags mean not deleted
      // and not approved.
      boolean isDeleted = jsonObject.optBoolean("isDeleted");
      boolean isApproved = jsonObject.optBoolean("isApproved");
      JSONObject authorJson = jsonObject.getJSONObject("author");
      Author author = Author.fromJson(authorJson);
      return new Post(id, forum, thread, message, parent,
          rawMessage, createdAt, likes, dislikes, isDeleted, isApproved, author);
    } catch (Throwable e) {
      // Any failure, such as a JSONException from a missing key or from Author.fromJson, reaches
      // the caller unchanged and undeclared.
      throw sneakyThrow(e);
    }
  }

  public String getId() {
    return id;
  }

  @Override
  public boolean equals(Object otherObject) {
    if (otherObject instanceof Post) {
      // TextUtils.equals also treats two null ids as equal.
      return TextUtils.equals(id, ((Post) otherObject).getId());
    }
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.forum);
    dest.writeString(this.thread);
    dest.writeString(this.message);
    dest.writeString(this.parent);
    // The write order must mirror the reads in Post(Parcel).
    dest.writeParcelable(this.parentPost, flags);
    dest.writeString(this.rawMessage);
    dest.writeString(this.createdAt);
    dest.writeInt(this.likes);
    dest.writeInt(this.dislikes);
    dest.writeInt(this.deleted ? 1 : 0);
    dest.writeInt(this.approved ? 1 : 0);
    dest.writeParcelable(this.author, flags);
  }

  // Rethrows the original throwable, checked or not, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Declaring a RuntimeException return lets callers write "throw sneakyThrow(e)", so the
    // compiler sees that branch end.
    throw (T) thrown;
  }
}
