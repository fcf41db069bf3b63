/*
 * Requests a myTarget native promo ad from the slot id held as an integer resource, with itself as
 * listener. A delivered ad goes through onLoaded into AdvertManager's queue, and a no-ad answer is
 * only logged.
 */
package com.news.matrix.advert;

import android.content.Context;

import com.lorsania.util.Log;
import com.news.matrix.sport.R;

import ru.pelraro.android.mytarget.nativeads.NativePromoAd;

/**
 * A myTarget native promo ad for the news list.
 */
public class MyTargetAdWrapper extends AdvertWrapper implements NativePromoAd.NativePromoAdListener {

    @Override
    public void load(Context context) {
        NativePromoAd promoAd = new NativePromoAd(context.getResources().getInteger(R.integer.mytarget_news_list_slot_id), context);
        promoAd.setListener(this);
        promoAd.load();
    }

    /**
     * Null until onLoad has run.
     */
    public NativePromoAd getPromoAd() {
        return (NativePromoAd) getAd();
    }

    @Override
    public void onLoad(NativePromoAd ad) {
        onLoaded(ad);
    }

    @Override
    public void onNoAd(String reason, NativePromoAd ad) {
        Log.d("MyTargetAdWrapper", "no ad: %s", reason);
    }
}
