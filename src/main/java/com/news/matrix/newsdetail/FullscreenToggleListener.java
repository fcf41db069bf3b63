/*
 * Switches the detail activity between fullscreen and normal mode on a click, reading the current
 * mode from the clicked view's Boolean tag.
 */
package com.news.matrix.newsdetail;

import android.view.View;

import io.topstory.news.util.NewsUtil;

class FullscreenToggleListener implements View.OnClickListener {
	final NewsDetailPageActivity activity;

	 FullscreenToggleListener(NewsDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views whose tag is not a Boolean, including a null tag, are ignored; the tag is not
        // changed here.
        if (tag instanceof Boolean) {
            boolean isFullScreen = (Boolean)tag;
            // A true tag means fullscreen is on, so the title bar comes back and fullscreen is
            // left; false does the reverse.
            if (isFullScreen) {
                NewsUtil.clearFullscreen(activity);
                activity.titleBar.setVisibility(View.VISIBLE);
                activity.disableFullScreen();
            } else {
                NewsUtil.setFullscreen(activity);
                activity.titleBar.setVisibility(View.GONE);
                activity.enableFullScreen();
            }
        }
    }
}
