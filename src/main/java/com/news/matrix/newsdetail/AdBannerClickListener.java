/*
 * Reports a tap on the atlas ad page as a click on the adapter's native ad banner asset.
 */
package com.news.matrix.newsdetail;

import android.view.View;

class AdBannerClickListener implements View.OnClickListener {
    final AtlasPagerAdapter adapter;

    AdBannerClickListener(AtlasPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.ad.performClick("banner");
    }
}
