/*
 * Part of the myTarget SDK stand-in (see NativePromoAd): tells a listener that the request got
 * no ad.
 */
package ru.pelraro.android.mytarget.nativeads;

final class NoAdAnswer implements Runnable {

    private final NativePromoAd ad;

    NoAdAnswer(NativePromoAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.listener != null) {
            ad.listener.onNoAd("No ad", ad);
        }
    }
}
