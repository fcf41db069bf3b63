/*
 * Requests one Facebook Audience Network native ad per load call, using the placement id held in
 * resources and acting as its own listener. A delivered ad goes through onLoaded into
 * AdvertManager's queue, and an error is only logged.
 */
package com.news.matrix.advert;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.lorsania.util.Log;
import com.news.matrix.sport.R;

/**
 * A Facebook Audience Network native ad for the news list.
 */
public class FacebookAdWrapper extends AdvertWrapper implements AdListener {

    @Override
    public void load(Context context) {
        NativeAd nativeAd = new NativeAd(context, context.getString(R.string.facebook_news_list_placement_id));
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    /**
     * Casts the stored ad, which stays null until onAdLoaded has run.
     */
    public NativeAd getNativeAd() {
        return (NativeAd) getAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onLoaded(ad);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.d("FacebookAdWrapper", "no ad: %s", error.getErrorMessage());
    }
}
