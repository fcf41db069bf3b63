/*
 * Loads DFP custom-template native ads through two entry points that differ only in the adapter
 * wrapped around the caller's listener. loadTemplateAd routes the ad to bindAd, and
 * loadCustomTemplateAd routes it to onAdLoaded. Both go through load, which builds a new loader
 * and request on each call.
 */
package com.news.matrix.advert;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.news.matrix.sport.R;

/**
 * Loads DFP custom-template native ads from the app's ad unit and hands each to its listener.
 */
public class AdManager {

    public static void loadTemplateAd(Context context, String templateId, NativeTemplateAdListener listener) {
        load(context, templateId, new TemplateAdBinder(listener));
    }

    public static void loadCustomTemplateAd(Context context, String templateId, NativeAdListener listener) {
        load(context, templateId, new TemplateAdLoadedListener(listener));
    }

    private static void load(Context context, String templateId,
            NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener listener) {
        // The null third argument gives no custom click listener. A failed request reaches only
        // AdFailureLogger, so the caller's listener gets no call in that case.
        AdLoader loader = new AdLoader.Builder(context, context.getString(R.string.dfp_native_ad_unit_id))
                .forCustomTemplateAd(templateId, listener, null)
                .withAdListener(new AdFailureLogger(templateId))
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }
}
