/*
 * Receives AdMob banner events for one AdMobBannerView, logs each one and asks the view to show
 * itself when an ad loads.
 */
package io.topstory.news.advert;

import com.lorsania.util.Log;
import com.google.android.gms.ads.AdListener;

class AdViewListener extends AdListener {
    final AdMobBannerView owner;

    AdViewListener(AdMobBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        Log.d("AdMobBannerView", "onAdClosed...");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error text is passed as a format argument after the message.
        Log.w("AdMobBannerView", "onAdFailedToLoad...", owner.getErrorMessage(errorCode));
    }

    @Override
    public void onAdLeftApplication() {
        Log.d("AdMobBannerView", "onAdLeftApplication...");
    }

    @Override
    public void onAdOpened() {
        Log.d("AdMobBannerView", "onAdOpened...");
    }

    @Override
    public void onAdLoaded() {
        Log.d("AdMobBannerView", "onAdLoaded...");
        // Each load counts toward the view's two-step show check.
        owner.showLoadedContent();
    }
}
