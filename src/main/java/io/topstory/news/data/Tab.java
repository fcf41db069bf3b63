/*
 * Holds one news tab's settings and can be serialized and converted to and from JSON using the
 * keys name, order, id, feature, on and type. id, name, feature and type are final, while order
 * and enabled can change after construction.
 */
package io.topstory.news.data;

import com.lorsania.util.StringUtil;

import io.topstory.news.common.data.NewsDataType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab implements Serializable {

    public final int id;
    public final String name;
    public final int feature;
    public int order;
    public boolean enabled;
    public final int type;

    public Tab(int id, String name, int feature, int order, boolean enabled, int type) {
        this.id = id;
        this.name = name;
        this.feature = feature;
        this.order = order;
        this.enabled = enabled;
        this.type = type;
    }

    /**
     * All six fields take part, including the mutable order and enabled, so changing either one
     * changes both equality and hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Tab) {
            Tab rhs = (Tab) obj;
            return id == rhs.id && StringUtil.isEqual(name, rhs.name) && feature == rhs.feature
                    && order == rhs.order && enabled == rhs.enabled && type == rhs.type;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from 17 * 31 = 527 plus id, so for id 1 the first value is 528 before the other
        // fields are mixed in.
        int value = 17 * 31 + id;
        value = value * 31 + name.hashCode();
        value = value * 31 + feature;
        value = value * 31 + order;
        value = value * 31 + (enabled ? 1 : 0);
        value = value * 31 + type;
        return value;
    }

    /**
     * Returns null for a null object or when id, name or order is missing. feature defaults to 0,
     * on defaults to true, and a missing or null type becomes NewsDataType.NORMAL's value.
     */
    public static Tab fromJson(JSONObject obj) {
        try {
            if (obj != null) {
                int id = obj.getInt("id");
                String name = obj.getString("name");
                int feature = obj.optInt("feature");
                int order = obj.getInt("order");
                boolean enabled = obj.optBoolean("on", true);
                int type = obj.isNull("type") ? NewsDataType.NORMAL.getValue() : obj.getInt("type");
                return new Tab(id, name, feature, order, enabled, type);
            }
        } catch (JSONException ignore) {
        }
        return null;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("order", order);
            obj.put("id", id);
            obj.put("feature", feature);
            obj.put("on", enabled);
            obj.put("type", type);
        } catch (JSONException ignore) {
        }
        return obj;
    }

}
