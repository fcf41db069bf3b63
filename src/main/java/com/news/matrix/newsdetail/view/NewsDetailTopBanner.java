/*
 * Native custom-template ad banner at the top of a news detail. The constructor inflates the
 * layout and requests the ad through AdManager with this view as listener. onAdLoaded fills the
 * icon, name, description and button only when the advertised package is not installed, then calls
 * showAd. showAd shows the view and records the impression once the ad is loaded and showAd has
 * run before; refresh supplies that other call, so the banner appears whichever comes first. A
 * click anywhere on the banner goes to the ad's clickButton asset.
 */
package com.news.matrix.newsdetail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.UIUtil;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.news.matrix.advert.AdManager;
import com.news.matrix.advert.NativeAdListener;
import com.news.matrix.sport.R;

import io.topstory.news.util.NewsUtil;

public class NewsDetailTopBanner extends LinearLayout implements View.OnClickListener, NativeAdListener {

    private ImageView iconView;

    private TextView nameView;

    private TextView descriptionView;

    private ImageView button;
    private boolean impressionRecorded;
    private boolean adShown;

    private NativeCustomTemplateAd nativeAd;

    public NewsDetailTopBanner(Context context) {
        this(context, null);
    }

    public NewsDetailTopBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailTopBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public void refresh() {
        showAd();
    }

    private void initViews() {
        inflate(getContext(), R.layout.news_detail_top_banner, this);

        impressionRecorded = false;
        iconView = (ImageView) findViewById(R.id.app_icon);
        nameView = (TextView) findViewById(R.id.app_name);
        descriptionView = (TextView) findViewById(R.id.app_description);
        button = (ImageView) findViewById(R.id.button);

        AdManager.loadCustomTemplateAd(getContext(), getResources().getString(R.string.dfp_news_detail_top_banner_template_id), this);
    }

    @Override
    public void onClick(View view) {
        // nativeAd is set here, because the click listener is attached only in onAdLoaded after
        // nativeAd is assigned.
        nativeAd.performClick("clickButton");
    }

    @Override
    public void onAdLoaded(NativeCustomTemplateAd ad) {
        String packageName = ad.getText("packageName").toString();
        // If the package is already installed the ad is dropped: nativeAd stays null and showAd
        // never makes the view visible.
        if (!NewsUtil.isPackageInstalled(getContext(), packageName)) {
            nativeAd = ad;
            UIUtil.setBackgroundCompat(iconView, ad.getImage("appIcon").getDrawable());
            nameView.setText(ad.getText("appName"));
            descriptionView.setText(ad.getText("description"));

            Drawable buttonIcon = ad.getImage("clickButton").getDrawable();
            int height = buttonIcon.getIntrinsicHeight();
            int width = buttonIcon.getIntrinsicWidth();
            // Scales the width so the button keeps its aspect ratio at the fixed height: a 200x50
            // asset with a 40 px target height gets 200 * 0.8 = 160 px.
            width *= (getResources().getDimensionPixelSize(
                    R.dimen.news_detail_top_banner_button_height) / (float) height);
            button.getLayoutParams().width = width;
            UIUtil.setBackgroundCompat(button, ad.getImage("clickButton").getDrawable());
            // The whole banner, not just the button, takes clicks.
            setOnClickListener(this);
            showAd();
        }
    }

    /**
     * Shows the banner on the second call, i.e. once the ad has loaded and refresh() was called.
     */
    private void showAd() {
        // The flag doubles as a call counter: the first call only sets it, the first later call with a
        // loaded ad shows the view and records the impression once.
        if (impressionRecorded && nativeAd != null && !adShown) {
            setVisibility(VISIBLE);
            nativeAd.recordImpression();
            adShown = true;
        }
        impressionRecorded = true;
    }

}
