package io.topstory.news;

/**
 * The listener to changes of the text zoom setting.
 */
public interface TextZoomListener {

    /**
     * Called when text zoom changed.
     */
    void onTextZoomChanged();
}
