/*
 * Stand-in for Google Play services ads' custom template native ad (the API before version 20),
 * which no registry serves. Nothing in the stand-ins loads one, so the ad network never fills;
 * a test hands code an ad by implementing this interface.
 */
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
    CharSequence getText(String assetName);

    NativeAd.Image getImage(String assetName);

    void recordImpression();

    void performClick(String assetName);
}
