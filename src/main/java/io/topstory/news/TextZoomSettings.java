/*
 * Holds the text zoom preference as an Observable singleton: the zoom string, its index among the
 * allowed values, and sizes resolved lazily from resource arrays at that index. setTextZoom saves
 * the new value, reloads, which resets every cached size to -1, and notifies observers such as
 * TextZoomObserver. Each size getter resolves its dimension on the first call after a reload.
 */
package io.topstory.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lorsania.util.EditorApplier;
import com.news.matrix.AppContext;
import com.news.matrix.sport.R;

import java.util.Observable;

/**
 * The text zoom settings of the app stored in SharedPreferences file.
 */
public class TextZoomSettings extends Observable {
    private static TextZoomSettings instance = new TextZoomSettings();

    public static TextZoomSettings getInstance() {
        return instance;
    }

    private Context context;
    private String textZoom;
    private int zoomIndex;
    private float newsListTextSize;
    private float atlasTitleTextSize;
    private float detailTextSize;
    private int newsListSingleImageHeight;
    private int newsListAdvertHeight;
    private int newsDetailListItemHeight;
    private int atlasItemHeight;
    private int topicItemHeight;

    private TextZoomSettings() {
        context = AppContext.getInstance();
        loadPreferences();
    }

    private void loadPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        textZoom = preferences.getString("text_zoom", null);
        // On first run the default value from resources is saved, so later reads find a stored
        // value.
        if (textZoom == null) {
            textZoom = context.getString(R.string.text_zoom_default_value);
            EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit().
                    putString("text_zoom", textZoom));
        }

        // Must run after textZoom is settled, since the index is looked up from it.
        zoomIndex = findZoomIndex(context);

        // -1 marks a size as unresolved; the getters resolve when the value is zero or less, so a
        // size that resolves to 0 is looked up again on every call.
        newsListTextSize = -1;
        atlasTitleTextSize = -1;
        detailTextSize = -1;
        newsListSingleImageHeight = -1;
        newsListAdvertHeight = -1;
        newsDetailListItemHeight = -1;
        atlasItemHeight = -1;
        topicItemHeight = -1;
    }

    private int findZoomIndex(Context context) {
        String[] zooms = context.getResources().getStringArray(R.array.pref_text_zoom_list_values);
        for (int i = 0; i < zooms.length; i++) {
            // A value not in the allowed list falls back to index 0, the first entry.
            if (TextUtils.equals(zooms[i], textZoom)) {
                return  i;
            }
        }
        return 0;
    }

    public void setTextZoom(String zoom) {
        textZoom = zoom;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("text_zoom", textZoom);
        EditorApplier.getInstance().apply(editor);
        // Reloading resets the cached sizes so they follow the new zoom; setChanged must come
        // before notifyObservers, or Observable sends nothing.
        loadPreferences();
        setChanged();
        notifyObservers();
    }

    public String getTextZoom() {
        return textZoom;
    }

    public float getNewsListTextSize() {
        if (newsListTextSize <= 0) {
            newsListTextSize = resolveDimension(context, R.array.news_list_text_size_array, zoomIndex);
        }
        return newsListTextSize;
    }

    public float getAtlasTitleTextSize() {
        if (atlasTitleTextSize <= 0) {
            atlasTitleTextSize = resolveDimension(context, R.array.atlas_title_text_size_array, zoomIndex);
        }
        return atlasTitleTextSize;
    }

    public int getNewsListSingleImageHeight() {
        if (newsListSingleImageHeight <= 0) {
            newsListSingleImageHeight = resolveDimensionPixelSize(context, R.array.news_list_single_image_item_heights, zoomIndex);
        }
        return newsListSingleImageHeight;
    }

    public int getNewsListAdvertHeight() {
        if (newsListAdvertHeight <= 0) {
            newsListAdvertHeight = resolveDimensionPixelSize(context, R.array.news_list_advert_item_heights, zoomIndex);
        }
        return newsListAdvertHeight;
    }

    public int getNewsDetailListItemHeight() {
        if (newsDetailListItemHeight <= 0) {
            newsDetailListItemHeight = resolveDimensionPixelSize(context, R.array.news_detail_list_item_heights, zoomIndex);
        }
        return newsDetailListItemHeight;
    }

    private float resolveDimension(Context context, int arrayId, int index) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
        float value = 0;
        // An index outside the array yields 0, which the getter treats as still unresolved.
        if (index >= 0 && index < typedArray.length()) {
            // Each array entry references a dimension resource, so the entry at zoomIndex (for
            // example the third when zoomIndex is 2) is resolved to a pixel value as a float.
            value = context.getResources().getDimension(typedArray.getResourceId(index, 0));
            typedArray.recycle();
        }
        return value;
    }

    private int resolveDimensionPixelSize(Context context, int arrayId, int index) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
        int value = 0;
        if (index >= 0 && index < typedArray.length()) {
            // getDimensionPixelSize turns the referenced dimension into whole pixels.
            value = context.getResources().getDimensionPixelSize(typedArray.getResourceId(index, 0));
        }
        return value;
    }
}
