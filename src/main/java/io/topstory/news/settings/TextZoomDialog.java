/*
 * Single-choice dialog for the text zoom setting, built like the edition dialog's change mode.
 * Each show reloads the title and value arrays and checks the row whose value equals the current
 * zoom from TextZoomSettings. The list is shown with only a cancel button. A tap checks that row,
 * saves the value if it differs, notifies the optional listener with the key text_zoom, and closes
 * the dialog.
 */
package io.topstory.news.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lorsania.util.StringUtil;
import com.lorsania.util.UIUtil;

import io.topstory.news.TextZoomSettings;
import io.topstory.news.dialog.ButtonListener;
import io.topstory.news.dialog.ItemClickListener;
import io.topstory.news.dialog.KeyListener;
import io.topstory.news.dialog.ListDialog;
import io.topstory.news.resources.AppResources;

import java.util.ArrayList;
import java.util.List;

public class TextZoomDialog implements ButtonListener, KeyListener,
        ItemClickListener {

    private ListDialog dialog;
    private TextZoomAdapter adapter;
    private final List<StringFlag> items = new ArrayList<StringFlag>();
    private SettingChangeListener listener;
    /**
     * Snapshot taken at show time; taps are compared with it, not with the live setting.
     */
    private String currentValue;
    private String[] titles;
    private String[] values;

    public static String[] getZoomTitles(Context context) {
        return context.getResources().getStringArray(AppResources.array.pref_text_zoom_list_titles);
    }

    public static String[] getZoomValues(Context context) {
        return context.getResources().getStringArray(AppResources.array.pref_text_zoom_list_values);
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, SettingChangeListener listener) {
        titles = getZoomTitles(activity);
        values = getZoomValues(activity);
        this.listener = listener;
        currentValue = TextZoomSettings.getInstance().getTextZoom();
        items.clear();
        for (int i = 0; i < titles.length; i++) {
            // If no value matches the current zoom, no row is checked.
            boolean selected = StringUtil.isEqual(currentValue, values[i]) ? true : false;
            items.add(new StringFlag(titles[i], selected));
        }
        adapter = new TextZoomAdapter(activity, items);

        dialog = new ListDialog(activity);
        dialog.setButtonListener(this);
        dialog.setKeyListener(this);
        dialog.setItemClickListener(this);
        dialog.setAdapter(adapter);
        dialog.setTitle(AppResources.string.pref_title_text_zoom);
        // The OK button is hidden, which is why onPositiveClick has nothing to do.
        dialog.setOkButtonVisibility(View.GONE);
        dialog.setCancelButtonText(AppResources.string.button_cancel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        UIUtil.showDialog(dialog);
    }

    private void selectItem(int which) {
        for (int i = 0; i < items.size(); i++) {
            // Exactly one flag ends true. For example, which = 1 of 5 rows checks only the second.
            items.get(i).enabled = (i == which);
        }
    }

    @Override
    public void onPositiveClick() {
        // ignore
    }

    @Override
    public void onNegativeClick() {
        UIUtil.dismissDialog(dialog);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Dismisses on key release only; returning false lets the dialog still handle the key.
            if (KeyEvent.ACTION_UP == event.getAction()) {
                UIUtil.dismissDialog(this.dialog);
            }
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        selectItem(position);
        adapter.notifyDataSetChanged();
        // The position indexes the value array directly, so titles and values must share the same
        // order.
        String newValue = values[position];
        // Tapping the current value skips saving and the listener, but still dismisses.
        if (!StringUtil.isEqual(currentValue, newValue)) {
            TextZoomSettings.getInstance().setTextZoom(newValue);
            if (null != listener) {
                listener.onValueChanged("text_zoom");
            }
        }
        UIUtil.dismissDialog(dialog);
    }

}
