/*
 * Singleton that queues loaded native ads and hands them out one at a time as AdvertNews items for
 * the news list. init reads the enable_adverts resource flag and, if it is set, starts the ad SDK
 * loaders. addAdvert appends ready wrappers to the queue, and nextAdvert starts another load round
 * and then pops the oldest wrapper. isAllowed is gated by an edition whitelist refreshed from
 * AppSettings, while shouldShow follows only the enabled flag.
 */
package com.news.matrix.advert;

import android.content.Context;

import com.lorsania.util.Log;
import com.lorsania.util.PackageUtil;
import com.news.matrix.sport.R;

import io.topstory.news.common.data.NewsDataType;
import io.topstory.news.data.Tab;
import io.topstory.news.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AdvertManager implements Observer {
    /**
     * FIFO queue guarded by its own monitor: addAdvert appends and nextAdvert removes index 0.
     */
    private List<AdvertWrapper> pendingAds = new ArrayList<AdvertWrapper>();
    /**
     * One listener instance, handed to the image views of every AdvertView.
     */
    private AdvertImageListener imageListener = new DefaultImageListener(this);
    private boolean enabled;
    private boolean whitelisted;

    private static final String[] whitelist = new String[] { };

    private static AdvertManager instance;

    public static AdvertManager getInstance() {
        if (instance == null) {
            instance = new AdvertManager();
        }
        return instance;
    }

    public static void init(Context context) {
        AdvertManager manager = AdvertManager.getInstance();
        boolean enableAdverts = context.getResources().getBoolean(R.bool.enable_adverts);
        Log.d("AdvertManager", "enableAdMobInTab false...   %s", String.valueOf(enableAdverts));
        manager.setEnabled(enableAdverts);
        if (enableAdverts) {
            manager.loadAdSdks(context);
        }
    }

    /**
     * Returns null when adverts are disabled or the queue is empty; otherwise it removes and
     * converts the oldest wrapper. Each call starts a new load round before taking from the queue.
     */
    public AdvertNews nextAdvert(Context context) {
        if (!enabled) {
            return null;
        }
        loadAdSdks(context);

        AdvertWrapper wrapper = null;
        // The lock covers only the queue access; the AdvertNews is built outside it.
        synchronized (pendingAds) {
            if (pendingAds.size() == 0) {
                return null;
            }
            wrapper = pendingAds.remove(0);
            if (wrapper == null) return null;
        }
        return AdvertNews.fromWrapper(wrapper);
    }

    /**
     * Starts at most one of the Facebook or myTarget loaders, chosen by which apps are installed,
     * and adds a Google load whenever adverts are enabled. With the Facebook app installed,
     * Facebook and Google loads start; with only one of the other two listed apps, myTarget and
     * Google loads start.
     */
    private void loadAdSdks(Context context) {
        if (enabled) {
            if (PackageUtil.isPackageInstalled(context, "com.facebook.katana")) {
                new FacebookAdWrapper().load(context);
            } else if (PackageUtil.isPackageInstalled(context, "com.vkontakte.android") || PackageUtil.isPackageInstalled(context, "ru.ok.android")) {
                new MyTargetAdWrapper().load(context);
            }
            new GoogleAdWrapper().load(context);
        }
    }

    /**
     * Null wrappers are ignored, so this method never queues null.
     */
    public void addAdvert(AdvertWrapper wrapper) {
        if (wrapper != null) {
            synchronized (pendingAds) {
                pendingAds.add(wrapper);
            }
        }
    }

    /**
     * True only for a whitelisted edition and a tab of normal type with a non-zero id; a null tab
     * gives false.
     */
    public boolean isAllowed(Tab tab) {
        return whitelisted && tab != null && tab.id != 0 && tab.type == NewsDataType.NORMAL.getValue();
    }

    public boolean shouldShow(Context context, Tab tab) {
        return enabled;
    }

    /**
     * Enabling re-evaluates the whitelist at once. Disabling clears it and subscribes to
     * AppSettings, so later settings changes call update, which refreshes it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            refreshWhitelist();
        } else {
            AppSettings.getInstance().addObserver(this);
            whitelisted = false;
        }
    }

    public AdvertImageListener getImageListener() {
        return imageListener;
    }

    @Override
    public void update(Observable observable, Object data) {
        refreshWhitelist();
    }

    /**
     * Sets whitelisted to whether the current AppSettings edition equals any entry, stopping at
     * the first match.
     */
    public void refreshWhitelist() {
        for (String edition : whitelist) {
            if (edition.equals(AppSettings.getInstance().getEdition())) {
                whitelisted = true;
                return;
            }
        }
        whitelisted = false;
    }

    /**
     * Fills the ${PACKAGE_NAME} and ${CHANNEL} placeholders of the default_ad_action_url template
     * with the given package and the channel resource.
     */
    public static String buildActionUrl(Context context, String pkg) {
        String result = context.getString(R.string.default_ad_action_url);
        result = result.replace("${PACKAGE_NAME}", pkg);
        result = result.replace("${CHANNEL}", context.getString(R.string.channel));
        return result;
    }
}
