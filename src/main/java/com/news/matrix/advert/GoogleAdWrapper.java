/*
 * Loads a DFP custom-template ad for the news list through AdManager with itself as listener. The
 * ad goes to onLoaded and joins AdvertManager's queue, while failures reach only AdManager's
 * logger.
 */
package com.news.matrix.advert;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.news.matrix.sport.R;

/**
 * A DFP custom-template ad for the news list.
 */
public class GoogleAdWrapper extends AdvertWrapper implements NativeAdListener {

    @Override
    public void load(Context context) {
        AdManager.loadCustomTemplateAd(context, context.getString(R.string.dfp_news_list_template_id), this);
    }

    @Override
    public void onAdLoaded(NativeCustomTemplateAd ad) {
        onLoaded(ad);
    }
}
