/*
 * Stand-in for Facebook Audience Network's AdListener (4.x API), which no registry serves: the
 * callbacks NativeAd.loadAd answers through.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
