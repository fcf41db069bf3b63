/*
 * Draws one row of the report reason list: a title with a checked or unchecked checkbox placed
 * beside it according to the layout direction.
 */
package io.topstory.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

/**
 * Reason item view
 *
 */
class ReportReasonItemView extends LinearLayout {

    private TextView titleView;

    public ReportReasonItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        View view = inflate(getContext(), R.layout.report_reason_item, this);

        view.findViewById(R.id.empty_view).setOnClickListener(null);

        titleView = (TextView) view.findViewById(R.id.reason_name);
        // The text color is resolved once, through the night-mode helper, when the view is built,
        // not on each bind.
        titleView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_black_text_color1));
    }

    public void bind(ReportOption reason, boolean checked) {
        // A null reason leaves the row showing whatever it was last bound to.
        if (reason != null) {
            titleView.setText(reason.getTitle());

            Drawable left = null;
            Drawable right = null;
            final boolean isRtl = LayoutDirection.isContextRtl(getContext());
            Drawable checkbox = NightModeUtils.getDrawable2(getContext(), checked ?
                    R.drawable.checkbox_on :
                    R.drawable.checkbox_off);

            // Left-to-right layouts put the checkbox on the left; right-to-left layouts get it on
            // the right.
            if (!isRtl) {
                left = checkbox;
            }

            if (left == null) {
                right = checkbox;
            }

            titleView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        }
    }
}
