/*
 * Hosts an AdMob banner inflated from a layout and loads it only when AdvertManager allows ads for
 * the given tab. An AdViewListener passes load events back to this view. The view becomes visible,
 * with night-mode alpha applied, only once showLoadedContent has been reached twice, which an
 * atomic flag tracks.
 */
package io.topstory.news.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorsania.util.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.news.matrix.advert.AdvertManager;
import com.news.matrix.sport.R;

import io.topstory.news.data.Tab;
import io.topstory.news.nightmode.NightModeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AdMob banner ad.
 */
public class AdMobBannerView extends FrameLayout {

    /**
     * Starts false and is flipped by the first showLoadedContent call.
     */
    private AtomicBoolean canShow = new AtomicBoolean();

    public AdMobBannerView(Context context) {
        super(context);
        initView(context);
    }

    public AdMobBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.detail_admob_advert_banner_view, this);
    }

    public void loadAd(Tab tab) {
        // For tabs where ads aren't allowed, nothing is requested and the banner stays as
        // inflated.
        if (AdvertManager.getInstance().isAllowed(tab)) {
            AdView adView = (AdView) findViewById(R.id.ad_view);
            adView.setAdListener(new AdViewListener(this));
            Log.d("AdMobBannerView", "loadAd...");
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Maps AdRequest error codes to short text for logging; unknown codes give an empty string.
     */
    String getErrorMessage(int errorCode) {
        String errorMessage = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorMessage = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorMessage = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorMessage = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorMessage = "No fill";
                break;
        }
        return errorMessage;
    }

    public void showLoadedContent() {
        Log.d("AdMobBannerView", "showLoadedContent... mCanShow=%b", canShow.get());
        // The first call only sets the flag; the view becomes visible from the second call on.
        if (!canShow.compareAndSet(false, true)) {
            // compareAndSet fails only when the flag is already true.
            setVisibility(View.VISIBLE);
            NightModeUtils.applyViewAlpha(this);
        }
    }
}
