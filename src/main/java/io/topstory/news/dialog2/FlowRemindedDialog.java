/*
 * Builds a confirmation dialog from the flow_reminded_dialog layout and colors each part through
 * NightModeUtils, so it follows the night-mode setting in force when it is created. All theming
 * happens in the constructor. Callers then attach one click listener that serves both buttons.
 */
package io.topstory.news.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

public class FlowRemindedDialog extends Dialog {

    private Context context;
    private TextView positiveButton;
    private TextView negativeButton;


    public FlowRemindedDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;

        // Inflated with a null parent, so the layout root's own layout params are dropped and the
        // dialog window decides its size.
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.flow_reminded_dialog, null);
        UIUtil.setBackgroundCompat(dialogView, NightModeUtils.getDrawable2(context, R
                .drawable
                .bg_base_dialog));

        ImageView dialogImage = (ImageView) dialogView.findViewById(R.id.icon);
        dialogImage.setImageDrawable(NightModeUtils.getDrawable2(context, R.drawable
                .ic_flow_normal));

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.title);
        dialogTitle.setTextColor(NightModeUtils.getColor2(context, R.color
                .inc_subscribed_dialog_title_color));

        TextView dialogTips = (TextView) dialogView.findViewById(R.id.tips);
        dialogTips.setTextColor(NightModeUtils.getColor2(context, R.color
                .inc_subscribed_dialog_tips_color));

        // Both buttons get the same round_button background and the same text color, so only their
        // ids and labels tell them apart.
        positiveButton = (TextView) dialogView.findViewById(R.id.positive);
        UIUtil.setBackgroundCompat(positiveButton, NightModeUtils.getDrawable2(context,
                R.drawable.round_button));
        positiveButton.setTextColor(NightModeUtils.getColor2(context, R.color
                .inc_subscribed_dialog_cancel_color));

        negativeButton = (TextView) dialogView.findViewById(R.id.negative);
        UIUtil.setBackgroundCompat(negativeButton, NightModeUtils.getDrawable2(context,
                R.drawable.round_button));
        negativeButton.setTextColor(NightModeUtils.getColor2(context, R.color
                .inc_subscribed_dialog_cancel_color));

        // Set last, after every child is themed, so the dialog first appears already colored.
        setContentView(dialogView);
    }

    /**
     * The same listener goes to both buttons, so it must check the clicked view's id
     * (R.id.positive or R.id.negative) to tell them apart. Calling this again replaces the
     * listener on both.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        negativeButton.setOnClickListener(listener);
    }
}
