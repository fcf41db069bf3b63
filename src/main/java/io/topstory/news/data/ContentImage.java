/*
 * Holds one image from a news article's content and builds lists of them from a JSON array.
 * parseList walks the array and creates each image through the private constructor and readJson.
 * An image whose object lacks "src" is logged and dropped, so the list can be shorter than the
 * array.
 */
package io.topstory.news.data;

import com.lorsania.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentImage {

	private String id;
	private String src;
	private String description;
	private String title;
	private int width;
	private int height;

	public static List<ContentImage> parseList(JSONArray imageArray) {
		List<ContentImage> result;
		// A null array yields an empty list, never null.
		if (imageArray != null) {
			result = new ArrayList<ContentImage>(imageArray.length());
			for (int i = 0; i < imageArray.length(); i++) {
				JSONObject object = imageArray.optJSONObject(i);
				try {
					ContentImage image = parseImage(object);
					if (image != null) {
						result.add(image);
					}
				} catch (JSONException e) {
					Log.e("NewsContentImage",
							"Parse news content images exception:", e);
				}
			}
		} else {
			result = new ArrayList<ContentImage>();
		}
		return result;
	}

	private static ContentImage parseImage(JSONObject object)
			throws JSONException {
		ContentImage image = new ContentImage();
		image.readJson(object);
		return image;
	}

	private void readJson(JSONObject object) throws JSONException {
		id = object.optString("id");
		// Only src is required. getString throws for a missing key and parseList catches that,
		// while the opt reads fall back to "" or 0. For example, three objects where the second
		// has no src give a two-item list.
		src = object.getString("src");
		width = object.optInt("width");
		height = object.optInt("height");
		description = object.optString("description");
		title = object.optString("title");
	}

	private ContentImage() {
	}

	public String getId() {
		return id;
	}

	public String getSrc() {
		return src;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

}
