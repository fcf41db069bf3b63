/*
 * List row that invites a refresh. init inflates the layout, sets the title to two string
 * resources joined by a space, and applies the theme. applyTheme can be called again after a mode
 * change to reset the background, text color and refresh icon.
 */
package io.topstory.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

public class RefreshHintView extends LinearLayout {

    private TextView titleView;

    public RefreshHintView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.news_list_item_refresh_hint, this);

        titleView = (TextView) findViewById(R.id.news_title_txt);
        // The divider color is set once from resources here and is not updated by applyTheme.
        findViewById(R.id.divider_down).setBackgroundColor(getResources().getColor(R.color.news_common_black_text_color4));
        String hintText = context.getString(R.string.refresh_hint_title);
        String refresh = context.getString(R.string.refresh_hint_refresh);
        titleView.setText(hintText + " " + refresh);
        applyTheme();
    }

    public void applyTheme() {
        UIUtil.setBackgroundCompat(this, NightModeUtils.getDrawable2(getContext(), R.drawable.news_list_item_background));
        titleView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.refresh_hint_refresh_color));
        titleView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.refresh_hint_drawable_padding));

        Drawable refreshIcon = NightModeUtils.getDrawable2(getContext(), R.drawable.icon_list_refresh_history);

        // setCompoundDrawablesWithIntrinsicBounds takes absolute left and right slots, so under
        // RTL the icon goes on the right to stay before the text in reading order.
        if (LayoutDirection.isContextRtl(getContext())) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, refreshIcon, null);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(refreshIcon, null, null, null);
        }
    }
}
