/*
 * Bottom panel inviting the user to install an advertised app. It inflates its layout, fills in
 * the title and description from the ad data, colors itself through NightModeUtils, and slides in
 * or out with a translate animation. The go button either launches the installer for a downloaded
 * APK or opens the store page for the package. The close button only slides the panel out; both
 * actions are tracked.
 */
package io.topstory.news.adapp;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.update.data.AdInfo;
import io.topstory.news.util.FontStyle;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.SlideAnimationListener;

/**
 * 安装引导广告view
 */

public class AdAppView extends LinearLayout implements View.OnClickListener {

    private AdInfo adInfo;
    private View divider;
    private TextView titleView;
    private TextView contentView;
    private ImageView imageView;
    private ImageView closeButton;
    private RelativeLayout goButton;
    private TextView buttonText;
    /**
     * An empty string means no downloaded APK; hasLocalApk tests exactly that.
     */
    private String apkPath;

    public AdAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the AdInfo constructor inflates and binds children; a view built through these two has
     * no children and null fields.
     */
    public AdAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdAppView(Context context, AdInfo adInfo, String apkPath) {
        this(context, null, 0);
        this.adInfo = adInfo;
        this.apkPath = apkPath;
        // bindViews must run before applyTheme, which dereferences the views it finds.
        bindViews();
        applyTheme();
    }

    private boolean hasLocalApk() {
        return !TextUtils.isEmpty(apkPath);
    }

    /**
     * 绑定可点击的元素
     */
    private void bindViews() {
        // Inflating with this as root attaches the layout under this LinearLayout, so the
        // findViewById calls below search those children.
        inflate(getContext(), R.layout.ad_app_view, this);
        divider = findViewById(R.id.divider);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        imageView = (ImageView) findViewById(R.id.image);

        closeButton = (ImageView) findViewById(R.id.button_close);
        goButton = (RelativeLayout) findViewById(R.id.button_go);
        buttonText = (TextView) findViewById(R.id.button_text);

        NewsUtil.applyFont(getContext(), titleView, FontStyle.ROBOTO_REGULAR);
        NewsUtil.applyFont(getContext(), contentView, FontStyle.ROBOTO_MEDIUM);

        buttonText.setText(R.string.ad_app_go);

        titleView.setText(adInfo.getTitle());
        contentView.setText(adInfo.getDescription());

        closeButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
        // Registering the panel itself makes its body clickable, so taps there are consumed
        // instead of reaching views beneath it.
        setOnClickListener(this);
    }

    /**
     * Needs the child views bound; it only sets colors and drawables, so it can run again without
     * rebinding.
     */
    public void applyTheme() {
        setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.ad_app_view_bg_color));
        imageView.setImageDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.bg_ad));
        closeButton.setImageDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.ic_close_white));

        divider.setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.border_line));
        titleView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color));
        contentView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color));
        buttonText.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_white_text_color1));

        UIUtil.setBackgroundCompat(goButton, NightModeUtils.getDrawable2(getContext(), R.drawable.ad_app_go_button));
    }

    public void animateVisibility(final boolean show) {
        TranslateAnimation translateAnimation;
        if (show) {
            // Showing moves from 350 px below the final position up to 0; hiding does the reverse.
            // The values are raw pixels, not dp.
            translateAnimation = new TranslateAnimation(0, 0, 350, 0);
        } else {
            translateAnimation = new TranslateAnimation(0, 0, 0, 350);
        }
        translateAnimation.setDuration(1000);
        translateAnimation.setAnimationListener(new SlideAnimationListener(this, show));
        // The view is made VISIBLE for both directions, so this method never hides it; the end
        // state is left to SlideAnimationListener, which receives the direction.
        setVisibility(View.VISIBLE);
        startAnimation(translateAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_close:
                // Close only animates out; the view stays attached to its parent.
                animateVisibility(false);
                AnalyticsTracker.trackCategory("install_guide", "close", "");
                break;
            case R.id.button_go:
                animateVisibility(false);
                // An empty path comes from onAdLoaded, for example with no Wi-Fi or after a failed
                // download, so the store page is the fallback.
                if (hasLocalApk()) {
                    Log.d(AdAppView.class.getSimpleName(), "apk file exists. %s", apkPath);
                    AdAppManager.installApk(getContext(), apkPath);
                    AnalyticsTracker.trackCategory("install_guide", "install", adInfo.getPackageName());
                } else {
                    Log.d(AdAppView.class.getSimpleName(), "go to google play. %s", adInfo.getPackageName());
                    AdAppManager.openGooglePlay(getContext(), adInfo.getPackageName());
                    AnalyticsTracker.trackCategory("install_guide", "google_play", adInfo.getPackageName());
                }
                break;
        }
    }
}
