/*
 * Watches TextZoomSettings and tells its listener only when the zoom string has really changed. It
 * starts from the value current at construction and must be registered to receive updates.
 * Unregistering removes it from the observable.
 */
package io.topstory.news;

import android.text.TextUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Observes the text zoom setting and notifies the listener when the zoom changes.
 */
public class TextZoomObserver implements Observer {
    private String currentZoom;
    private TextZoomListener listener;

    public TextZoomObserver() {
        currentZoom = TextZoomSettings.getInstance().getTextZoom();
    }

    public void setListener(TextZoomListener listener) {
        this.listener = listener;
    }

    public void register() {
        TextZoomSettings.getInstance().addObserver(this);
    }

    public void unregister() {
        TextZoomSettings.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // A notification with no real change is ignored; the stored value is updated before the
        // listener runs, so a repeated notification does not call it twice.
        if (!TextUtils.equals(currentZoom, TextZoomSettings.getInstance().getTextZoom())) {
            currentZoom = TextZoomSettings.getInstance().getTextZoom();
            if (listener != null) {
                listener.onTextZoomChanged();
            }
        }
    }
}
