/*
 * Pairs one subscribed source with its list of news, read from a single JSON object and carried
 * between components as a parcel. The parcel holds the source first, then the news count, then
 * each news item, and the parcel constructor reads them back in that order. equals and hashCode
 * compare both the source and the news list.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.topstory.news.common.data.BaseNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 来自订阅资讯源的新闻
 */
public class SourceNews implements Parcelable {

    private SubscribedSource source;
    private List<BaseNews> news;

    public SourceNews() {
    }

    /**
     * The same object supplies the source fields, including upCount, and the required news array.
     * Any JSONException is rethrown unchecked.
     */
    public static SourceNews fromJson(JSONObject object) {
        try {
            SourceNews sourceNews = new SourceNews();
            sourceNews.source = SubscribedSource.fromJson3(object);
            sourceNews.news = BaseNews.parseList(object.getJSONArray("news"));
            return sourceNews;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Always yields a non-null list, and a count of 0 gives an empty one.
     */
    SourceNews(Parcel in) {
        source = in.readParcelable(SubscribedSource.class.getClassLoader());
        int size = in.readInt();
        news = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            news.add(in.<BaseNews>readParcelable(BaseNews.class.getClassLoader()));
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = true;
        if (o == this) {
            ret = true;
        } else {
            if (!(o instanceof SourceNews)) {
                ret = false;
            } else {
                SourceNews other = (SourceNews) o;
                if (other.news == null ? news == null : other.news.equals(news)) {
                    // Two null sources count as equal, as do two null news lists.
                    if (other.source == null ? source != null : !other.source.equals(source)) {
                        ret = false;
                    }
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Example: a source hash of 2140 with null news gives 2171, and a null source leaves the
        // start value 1.
        int hash = 1;
        if (source != null) {
            hash = source.hashCode() + 31;
        }
        if (news != null) {
            hash = hash * 31 + news.hashCode();
        }
        return hash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(source, flags);
        // A null list is written as count 0, so it comes back as an empty list.
        final int size = news == null ? 0 : news.size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeParcelable(news.get(i), flags);
        }
    }

    public static final Creator<SourceNews> CREATOR = new SourceNewsCreator();

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
