/*
 * Shows or hides a bottom-anchored install-guide panel inside a container the caller passes in.
 * The controller keeps a shown flag and one lazily built AdAppView. Each toggle call flips between
 * two states: attaching the panel with a slide-in animation and a tracked event, or detaching it
 * and setting it GONE.
 */
package io.topstory.news.adapp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.update.data.AdInfo;

public class AdAppController {

    private Context context;
    private AdInfo adInfo;
    private AdAppView adView;
    /**
     * Starts false, so the first toggle on a new controller shows the panel.
     */
    private boolean shown;
    private String apkPath;

    public AdAppController(Context context, AdInfo adInfo, String apkPath) {
        this.adInfo = adInfo;
        this.apkPath = apkPath;
        this.context = context;
    }


    public void toggle(ViewGroup group) {
        if (!shown) {
            shown = true;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            AdAppView view = getAdView();
            // Detaching first lets the same view be re-added, since addView rejects a child that
            // still has a parent.
            removeFromParent(view);
            group.addView(view, params);
            view.animateVisibility(true);
            AnalyticsTracker.trackCategory("install_guide", "show", "");
        } else {
            shown = false;
            AdAppView view = getAdView();
            removeFromParent(view);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the view is null or has no parent; the parent is cast to ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) {
                group.removeView(view);
            }
        }
    }

    private AdAppView getAdView() {
        if (adView == null) {
            adView = new AdAppView(context, adInfo, apkPath);
        }
        return adView;
    }

}
