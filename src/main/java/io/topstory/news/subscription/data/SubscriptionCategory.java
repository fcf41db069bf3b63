/*
 * Describes one category of the subscription module with an id, a name and a sort order. It is
 * built from JSON by fromJson, passed between components as a parcel or serialized, and sorted
 * ascending by order through compareTo. The parcel holds cid, name and order, which the parcel
 * constructor reads back in that order.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 订阅模块中的分类
 */
public class SubscriptionCategory implements Parcelable, Serializable, Comparable {

    /**
     * Integer.MIN_VALUE is the smallest int, so a category given this order sorts before any other
     * under compareOrder.
     */
    public static int defaultOrder = Integer.MIN_VALUE;
    private int cid;
    private String name;
    private int order;

    @Override
    public int compareTo(Object another) {
        return compareOrder((SubscriptionCategory) another);
    }

    public SubscriptionCategory(int cid, String name, int order) {
        this.cid = cid;
        this.name = name;
        this.order = order;
    }

    SubscriptionCategory(Parcel in) {
        cid = in.readInt();
        name = in.readString();
        order = in.readInt();
    }

    public static SubscriptionCategory fromJson(JSONObject obj) {
        try {
            // cid, name and order are all required, and a missing key throws JSONException, which
            // is rethrown unchecked.
            return new SubscriptionCategory(obj.getInt("cid"), obj.getString("name"), obj.getInt("order"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean equals(Object object) {
        boolean ret = false;
        if (object instanceof SubscriptionCategory) {
            SubscriptionCategory tmp = (SubscriptionCategory) object;
            // TextUtils.equals treats two null names as equal.
            if (cid == tmp.cid && order == tmp.order && TextUtils.equals(name, tmp.name)) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Equal categories always share an order, so hashing on order alone agrees with equals.
        return order;
    }

    /**
     * A null argument returns -1. Example: order 2 against 2 gives 0, and against 1 gives 1.
     */
    public int compareOrder(SubscriptionCategory obj) {
        //从小到大排序
        if (obj != null && order >= obj.order) {
            if (order > obj.order) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(name);
        dest.writeInt(order);
    }

    public static final Creator<SubscriptionCategory> CREATOR = new SubscriptionCategoryCreator();

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
