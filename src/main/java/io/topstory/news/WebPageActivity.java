/*
 * Shows a single web page in a NewsDetailPageContentView with an optional title bar. The page URI
 * comes from the intent data and the title from EXTRA_TITLE. The screen closes at once when there
 * is no URI, or when the URI is neither a web URL nor the bundled contact page. The view receives
 * an ActivityHandler and a JS API handler before loadPage runs, and it is destroyed with the
 * activity. Back, by key or button, closes with a slide transition. Each resume records an "H5"
 * screen view unless the title equals the terms-of-use string.
 */
package io.topstory.news;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.StringUtil;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.newsdetail.view.NewsDetailPageContentView;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.PageType;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.NewsUtil;

/**
 * Web page activity.
 */
public class WebPageActivity extends BaseActionBarActivity implements
        View.OnClickListener {
    private NewsDetailPageContentView detailContent;
    private TextView titleView;
    private ImageView backButton;

    private View titleBar;
    private View divider;

    /**
     * Created together with the activity and handed to the content view in initViews.
     */
    private NewHomeJsApiHandler jsApiHandler = new NewHomeJsApiHandler(this);
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without a URI there is nothing to load, so it finishes and never sets a layout.
        if (intent == null || intent.getData() == null) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            pageTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
            super.onCreate(savedInstanceState);
            initViews();
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_web_page);

        // getData() cannot be null here, because onCreate only calls initViews when the data is
        // present.
        String initialUrl = getIntent().getData().toString();
        // only web urls and the bundled contact page are allowed
        if (!Patterns.WEB_URL.matcher(initialUrl).matches()
                && !"file:///android_asset/html/contact_us.html".equals(initialUrl)) {
            finish();
        } else {
            backButton = (ImageView) findViewById(R.id.back);
            detailContent = (NewsDetailPageContentView) findViewById(R.id.detail_content);
            detailContent.setWebHandler(new ActivityHandler(this));
            detailContent.setJsApiHandler(jsApiHandler);

            titleBar = findViewById(R.id.title_bar);
            titleView = (TextView) findViewById(R.id.title);
            divider = findViewById(R.id.divider);

            // A null or empty title hides the whole title bar instead of showing a blank one.
            if (TextUtils.isEmpty(pageTitle)) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleView.setText(pageTitle);
            }

            backButton.setOnClickListener(this);
            detailContent.setListMode(false);

            applyTheme();

            // Loading comes last, after the handlers and theme are set; the page type passed is
            // PageType.INVALID's code.
            detailContent.loadPage(initialUrl, true, PageType.INVALID.getCode());
        }
    }

    private void applyTheme() {
        Drawable icon = NightModeUtils.getDrawable2(this, R.drawable.back_white);
        backButton.setImageDrawable(LayoutDirection.mirrorDrawable(icon, true));

        titleBar.setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_theme_color));
        NewsUtil.applyDefaultFont(this, titleView);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextColor(NightModeUtils.getColor2(this, R.color.news_common_text_color5));

        detailContent.setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_background_color));

        divider.setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_divider_color));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it closes with the slide transition instead of the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        if (R.id.back == v.getId()) {
            closeActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // This is null when the activity finished early in onCreate or initViews, so there is no
        // view to destroy.
        if (detailContent != null) {
            detailContent.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen tracking is skipped only for the terms-of-use page, which is recognised by its
        // title string.
        if (!StringUtil.isEqual(pageTitle, getString(R.string.pref_title_terms_of_use))) {
            AnalyticsTracker.trackScreen("H5");
        }
    }
}
