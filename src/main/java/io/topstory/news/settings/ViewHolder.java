/*
 * Caches a row's label and radio button so recycled rows skip findViewById.
 */
package io.topstory.news.settings;

import android.widget.RadioButton;
import android.widget.TextView;

class ViewHolder {
    public TextView text;
    public RadioButton radio;
}
