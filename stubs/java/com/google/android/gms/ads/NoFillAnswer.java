/*
 * Part of the Google Play services ads stand-in (see AdView): tells a listener that the request
 * got no ad.
 */
package com.google.android.gms.ads;

class NoFillAnswer implements Runnable {
    private final AdListener listener;

    NoFillAnswer(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
