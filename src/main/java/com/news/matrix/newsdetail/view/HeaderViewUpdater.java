/*
 * Runnable that fills the detail header once its news item is set: boolean resources decide
 * whether sharing and liking are shown, the ad banner, related news and hot news are refreshed,
 * the listener is told the data changed, and the center banner is revealed.
 */
package com.news.matrix.newsdetail.view;

import android.view.View;

import com.lorsania.util.Log;
import com.news.matrix.sport.R;

class HeaderViewUpdater implements Runnable {

    final NewsDetailHeaderView detailView;

    HeaderViewUpdater(NewsDetailHeaderView v) {
        detailView = v;
    }

    @Override
    public void run() {
        // Without a news item nothing is changed, so the header keeps its current state.
        if(detailView.news == null) {
            return;
        } else {
            // 展示分享
            if (detailView.getResources().getBoolean(R.bool.enable_share)) {
                detailView.shareView.setVisibility(View.VISIBLE);

            } else {
                detailView.shareView.setVisibility(View.GONE);
            }

            detailView.adBannerView.showLoadedContent();
            detailView.relatedNewsView.refresh();
            detailView.hotNewsView.reveal();

            // The listener is notified only after the sections above have been refreshed.
            detailView.listener.onDataChanged();

            Log.d("DetailHeaderView", "R.bool.enable_like =  %s", detailView.getResources().getBoolean(R.bool.enable_like));
            if (detailView.getResources().getBoolean(R.bool.enable_like)) {
                detailView.likeContainer.setVisibility(View.VISIBLE);
                detailView.updateLikeState();
                detailView.updateLikeCount();
            } else {
                detailView.likeContainer.setVisibility(View.GONE);
            }

            detailView.centerBanner.setVisibility(View.VISIBLE);
        }

    }
}
