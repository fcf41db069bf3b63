/*
 * A news item that extends BaseNews with keywords, a tab, sub news and a timestamp, and is parsed
 * from three JSON forms. parseSource reads the server form, where infoType picks the layout. Type
 * 0 reads from the object itself and other types from "info_data"; type 2 carries a list of sub
 * news, and types 0 and 1 carry keywords. parseTopic reads the flat cached form that toFullJson
 * writes, and parseStandardNews does the light parse. Parse errors escape as an undeclared
 * JSONException, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package io.topstory.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.topstory.news.common.data.BaseNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends BaseNews {

	/**
	 * The Parcel constructor leaves this null when the parcel held no keywords.
	 */
	private List<Keyword> keywords;
	private List<News> subNews;
	private Tab tabType;
	/**
	 * No parse and no parcel sets this; only setTimestamp assigns it, so it is 0 until then.
	 */
	private long timestamp;

	private News() {
	}

	public News(long id, String title) {
		super(id, title);
	}

	public News(long id, String title, String source, String author, long publishTime,
							  String[] imageId, String[] contentImages, int type, boolean hasLargeVideo, String summary, String link,
							  boolean saved, TabStyle tabStyle, List<Keyword> keywords, Tab tabType) {
		super(id, title, source, author, publishTime, imageId, contentImages, type, hasLargeVideo,
				summary, link, saved, tabStyle);

		this.tabType = tabType;
		this.keywords = keywords;
	}

	/**
	 * Parses each element with the server-form parser, parseSource; used for the sub news of type
	 * 2 items.
	 */
	public static List<News> parseList2(JSONArray array) {
		return new NewsParser().parseList(array);
	}

	public static News parseSource(JSONObject object) {
		News news = new News();
		news.parseFromJson(object);
		return news;
	}

	public static News parseTopic(JSONObject object) {
		News news = new News();
		news.parseCached(object);
		return news;
	}

	@Override
	protected void parseFromJson(JSONObject object) {
		try {
			super.parseFromJson(object);

			// Type 0 keeps its fields on the object itself; every other type nests them in
			// "info_data", which must then exist.
			JSONObject infoObject = object;
			if (infoType != 0) {
				infoObject = object.getJSONObject("info_data");
			}
			tabType = Tab.fromJson(infoObject.optJSONObject("tabType"));

			// Type 2 needs a non-empty "news" array. The sub news are parsed recursively in server
			// form, and an empty list is rejected with JSONException.
			if (infoType == 2) {
				subNews = parseList2(infoObject.getJSONArray("news"));
				if (subNews == null || subNews.size() == 0) {
					throw new JSONException("Invalidate sub news list");
				}
			} else if (infoType == 0
					|| infoType == 1) {
				// 可能没有Tag
				JSONObject dataObject = infoObject.getJSONObject("data");
				// Types 0 and 1 must have a "data" object, but its "kws" array is optional; other
				// types read no keywords.
				keywords = Keyword.parseList(dataObject.optJSONArray("kws"));
			}
		} catch (JSONException e) {
			// sneakyThrow rethrows the original JSONException unchecked, so parseSource and the
			// list parsers see it without a declared throws.
			throw sneakyThrow(e);
		}
	}

	@Override
	protected void parseCached(JSONObject object) {
		try {
			super.parseCached(object);
			// The cached form is flat: tabType, kws and news sit on the object itself, which are
			// the keys toFullJson writes.
			tabType = Tab.fromJson(object.optJSONObject("tabType"));

			keywords = Keyword.parseList(object.optJSONArray("kws"));
			// Sub news are read with parseTopic because toFullJson writes each sub news in the
			// same cached form.
			subNews = parseFullList(object.optJSONArray("news"));

			// Only type 2 insists on sub news; other types keep whatever the optional array gave.
			if (infoType == 2) {
				if (subNews == null || subNews.size() == 0) {
					throw new JSONException("Invalidate sub news list");
				}
			}
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Each element is parsed in cached form through FullNewsParser and parseTopic.
	 */
	public static List<News> parseFullList(JSONArray array) {
		return new FullNewsParser().parseList(array);
	}

	/**
	 * Each element is parsed with the light parse through CompactNewsParser and parseStandardNews.
	 */
	public static List<News> parseCompactList(JSONArray array) {
		return new CompactNewsParser().parseList(array);
	}

	public static News parseStandardNews(JSONObject object) {
		News news = new News();
		news.parseLight(object);
		return news;
	}

	@Override
	public JSONObject toFullJson() {
		JSONObject object = null;
		try {
			object = super.toFullJson();
			if (tabType != null) {
				object.put("tabType", tabType.toJson());
			}
			// Type 2 writes its sub news under "news", each in the same full form. Other types
			// write "kws" only when at least one keyword exists, so parseCached reads back the
			// same shape.
			if (infoType == 2) {
				JSONArray array = new JSONArray();
				for (News news : subNews) {
					array.put(news.toFullJson());
				}
				object.put("news", array);
			} else {
				JSONArray array = Keyword.toJsonArray(keywords);
				if (array.length() > 0) {
					object.put("kws", array);
				}
			}

		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * Without a tab the key is built from RECOMMEND_TAB's code, 1; otherwise it uses the tab's
	 * feature.
	 */
	public String getTabKey() {
		return NewsRequestWrapper.getNewsUrl(this, tabType == null ? PageType.RECOMMEND_TAB.getCode() : tabType.feature);
	}

	public List<News> getSubNews() {
		return subNews;
	}

	public Tab getTabType() {
		return tabType;
	}

	/**
	 * 0 stands for no tab.
	 */
	public int getTabTypeValue() {
		return tabType == null ? 0 : tabType.id;
	}

	public void setTabType(Tab type) {
		this.tabType = type;
	}

	public List<Keyword> getKeywords() {
		return keywords;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Equality and hash come from BaseNews alone, so keywords, tab, sub news and timestamp play no
	 * part.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeSerializable(tabType);
		// The count goes first so the reader knows whether a list follows. With no keywords it
		// writes 0, and the reader leaves keywords null.
		int size = keywords != null ? keywords.size() : 0;
		dest.writeInt(size);
		if (size > 0) {
			dest.writeTypedList(keywords);
		}
		// Sub news are written last, count then list, and read back only when isSourceInfo holds.
		if (isSourceInfo() && subNews != null) {
			dest.writeInt(subNews.size());
			dest.writeTypedList(subNews);
		}
	}

	/**
	 * Reads in writeToParcel's order: base fields, tab, keyword count and list, then sub news for
	 * source-info items, each rebuilt through CREATOR.
	 */
	News(Parcel in) {
		super(in);
		tabType = (Tab) in.readSerializable();
		int size = in.readInt();
		if (size > 0) {
			keywords = new ArrayList<>(size);
			in.readTypedList(keywords, Keyword.CREATOR);
		}
		if (isSourceInfo()) {
			size = in.readInt();
			subNews = new ArrayList<>(size);
			in.readTypedList(subNews, CREATOR);
		}
	}

	public static final Parcelable.Creator<News> CREATOR = new NewsCreator();

	/**
	 * A type 2 item reports the id of its first sub news, so sub news with ids 7 and 9 give 7. Any
	 * other item, or one with no sub news, gives the base id.
	 */
	@Override
	public long getId() {
		if (infoType == 2 && subNews != null && subNews.size() > 0) {
			return subNews.get(0).getId();
		} else {
			return super.getId();
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
