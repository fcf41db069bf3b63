/*
 * Stand-in for Google Play services ads' banner AdView, which no registry serves.
 * Every load is answered like a network with no ad to give: onAdFailedToLoad(ERROR_CODE_NO_FILL)
 * on the main thread. Only a test, through handAdForTest(), makes it report a loaded ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * This stub loads without an ad size or ad unit id. The real SDK's loadAd requires both.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdViewStub", "loadAd: answering no fill");
        new Handler(Looper.getMainLooper()).post(new NoFillAnswer(adListener));
    }

    /** Test only: reports a loaded ad to the listener, as a filled request would. */
    public void handAdForTest() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
