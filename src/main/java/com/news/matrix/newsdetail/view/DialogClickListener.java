/*
 * Handles the network dialog's two buttons: each one dismisses the dialog if it exists, then
 * queues a UI-thread task that prepares the video for positive or pauses it for negative.
 */
package com.news.matrix.newsdetail.view;

import android.view.View;

import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

class DialogClickListener implements View.OnClickListener {

    final NewsDetailPageContentView view;

    DialogClickListener(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the field, so the owning content view is reached through this.view
        // below; ids other than the two buttons are ignored.
        final int viewId = view.getId();
        if (R.id.positive == viewId) {
            if (this.view.networkDialog != null)
                UIUtil.dismissDialog(this.view.networkDialog);
            UIUtil.runOnUiThread(new PositiveClickTask(this));
        } else if (R.id.negative == viewId) {
            if (this.view.networkDialog != null)
                UIUtil.dismissDialog(this.view.networkDialog);
            UIUtil.runOnUiThread(new NegativeClickTask(this));
        }
    }
}
