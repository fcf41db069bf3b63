/*
 * A named keyword with a code, read from and written to JSON under the keys "name" and "code" and
 * passed between components as a Parcelable. Lists parse through KeywordParser. A JSON error
 * leaves fromJson as an unchecked throw of the original JSONException.
 */
package io.topstory.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Keyword implements Parcelable {

	private String name;
	
	private String code;

	public Keyword(String name, String code) {
		// Surrounding whitespace is trimmed from the name, and a null name stays null; the Parcel
		// constructor does not trim.
		this.name = name == null ? null : name.trim();
		this.code = code;
	}

	public static List<Keyword> parseList(JSONArray array) {
		return new KeywordParser().parseList(array);
	}

	public static Keyword fromJson(JSONObject object) {
		try {
			// A null object gives null; a missing name or code raises JSONException.
			return object != null ? new Keyword(object.getString("name"), object.getString("code"))
					: null;
		} catch (JSONException e) {
			// sneakyThrow rethrows the checked JSONException itself, undeclared, so callers get no
			// wrapping exception.
			throw sneakyThrow(e);
		}
	}

	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put("name", name);
			result.put("code", code);
		} catch (JSONException e) {}
		return result;
	}

	public static JSONArray toJsonArray(List<Keyword> keywords) {
		JSONArray result = new JSONArray();
		if (keywords != null && keywords.size() > 0) {
			for (int i = 0; i < keywords.size(); i++) {
				Keyword taxonomy = keywords.get(i);
				if (taxonomy != null) {
					result.put(taxonomy.toJson());
				} else {
					// A null entry keeps its slot as a JSON null so positions match the list; a
					// null or empty list gives an empty array.
					result.put(null);
				}
			}
		}
		return result;
	}

	public String getName() {
		return name;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written name then code, and Keyword(Parcel) must read them in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
	}

	Keyword(Parcel in) {
		name = in.readString();
		code = in.readString();
	}

	public static final Parcelable.Creator<Keyword> CREATOR = new KeywordCreator();

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
