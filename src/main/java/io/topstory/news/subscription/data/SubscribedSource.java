/*
 * Adds an up count to a base source for subscribed sources. fromJson3 parses the base fields, then
 * requires upCount. toJson and the parcel both append upCount after the base fields, and the
 * parcel constructor reads it back last.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已订阅的资讯源
 */
public class SubscribedSource extends BaseSource {

    /**
     * 资讯源的上升数量
     */
    private int upCount;

    public SubscribedSource(BaseSource source, int upCount) {
        super(source);
        this.upCount = upCount;
    }

    protected SubscribedSource(Parcel in) {
        super(in);
        upCount = in.readInt();
    }

    public static SubscribedSource fromJson3(JSONObject object) throws JSONException {
        BaseSource info = BaseSource.fromJson(object);
        // getInt throws JSONException when upCount is absent or not numeric, which this method
        // declares.
        return new SubscribedSource(info, object.getInt("upCount"));
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = true;
        if (o == this) {
            ret = true;
        } else {
            if (!(o instanceof SubscribedSource)) {
                ret = false;
            } else {
                SubscribedSource other = (SubscribedSource) o;
                // Unlike BaseSource, equality here uses source id and upCount, not source type.
                if (other.getSourceId() == getSourceId() && other.upCount == upCount) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        // Example: upCount 2 with a base hash of 1117 gives 31 * 33 + 1117 = 2140.
        hash = 31 * hash + upCount;
        return 31 * hash + super.hashCode();
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("upCount", upCount);
        } catch (JSONException ignore) {
        }
        return object;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(upCount);
    }

    public static final Creator<SubscribedSource> CREATOR = new SubscribedSourceCreator();
}
