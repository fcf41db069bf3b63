package com.news.matrix.advert;

import android.content.Context;

/**
 * One ad network's ad for the news list: load(Context) asks the network for an ad, and a
 * delivered ad joins AdvertManager's queue.
 */
public abstract class AdvertWrapper {
    /**
     * Null until the network delivers an ad.
     */
    private Object ad;

    public abstract void load(Context context);

    public Object getAd() {
        return ad;
    }

    /**
     * Called from the network's callback with the ad it delivered.
     */
    protected void onLoaded(Object ad) {
        // Set before queuing, so the manager can read getAd as soon as it receives this wrapper.
        this.ad = ad;
        AdvertManager.getInstance().addAdvert(this);
    }
}
