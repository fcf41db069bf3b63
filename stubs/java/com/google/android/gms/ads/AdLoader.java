/*
 * Stand-in for Google Play services ads' AdLoader and its Builder (the API before version 20),
 * which no registry serves. Only custom template ads. Every load is answered like a network with
 * no ad to give: onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread. Only a test, through
 * handAdForTest(), makes the last loader deliver an ad to its template listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

public class AdLoader {
    private static AdLoader lastLoader;

    private final String adUnitId;
    private String templateId;
    private NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener loadedListener;
    private AdListener adListener;

    AdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdLoaderStub", "loadAd " + adUnitId + "/" + templateId + ": answering no fill");
        lastLoader = this;
        new Handler(Looper.getMainLooper()).post(new NoFillAnswer(adListener));
    }

    /** Test only: the loader that loaded last, or null. */
    public static AdLoader lastForTest() {
        return lastLoader;
    }

    /** Test only: delivers an ad to this loader's template listener, as a filled request would. */
    public void handAdForTest(NativeCustomTemplateAd ad) {
        if (loadedListener != null) {
            loadedListener.onCustomTemplateAdLoaded(ad);
        }
    }

    public static class Builder {
        private final AdLoader loader;

        public Builder(Context context, String adUnitId) {
            loader = new AdLoader(adUnitId);
        }

        /**
         * This stub ignores the click listener, so it is never called. The real SDK calls it on
         * custom clicks.
         */
        public Builder forCustomTemplateAd(String templateId,
                NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener loadedListener,
                NativeCustomTemplateAd.OnCustomClickListener clickListener) {
            loader.templateId = templateId;
            loader.loadedListener = loadedListener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
