/*
 * Maps the ids that MainActivity gives its popup menu items to the screen each one opens, and
 * starts that screen from MainActivity.
 */
package com.news.matrix.home;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import io.topstory.news.BugReportActivity;
import io.topstory.news.FavoritesActivity;
import io.topstory.news.settings.NewsSettingsActivity;

/**
 * The home menu's choices: favorites, settings and the bug report.
 */
class MainMenuListener implements PopupMenu.OnMenuItemClickListener {

    private final MainActivity activity;

    MainMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Class<?> screen;
        switch (item.getItemId()) {
            case MainActivity.MENU_FAVORITES:
                screen = FavoritesActivity.class;
                break;
            case MainActivity.MENU_SETTINGS:
                screen = NewsSettingsActivity.class;
                break;
            case MainActivity.MENU_BUG_REPORT:
                screen = BugReportActivity.class;
                break;
            // Any id other than the three returns false, which leaves the click unhandled so other
            // handling may take it.
            default:
                return false;
        }
        // No flags are set, so the chosen screen opens in MainActivity's task, above it, and back
        // returns home.
        activity.startActivity(new Intent(activity, screen));
        return true;
    }
}
