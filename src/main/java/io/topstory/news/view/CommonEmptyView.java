/*
 * A placeholder panel that inflates the empty-view layout into itself and switches between a
 * loading indicator and a load-failed message. Callers make the panel visible, then call
 * showLoading or showLoadFailed, and both do nothing while the panel is hidden. Text colors and
 * the error icon are resolved through NightModeUtils, and refreshTextColors can be called again to
 * re-apply them.
 */
package io.topstory.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.resources.AppResources;
import io.topstory.news.nightmode.NightModeUtils;

public class CommonEmptyView extends FrameLayout {

    private TextView loadFailedText;
    private View loadingContainer;
    private TextView loadingText;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.empty_view, this);

        loadingContainer = findViewById(R.id.loading_container);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadFailedText = (TextView) findViewById(R.id.load_failed);

        // Must run after the three findViewById lookups, because it dereferences loadingText and
        // loadFailedText.
        refreshTextColors();
    }

    public void showLoading() {
        // The check is on the panel's own visibility, so a call while it is invisible or gone
        // leaves the children as they were.
        if (getVisibility() == VISIBLE) {
            loadFailedText.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.VISIBLE);
            // Clickability is off only in the loading state, and showLoadFailed turns it back on.
            setClickable(false);
        }
    }

    public void showLoadFailed() {
        if (getVisibility() == VISIBLE) {
            loadFailedText.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.GONE);
            setClickable(true);
        }
    }

    public void refreshTextColors() {
        loadingText.setTextColor(NightModeUtils.getColor2(getContext(), R.color.loading_circle_text_color));
        Drawable consDrawable = NightModeUtils.getDrawable2(getContext(), AppResources.drawable.network_error);
        // The network-error drawable goes in the top slot, so it sits above the failure text.
        loadFailedText.setCompoundDrawablesWithIntrinsicBounds(null, consDrawable, null, null);
        loadFailedText.setTextColor(NightModeUtils.getColor2(getContext(), R.color.loading_circle_text_color));
    }

}
