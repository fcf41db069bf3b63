/*
 * Forwards a click on an AdvertView that shows a Google custom-template ad to that ad's
 * performClick. AdvertView installs this listener when it binds such an ad.
 */
package com.news.matrix.advert;

import android.view.View;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

class AdClickListener implements View.OnClickListener {
    final NativeCustomTemplateAd ad;
    final AdvertView view;

    AdClickListener(AdvertView adv, NativeCustomTemplateAd na) {
        view = adv;
        ad = na;
    }

    @Override
    public void onClick(View v) {
        ad.performClick("");
    }
}
