package io.topstory.news.listmenu;

import android.content.Context;
import android.widget.ListPopupWindow;

import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

/**
 * A drop-down list menu of the given width, on the list menu background.
 */
public class ListMenuPopup extends ListPopupWindow {

    public ListMenuPopup(Context context, int width) {
        super(context);
        setWidth(width);
        // The background is resolved once here, so a later night-mode switch does not restyle this
        // popup.
        setBackgroundDrawable(NightModeUtils.getDrawable2(context, R.drawable.list_menu_bg));
    }
}
