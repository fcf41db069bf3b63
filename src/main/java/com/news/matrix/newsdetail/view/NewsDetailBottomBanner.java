/*
 * Banner for a native custom template ad at the end of a news page. Construction inflates the
 * layout and requests the ad; when the ad arrives through bindAd it is skipped if the app it names
 * is already installed, otherwise its banner image becomes this view's background, clicks are
 * forwarded to the ad and showFill runs. showFill reveals the fill area and records an impression
 * only from its second call on, so the banner appears once both bindAd and refresh have run, in
 * either order.
 */
package com.news.matrix.newsdetail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorsania.util.UIUtil;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.news.matrix.advert.AdManager;
import com.news.matrix.advert.NativeTemplateAdListener;
import com.news.matrix.sport.R;

import io.topstory.news.util.NewsUtil;

/**
 * 新闻页末尾广告。
 */
public class NewsDetailBottomBanner extends FrameLayout
        implements View.OnClickListener, NativeTemplateAdListener {

    private ImageView imageView;
    private NativeCustomTemplateAd ad;
    /**
     * Becomes true after the first showFill call, whichever method made it; later calls do the
     * reveal.
     */
    private boolean adLoaded;

    public NewsDetailBottomBanner(Context context) {
        this(context, null);
    }

    public NewsDetailBottomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailBottomBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void refresh() {
        showFill();
    }

    private void initView() {
        inflate(getContext(), R.layout.news_detail_bottom_banner, this);
        adLoaded = false;
        imageView = (ImageView) findViewById(R.id.banner);
        AdManager.loadTemplateAd(getContext(),
                getResources().getString(R.string.dfp_news_detail_bottom_banner_template_id), this);
    }

    @Override
    public void onClick(View view) {
        // ad is assigned in bindAd before this view becomes its own click listener, so a click
        // always has an ad.
        ad.performClick("banner");
    }

    @Override
    public void bindAd(NativeCustomTemplateAd ad) {
        // The packageName text asset names an app; users who have it installed get no banner.
        String packageName = ad.getText("packageName").toString();
        if (!NewsUtil.isPackageInstalled(getContext(), packageName)) {
            this.ad = ad;
            Drawable drawable = ad.getImage("banner").getDrawable();
            UIUtil.setBackgroundCompat(imageView, drawable);
            setOnClickListener(this);
            showFill();
        }
    }

    /**
     * Shows the banner and records an impression from the second call on.
     */
    private void showFill() {
        if (adLoaded) {
            // The fill view is searched in the whole window, not inside this banner, and the
            // context must be an Activity for this cast.
            View parent = ((Activity) getContext()).getWindow().getDecorView();
            View fill = parent.findViewById(R.id.banner_fill);
            // Without a fill view in the window the banner stays hidden and no impression is
            // recorded.
            if (fill != null) {
                fill.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                ad.recordImpression();
            }
        }
        adLoaded = true;
    }

}
