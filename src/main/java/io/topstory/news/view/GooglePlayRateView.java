/*
 * A rate prompt panel with close, feedback and rate buttons that slides in and out vertically. The
 * constructor inflates the layout, routes each button and the panel itself to onClick, then
 * applies theme colors and drawables through NightModeUtils. A button click slides the panel out,
 * runs that button's action, and reports the action with RateHelper's shown count to
 * AnalyticsTracker. The feedback and rate buttons also pass 10 to UserNoticeHelper.
 */
package io.topstory.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.AppIntentUtil;
import io.topstory.news.util.RateHelper;
import io.topstory.news.util.UserNoticeHelper;

public class GooglePlayRateView extends LinearLayout implements View.OnClickListener {

    private TextView titleText;
    private ImageView fiveStarsImage;
    private ImageView closeButton;
    private RelativeLayout feedbackButton;
    private RelativeLayout rateButton;
    private TextView feedbackText;
    private TextView rateText;
    private View divider;

    public GooglePlayRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GooglePlayRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyTheme();
    }

    private void initViews() {
        inflate(getContext(), R.layout.google_play_rate_helper, this);
        divider = findViewById(R.id.divider);
        titleText = (TextView) findViewById(R.id.title);
        fiveStarsImage = (ImageView) findViewById(R.id.five_stars_img);
        closeButton = (ImageView) findViewById(R.id.button_close);
        feedbackButton = (RelativeLayout) findViewById(R.id.button_feedback);
        rateButton = (RelativeLayout) findViewById(R.id.button_rate);
        feedbackText = (TextView) findViewById(R.id.button_feedback_text);
        rateText = (TextView) findViewById(R.id.button_rate_text);

        closeButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        // Registering the root as well makes the whole panel clickable, so taps on its background
        // are taken by it rather than passed to views behind it.
        setOnClickListener(this);
    }

    public void applyTheme() {
        setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.googleplay_rate_helper_background_color));
        closeButton.setImageDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.ic_close));
        divider.setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.border_line));
        titleText.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color));
        fiveStarsImage.setImageDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.five_stars));

        feedbackText.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color2));
        setIconTop(rateText, R.drawable.icon_notice_rate);
        UIUtil.setBackgroundCompat(feedbackButton, NightModeUtils.getDrawable2(getContext(), R.drawable.negative_round_button));

        rateText.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color5));
        setIconTop(feedbackText, R.drawable.icon_notice_report);
        UIUtil.setBackgroundCompat(rateButton, NightModeUtils.getDrawable2(getContext(), R.drawable.positive_round_button));
    }

    /**
     * setCompoundDrawables needs explicit bounds. In RTL the icon sits above the text with bounds
     * at the origin. Otherwise it sits at the start and is shifted down by the final_5_dp
     * dimension; for example, at 10 px an icon 24 px tall spans 10 to 34.
     */
    private static void setIconTop(TextView textView, int iconId) {
        Context context = textView.getContext();
        Drawable feedIcon = NightModeUtils.getDrawable2(context, iconId);
        int top = (int) context.getResources().getDimension(R.dimen.final_5_dp);
        if (LayoutDirection.isContextRtl(context)) {
            feedIcon.setBounds(0, 0, feedIcon.getIntrinsicWidth(), feedIcon.getIntrinsicHeight());
            textView.setCompoundDrawables(null, feedIcon, null, null);
        } else {
            feedIcon.setBounds(0, top, feedIcon.getIntrinsicWidth(), top + feedIcon.getIntrinsicHeight());
            textView.setCompoundDrawables(feedIcon, null, null, null);
        }
    }

    public void animateSlide(boolean show) {
        TranslateAnimation animation;
        if (show) {
            // The panel moves along Y only: showing starts 350 pixels below its place and ends
            // there, and hiding runs the other way.
            animation = new TranslateAnimation(0.0F, 0.0F, 350.0F, 0.0F);
        } else {
            animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 350.0F);
        }

        animation.setDuration(1000L);
        animation.setAnimationListener(new SlideAnimationListener(this, show));
        // 0 is View.VISIBLE. The panel is made visible even when hiding, so the slide-out
        // animation is drawn.
        setVisibility(0);
        startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        String action = null;
        int viewId = v.getId();
        // Each branch slides the panel out. Rate marks RateHelper's ok state before calling
        // AppIntentUtil.rateApp, while feedback calls sendFeedback first.
        if (viewId == R.id.button_close) {
            action = "close";
            animateSlide(false);
        } else if (viewId == R.id.button_feedback) {
            action = "feedback";
            animateSlide(false);
            AppIntentUtil.sendFeedback(getContext());
            UserNoticeHelper.updateNoticeType(10);
        } else if (viewId == R.id.button_rate) {
            action = "ok";
            RateHelper.markRateOk();
            animateSlide(false);
            UserNoticeHelper.updateNoticeType(10);
            AppIntentUtil.rateApp(getContext());
        }

        // Only the three button branches set an action, so a tap anywhere else, such as the panel
        // background, is not tracked.
        if (action != null) {
            AnalyticsTracker.trackRateGuide("click", action, RateHelper.getShowedCount());
        }
    }
}
