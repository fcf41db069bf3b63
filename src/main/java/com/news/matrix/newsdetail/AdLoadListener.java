/*
 * Receives a loaded native ad and gives it to the activity's pager adapter only when the package
 * named by the ad's packageName text is not installed. Otherwise the ad is dropped and nothing is
 * logged.
 */
package com.news.matrix.newsdetail;

import com.lorsania.util.Log;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.news.matrix.advert.NativeAdListener;

import io.topstory.news.util.NewsUtil;

class AdLoadListener implements NativeAdListener {
    final AtlasNewsDetailPageActivity activity;


    AdLoadListener(AtlasNewsDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(NativeCustomTemplateAd ad) {
        String pkgName = ad.getText("packageName").toString();
        if (!NewsUtil.isPackageInstalled(activity, pkgName)) {
            activity.pagerAdapter.setAd(ad);
            // The adapter is notified so getCount grows by one and the pager can add the ad page.
            activity.pagerAdapter.notifyDataSetChanged();
            Log.d("AtlasNewsDetailPageActivity", "load ad done");
        }
    }
}
