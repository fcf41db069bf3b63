/*
 * Clickable span in a server notice that opens the social network link from string resources in a
 * viewer and reports the notice text to analytics.
 */
package io.topstory.news.view;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;

class ServerNoticeLinkSpan extends ClickableSpan {

    final String noticeText;
    final ServerNoticeView notice;

    ServerNoticeLinkSpan(ServerNoticeView notice, String noticeText) {
        this.notice = notice;
        this.noticeText = noticeText;
    }

    @Override
    public void onClick(View widget) {
        Uri uri = Uri.parse(notice.getResources().getString(R.string.about_social_network_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        notice.getContext().startActivity(intent);
        // Drops the last character of the notice text before reporting; the text must be
        // non-empty, or substring throws.
        AnalyticsTracker.trackError("other_way", noticeText.substring(0, noticeText.length() - 1));
    }
}
