/*
 * Supplies JsonListParser's per-item hook, turning a JSONObject into a Post through Post.fromJson.
 */
package io.topstory.news.comment.data;

import org.json.JSONObject;

import io.topstory.news.common.json.JsonListParser;

final class PostAdapter extends JsonListParser {

  @Override
  public Object parseItem(JSONObject obj) {
    return parsePost(obj);
  }

  public Post parsePost(JSONObject obj) {
    return Post.fromJson(obj);
  }
}
