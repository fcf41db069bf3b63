package com.news.matrix.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.sport.R;
import com.news.matrix.url.UrlCommand;

import io.topstory.news.AppInfo;
import io.topstory.news.GuideActivity;
import io.topstory.news.advert.AdInfo;
import io.topstory.news.advert.AdManager;
import io.topstory.news.data.PageType;
import io.topstory.news.settings.AppSettings;
import io.topstory.news.settings.EditionDialog;
import io.topstory.news.util.LocalizationConfig;
import io.topstory.news.util.NewsUtil;

import java.io.File;

/**
 * The launcher. On the first run, with no edition saved, the user picks one in EditionDialog,
 * which goes on to the guide or the home screen; where the build allows no choice, the default
 * edition is applied instead. Later runs show the selected splash ad, when its image is downloaded,
 * for its show time, then open the home screen. Every start fetches the server's splash ads for
 * the next one.
 */
public class StartActivity extends BaseActionBarActivity implements View.OnClickListener {
    private AdManager splashAds;
    private AdInfo shownAd;
    /**
     * A single instance, so removeCallbacks cancels exactly the end that was posted.
     */
    private final SplashEndTask endTask = new SplashEndTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        splashAds = new AdManager();

        // A saved edition means the first run is over.
        if (!TextUtils.isEmpty(AppSettings.getInstance().getEdition())) {
            // With no showable ad, the home screen opens at once.
            if (!showSplashAd()) {
                launch(MainActivity.class);
            }
        } else if (LocalizationConfig.getInstance().isEditionSelectionEnabled()) {
            new EditionDialog().show(this);
        } else {
            NewsUtil.applyDefaultEdition();
            // The same choice EditionDialog makes after the first pick.
            boolean showGuide = getResources().getBoolean(R.bool.enable_news_guide)
                    && GuideActivity.shouldShowGuide(this);
            launch(showGuide ? GuideActivity.class : MainActivity.class);
        }
        // Runs on every branch, even after launch has called finish, so the next start has current
        // ads.
        splashAds.fetchAds(this, new SplashAdsHandler(splashAds));
    }

    /**
     * Shows the selected ad's downloaded image, records the show and goes on after its show time;
     * false when there is no ad or its image is not (or not readably) downloaded yet.
     */
    private boolean showSplashAd() {
        AdInfo ad = splashAds.selectAd();
        File file = ad != null ? AppInfo.getInstance().getSplashScreenFile(ad.getAdId()) : null;
        // decodeFile returns null for a file it cannot read, which counts as not downloaded.
        Bitmap image = file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (image == null) {
            return false;
        }
        // Kept for onClick, which opens this ad's action URL.
        shownAd = ad;
        ImageView imageView = (ImageView) findViewById(R.id.advert_image);
        imageView.setImageBitmap(image);
        if (!TextUtils.isEmpty(ad.getActionUrl())) {
            // Taps on the image are handled only when there is a link to open.
            imageView.setOnClickListener(this);
        }
        findViewById(R.id.logo_container).setVisibility(ad.hasLogoMask() ? View.VISIBLE : View.GONE);
        View skip = findViewById(R.id.advert_skip);
        skip.setVisibility(ad.isSkippable() ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(this);
        // Recorded only once the image is on screen.
        splashAds.recordShown(ad);
        // Posted on the image view, so removeCallbacks on the same view cancels it.
        imageView.postDelayed(endTask, ad.getShowTimeMillis());
        return true;
    }

    @Override
    public void onClick(View v) {
        endSplash();
        if (v.getId() == R.id.advert_image) {
            // The ad's link opens above the home screen, so going back returns home.
            UrlCommand.createCommand(this, shownAd.getActionUrl(), PageType.SPLASH.getCode()).execute();
        }
    }

    /** The show time is over, or the ad was skipped or tapped: on to the home screen. */
    void endSplash() {
        // Without this, a tap followed by the timer would open the home screen a second time.
        findViewById(R.id.advert_image).removeCallbacks(endTask);
        launch(MainActivity.class);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the ad (back) does not open the home screen afterwards.
        findViewById(R.id.advert_image).removeCallbacks(endTask);
        super.onDestroy();
    }

    /**
     * The launching intent's data goes on to the next screen, as EditionDialog and the guide do.
     */
    private void launch(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // Null data is allowed; the next screen then gets no link.
        intent.setData(getIntent().getData());
        startActivity(intent);
        // Finished so that going back from the next screen does not return to the launcher.
        finish();
    }
}
