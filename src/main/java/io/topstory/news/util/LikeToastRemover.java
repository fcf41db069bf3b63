/*
 * Runnable posted after a like toast appears; when it runs, it takes the toast view back out of
 * the window.
 */
package io.topstory.news.util;

import android.content.Context;
import android.widget.TextView;

import com.lorsania.util.UIUtil;

final class LikeToastRemover implements Runnable {

    final TextView toastView;

    final Context context;

    LikeToastRemover(TextView toastView, Context context) {
        this.toastView = toastView;
        this.context = context;
    }

    @Override
    public void run() {
        // Skips removal when the view no longer has a parent.
        if (toastView.getParent() != null) {
            UIUtil.removeViewFromWindow(context, toastView);
        }
    }
}
