/*
 * Shows a rating prompt dialog with two tappable choices. The cry choice closes the dialog and
 * opens feedback; the smile choice closes it and opens app rating. The title carries a close icon
 * whose callback only dismisses, and the bottom button area is hidden. Each show builds a new
 * dialog and content view, caching the child views in fields so applyTheme can color them for the
 * current night-mode state.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.UIUtil;

import io.topstory.news.dialog.BaseDialog;
import io.topstory.news.dialog.TitleButtonListener;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;
import io.topstory.news.util.AppIntentUtil;

public class RateGuideDialog implements View.OnClickListener,
        TitleButtonListener {
    private BaseDialog dialog;
    private Context context;
    private View view;
    private TextView rateGuideText;
    private LinearLayout cryLayout;
    private ImageView cryIcon;
    private TextView cryText;
    private LinearLayout smileLayout;
    private ImageView smileIcon;
    private TextView smileText;

    public RateGuideDialog(Context context) {
        this.context = context;
    }

    public void show() {
        dialog = new BaseDialog(context);
        dialog.setTitleButtonListener(this);
        dialog.setTitle(AppResources.string.rate_us);
        // The close icon is fetched through NightModeUtils, so it matches the day or night theme.
        dialog.setTitleIcon(NightModeUtils.getDrawable2(context, AppResources.drawable.ic_close));
        dialog.setContentView(createContentView());
        dialog.setBottomDividerVisibility(View.GONE);
        dialog.setBottomLayoutVisibility(View.GONE);
        dialog.setCancelable(true);
        // Back still cancels the dialog, but touches outside it do not.
        dialog.setCanceledOnTouchOutside(false);
        UIUtil.showDialog(dialog);
    }

    private View createContentView() {
        // Inflated with no parent; the dialog becomes its container through setContentView.
        view = View.inflate(context, AppResources.layout.rate_guide, null);
        rateGuideText = (TextView) view.findViewById(AppResources.id.rate_guide_text);
        cryLayout = (LinearLayout) view.findViewById(AppResources.id.cry_layout);
        cryLayout.setOnClickListener(this);
        cryIcon = (ImageView) view.findViewById(AppResources.id.cry);
        cryText = (TextView) view.findViewById(AppResources.id.cry_text);

        smileLayout = (LinearLayout) view.findViewById(AppResources.id.smile_layout);
        smileLayout.setOnClickListener(this);
        smileIcon = (ImageView) view.findViewById(AppResources.id.smile);
        smileText = (TextView) view.findViewById(AppResources.id.smile_text);

        // Must run after all the findViewById calls above, because it uses every cached view.
        applyTheme();
        return view;
    }

    private void applyTheme() {
        rateGuideText.setTextColor(NightModeUtils.getColor2(context, AppResources.color.news_common_text_color2));

        cryLayout.setBackgroundDrawable(NightModeUtils.getDrawable2(context, AppResources.drawable.rate_guide_background));
        cryIcon.setImageDrawable(NightModeUtils.getDrawable2(context, AppResources.drawable.ic_cry));
        cryText.setTextColor(NightModeUtils.getColor2(context, AppResources.color.news_common_text_color3));

        smileLayout.setBackgroundDrawable(NightModeUtils.getDrawable2(context, AppResources.drawable.rate_guide_background));
        smileIcon.setImageDrawable(NightModeUtils.getDrawable2(context, AppResources.drawable.ic_smile));

        // Only the smile label uses a fixed theme color, chosen by night mode rather than through
        // a NightModeUtils color lookup.
        if (!NightModeUtils.isNightMode()) {
            smileText.setTextColor(context.getResources().getColor(AppResources.color.news_common_theme_color));
        } else {
            smileText.setTextColor(context.getResources().getColor(AppResources.color.news_tab_text_color_selected_night));
        }
    }

    @Override
    public void onClick2() {
        UIUtil.dismissDialog(dialog);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id; any other view is ignored.
        if (v != null) {
            if (v.getId() == AppResources.id.cry_layout) {
                // The dialog is dismissed before either action is started.
                UIUtil.dismissDialog(dialog);
                AppIntentUtil.sendFeedback(context);

            } else if (v.getId() == AppResources.id.smile_layout) {
                UIUtil.dismissDialog(dialog);
                AppIntentUtil.rateApp(context);
            }
        }
    }
}
