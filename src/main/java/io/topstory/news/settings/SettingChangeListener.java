/*
 * Callback from the choice dialogs; the argument is the changed setting's key, such as edition or
 * text_zoom.
 */
package io.topstory.news.settings;

public interface SettingChangeListener {

    public void onValueChanged(String value);
}
