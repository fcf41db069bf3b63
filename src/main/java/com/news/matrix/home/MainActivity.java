package com.news.matrix.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.lorsania.util.Log;
import com.news.matrix.advert.AdvertManager;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.sport.R;
import com.news.matrix.url.UrlCommand;

import io.topstory.news.ContentPagerAdapter;
import io.topstory.news.NewsTabManager;
import io.topstory.news.TabsListener;
import io.topstory.news.adapp.AdAppManager;
import io.topstory.news.config.ConfigRequest;
import io.topstory.news.config.ConfigResponseHandler;
import io.topstory.news.data.PageType;
import io.topstory.news.data.Tab;
import io.topstory.news.util.ContentRegistry;
import io.topstory.news.util.IconBadgeHelper;
import io.topstory.news.util.PushConfigHelper;
import io.topstory.news.view.SlidingTabLayout;

import java.util.List;

/**
 * The home screen: one page of news per enabled tab of NewsTabManager, with the tab bar above the
 * pager and a menu that opens favorites, settings and the bug report.
 */
public class MainActivity extends BaseActionBarActivity implements TabsListener, View.OnClickListener {
    private static final String TAG = "MainActivity";

    /**
     * Menu item ids; MainMenuListener switches on them, so the two must stay in step.
     */
    static final int MENU_FAVORITES = 1;
    static final int MENU_SETTINGS = 2;
    static final int MENU_BUG_REPORT = 3;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ContentPagerAdapter pagerAdapter;
    /**
     * Makes release run once, whether the finishing pause or the destroy calls it first.
     */
    private boolean released;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Starts the ad networks' loads, so the news lists have ads to insert.
        AdvertManager.init(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab);
        findViewById(R.id.menu).setOnClickListener(this);

        pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        // The adapter starts empty; onTabsChanged fills it once the tabs are read.
        viewPager.setAdapter(pagerAdapter);
        // The news pages of this pager answer the JS and detail pages' lookups by tab id.
        ContentRegistry.getInstance().registerPager(pagerAdapter);

        // refresh() reads the stored tabs and hands the enabled ones to onTabsChanged.
        NewsTabManager.getInstance().setListener(this);
        // The listener is set before refresh, so tabs reported during it reach onTabsChanged.
        NewsTabManager.getInstance().refresh();
        // The ad-app install guide slides in at the bottom of the window's frame, when its gate allows.
        new AdAppManager(this).showAd((ViewGroup) findViewById(android.R.id.content));
        // The config (push settings) is fetched when due; its answer schedules the next fetch.
        if (PushConfigHelper.shouldRequestConfiguration(this)) {
            ConfigRequest.fetchConfig(new ConfigResponseHandler(getApplicationContext()));
        }

        // Runs after the pager is set up, so the link opens above a ready home screen.
        openIntentUrl(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent the screen was created
        // with.
        setIntent(intent);
        openIntentUrl(intent);
    }

    /**
     * A link the app was launched with (kept by the start, edition and guide screens) opens once
     * the home screen is up.
     */
    private void openIntentUrl(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        if (data != null) {
            UrlCommand.createCommand(this, data.toString(), PageType.INVALID.getCode()).execute();
        }
    }

    @Override
    public void onTabsChanged(List<Tab> list) {
        // The new tabs only show after notifyDataSetChanged.
        pagerAdapter.setTabs(list);
        pagerAdapter.notifyDataSetChanged();
        // The tab bar is rebound after the notify, so it reads the new titles from the adapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onTabsNeedSetup() {
        // The merge that follows reports the new tab list through onTabsChanged.
        Log.d(TAG, "server has tabs unknown locally");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu) {
            showMenu(v);
        }
    }

    private void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        Menu menu = popup.getMenu();
        menu.add(Menu.NONE, MENU_FAVORITES, Menu.NONE, R.string.favorites);
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
        menu.add(Menu.NONE, MENU_BUG_REPORT, Menu.NONE, R.string.bug_report);
        // A new listener per popup, tied to this screen.
        popup.setOnMenuItemClickListener(new MainMenuListener(this));
        popup.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the home screen clears the launcher icon's badge.
        IconBadgeHelper.clearBadge(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released here rather than in onDestroy: a restarted home screen is created before the
        // finishing one is destroyed, and must stay the registered one.
        if (isFinishing()) {
            release();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers a destroy that followed no finishing pause, such as a configuration change; the
        // flag makes a second call do nothing.
        release();
        super.onDestroy();
    }

    private void release() {
        if (!released) {
            released = true;
            // Lookups by tab id stop reaching this screen's pages.
            ContentRegistry.getInstance().unregisterPager();
            NewsTabManager.getInstance().setListener(null);
        }
    }
}
