/*
 * Settings screen built from an XML preference tree and restyled by hand. onCreate inflates the
 * preferences, hooks up click handling and summaries, prunes rows by configuration and screen
 * size, then snapshots edition, landscape mode and push state from AppSettings. Clicks are routed
 * by preference key in onPreferenceClick. The edition and text size dialogs report back through
 * onValueChanged, which rebinds that row's summary. When the screen is finishing, onPause compares
 * the snapshots with fresh settings to decide whether to reset the push dialog and whether to
 * restart MainActivity.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.StringUtil;
import com.news.matrix.home.MainActivity;
import com.news.matrix.sport.R;

import io.topstory.news.AboutActivity;
import io.topstory.news.BasePreferenceActivity;
import io.topstory.news.NewsApiProxy;
import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.update.UpdateChecker;
import io.topstory.news.util.AppIntentUtil;
import io.topstory.news.util.LocalizationConfig;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.PushConfigHelper;

public class NewsSettingsActivity extends BasePreferenceActivity implements Preference.OnPreferenceClickListener, View.OnClickListener, SettingChangeListener {

    private ImageView backButton;
    private TextView titleView;
    /**
     * Shared by every row passed to bindSummary, which also calls it directly to fill in the
     * initial summary.
     */
    private Preference.OnPreferenceChangeListener preferenceChangeListener = new PreferenceChangeHandler(this);
    /*当编辑不变，但是横竖屏改变的时候，更新layout*/
    private boolean savedFlagOne;
    /*当用户是否开启push的时候，关闭push告知guidedialog以后重新再出*/
    private boolean savedFlagTwo;
    /**
     * Snapshot taken in onCreate after a reload and compared in onPause once the screen is
     * finishing.
     */
    private String savedEdition;
    /**
     * Built once in onCreate and shown when the rate_guide row is clicked.
     */
    private RateGuideDialog rateHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView; applyColors has to come after setContentView because it
        // looks up root, title_bar and divider in that layout.
        initPreferences();

        setContentView(R.layout.news_settings);

        applyColors();

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setImageDrawable(LayoutDirection.mirrorDrawable(NightModeUtils.getDrawable2(this, R.drawable.back_white), true));
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.settings);
        titleView.setTextColor(NightModeUtils.getColor2(this, R.color.news_common_text_color5));
        NewsUtil.applyDefaultFont(this, titleView);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

        // Runs after applyColors, so the theme color replaces the background color applyColors
        // gave the title bar.
        findViewById(R.id.title_bar).setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_theme_color));

        AppSettings.getInstance().reload();
        savedEdition = AppSettings.getInstance().getEdition();
        savedFlagOne = AppSettings.getInstance().isLandscapeMode();
        savedFlagTwo = AppSettings.getInstance().isPushEnabled();
        rateHelper = new RateGuideDialog(this);

        // removePreferenceByKey also searches nested groups, so the landscape row is removed
        // wherever it sits, and findPreference returns null for it afterwards.
        if (NewsUtil.isLargeScreen((Context) this)) {
            removePreferenceByKey(getPreferenceScreen(), "landscape_mode");
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUpdateTip();
    }

    /**
     * Acts only when a newer version exists; otherwise the marker stays as the row's own
     * onBindView set it.
     */
    private void refreshUpdateTip() {
        if (UpdateChecker.hasNewerVersion(this)) {
            Preference preference = findPreference("check_update");
            if (preference != null && preference instanceof CheckUpdatePreference) {
                ((CheckUpdatePreference) preference).refreshTipsVisibility();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a real exit is compared; pausing for another screen such as About keeps the
        // snapshots for a later exit.
        if (isFinishing()) {
            AppSettings.getInstance().reload();
            String edition = AppSettings.getInstance().getEdition();
            boolean landscape = AppSettings.getInstance().isLandscapeMode();
            boolean pushNotification = AppSettings.getInstance().isPushEnabled();
            //当push由开启到关闭的时候，重置推送对话框
            if (savedFlagTwo && !pushNotification) {
                //重置通知对话框
                PushConfigHelper.resetPushDialog(this);
            }

            // Example: landscape mode off at onCreate and on now makes savedFlagOne != landscape
            // true, so MainActivity restarts even when the edition is unchanged.
            if (!StringUtil.isEqual(savedEdition, edition) || savedFlagOne != landscape) {
                restartMainActivity();
            }
        }
    }

    private void restartMainActivity() {
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task and brings it forward; NO_ANIMATION skips the transition.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void applyColors() {
        findViewById(R.id.root).setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_background_color2));
        findViewById(R.id.title_bar).setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_background_color));
        findViewById(R.id.divider).setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_divider_color));

        ListView listView = getListView();
        listView.setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_background_color2));

        // Divider height is set after setDivider because setDivider takes the height from the
        // drawable, and a ColorDrawable has no intrinsic height.
        int color = NightModeUtils.getColor2(this, R.color.news_common_divider_color);
        listView.setDivider(new ColorDrawable(color));
        listView.setDividerHeight(1);
    }

    @SuppressWarnings("deprecation")
    private void initPreferences() {
        addPreferencesFromResource(R.xml.pref_settings);

        // Both steps must run before updatePreferenceVisibility. Once the edition row is removed,
        // findPreference returns null and bindSummary would fail on it.
        setClickListeners();

        bindSummary(findPreference("edition"));
        bindSummary(findPreference("text_zoom"));
        updatePreferenceVisibility();
    }

    private void setClickListeners() {
        // Only direct children of the screen get the listener; rows nested inside a category or
        // sub-screen never reach onPreferenceClick.
        PreferenceScreen screen = getPreferenceScreen();
        int count = screen.getPreferenceCount();
        for (int i = 0; i < count; i++) {
            Preference preference = screen.getPreference(i);
            preference.setOnPreferenceClickListener(this);
        }
    }

    @SuppressWarnings("deprecation")
    private void bindSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(preferenceChangeListener);

        // The preference must not be null, and its key must hold a String, or getString throws
        // ClassCastException; "" stands in when unset. Passing the value straight to the listener
        // fills the summary the same way a real change would.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
        String value = sp.getString(preference.getKey(), "");
        preferenceChangeListener.onPreferenceChange(preference, value);
    }

    @SuppressWarnings("deprecation")
    private void updatePreferenceVisibility() {
        Preference preferenceEdition = findPreference("edition");
        if (!LocalizationConfig.getInstance().isEditionSelectionEnabled()) {
            getPreferenceScreen().removePreference(preferenceEdition);
        }

        Preference preferenceAutoHideBar = findPreference("auto_hide_detail_bottom_bar");
        // The auto-hide row stays only when the screen is small and the
        // enable_detail_bottom_bar_auto_hide flag is true; if either test fails, the row is
        // removed.
        if (!NewsUtil.isSmallScreen(this) || !getResources().getBoolean(R.bool.enable_detail_bottom_bar_auto_hide)) {
            getPreferenceScreen().removePreference(preferenceAutoHideBar);
        } else {
            // Rows of this type show only the text given through setTitleText and setSummaryText,
            // so both are filled in here.
            if (preferenceAutoHideBar != null && preferenceAutoHideBar instanceof CheckBoxMultiLinesPreference) {
                CheckBoxMultiLinesPreference preference = (CheckBoxMultiLinesPreference) preferenceAutoHideBar;
                preference.setTitleText(getString(R.string.pref_title_auto_hide_bar));
                preference.setSummaryText(getString(R.string.pref_hint_auto_hide_bar));
            }
        }

        Preference preferencePush = findPreference("push_notification");
        if (preferencePush != null && preferencePush instanceof CheckBoxMultiLinesPreference) {
            CheckBoxMultiLinesPreference preference = (CheckBoxMultiLinesPreference) preferencePush;
            preference.setTitleText(getString(R.string.pref_title_push_notification));
            preference.setSummaryText(getString(R.string.setting_push_explain_content));
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.back == v.getId()) {
            finish();
            // Uses no enter animation (0) and right_out for the leaving screen; onBackPressed
            // repeats this instead of calling super.
            overridePendingTransition(0, R.anim.right_out);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.right_out);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // Returning true makes Preference.performClick stop before the framework's tree click
        // handling and any intent on the row; the switch rows return false so that default
        // handling continues.
        boolean interceptAction = true;
        if (TextUtils.equals(key, "check_update")) {
            AppIntentUtil.checkUpdate(this);
        } else if (TextUtils.equals(key, "rate_guide")) {
            rateHelper.show();
            interceptAction = false;
        } else if (TextUtils.equals(key, "terms_of_use")) {
            // The URL is the terms_url format string filled with NewsApiProxy's cache key.
            String url = getString(R.string.terms_url, NewsApiProxy.getInstance().getCacheKey());
            NewsUtil.openWebPage(this, url, getString(R.string.pref_title_terms_of_use));
        } else if (TextUtils.equals(key, "about")) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (TextUtils.equals(key, "edition")) {
            // The activity also implements SettingChangeListener, whose onValueChanged rebinds the
            // changed row's summary.
            new EditionDialog().show(this, this);
        } else if (TextUtils.equals(key, "text_zoom")) {
            new TextZoomDialog().show(this, this);
        } else if (TextUtils.equals(key, "push_notification")) {
            // A check box toggles before the click listener runs, so isChecked reports the new
            // state. These casts assume the XML declares each key with the class named here;
            // otherwise a ClassCastException follows.
            AnalyticsTracker.trackSwitch("switch_push", ((CheckBoxMultiLinesPreference) preference).isChecked());
            interceptAction = false;
        } else if (TextUtils.equals(key, "exit_guide")) {
            AnalyticsTracker.trackSwitch("switch_exit", ((CheckBoxPreference) preference).isChecked());
            interceptAction = false;
        } else if (TextUtils.equals(key, "notification_sound")) {
            AnalyticsTracker.trackSwitch("switch_push_sound", ((CheckBoxPreference) preference).isChecked());
            interceptAction = false;
        } else if (TextUtils.equals(key, "landscape_mode")) {
            AnalyticsTracker.trackSwitch("switch_landscape", ((CheckBoxPreference) preference).isChecked());
            interceptAction = false;
        } else if (TextUtils.equals(key, "auto_hide_detail_bottom_bar")) {
            AnalyticsTracker.trackSwitch("switch_hide_bottombar", ((CheckBoxMultiLinesPreference) preference).isChecked());
            interceptAction = false;
        } else {
            // Unknown keys fall through without consuming the click.
            interceptAction = false;
        }
        return interceptAction;
    }

    /**
     * Removes every row with the given key, at any depth, by recursing into nested groups.
     */
    private static void removePreferenceByKey(PreferenceGroup preferenceGroup, String removingKey) {
        int count = preferenceGroup.getPreferenceCount();
        for (int i = 0; i < count; i++) {
            Preference prefItem = preferenceGroup.getPreference(i);
            String curKey = prefItem.getKey();
            if (prefItem instanceof PreferenceGroup) {
                removePreferenceByKey((PreferenceGroup) prefItem, removingKey);
            }
            if (curKey != null && curKey.equals(removingKey)) {
                boolean removed = preferenceGroup.removePreference(prefItem);
                // After a removal the next child shifts into slot i, so count and i both step
                // back. Example: for children [a, landscape_mode, b], removing index 1 makes count
                // 2 and i 0, and the loop's i++ then reaches b at index 1.
                if (removed) {
                    count--;
                    i--;
                }
            }
        }
    }

    @Override
    public void onValueChanged(String key) {
        // The key must belong to a row still in the tree; a removed or unknown key hands null to
        // bindSummary.
        Preference preference = findPreference(key);
        bindSummary(preference);
    }

}
