package io.topstory.news.view;

/**
 * Told by CustomEditText when the back key leaves the field.
 */
public interface TextChangeListener {
    /**
     * Carries no text; the listener reads the field itself.
     */
    void onTextChanged();
}
