/*
 * Part of the Facebook Audience Network stand-in (see NativeAd): tells a listener that the
 * request got no ad.
 */
package com.facebook.ads;

class NoFillAnswer implements Runnable {
    private final Ad ad;
    private final AdListener listener;

    NoFillAnswer(Ad ad, AdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onError(ad, AdError.NO_FILL);
        }
    }
}
