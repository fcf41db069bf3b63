/*
 * Stand-in for Google Play services ads' custom template native ad (the API before version 20),
 * which no registry serves, with the loaded and click listeners of AdLoader. Nothing in the
 * stand-ins makes one (AdLoader answers no fill); a test hands code an ad by implementing this
 * interface.
 */
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
    CharSequence getText(String assetName);

    NativeAd.Image getImage(String assetName);

    void recordImpression();

    void performClick(String assetName);

    interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }
}
