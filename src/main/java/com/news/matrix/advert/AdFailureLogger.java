package com.news.matrix.advert;

import com.google.android.gms.ads.AdListener;
import com.lorsania.util.Log;

/**
 * Logs a DFP ad request that brought no ad.
 */
class AdFailureLogger extends AdListener {
    final String templateId;

    AdFailureLogger(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Only logs the error code; nothing here retries the request.
        Log.d("AdManager", "no ad for template %s, error %s", templateId, String.valueOf(errorCode));
    }
}
