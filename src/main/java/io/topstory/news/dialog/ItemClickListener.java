/*
 * Callback that ListDialog forwards each list item click to, with the arguments unchanged.
 */
package io.topstory.news.dialog;

import android.view.View;
import android.widget.AdapterView;

public interface ItemClickListener {

	public void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
