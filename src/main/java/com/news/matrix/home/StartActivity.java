package com.news.matrix.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.sport.R;

import io.topstory.news.GuideActivity;
import io.topstory.news.settings.AppSettings;
import io.topstory.news.settings.EditionDialog;
import io.topstory.news.util.LocalizationConfig;
import io.topstory.news.util.NewsUtil;

/**
 * The launcher. On the first run, with no edition saved, the user picks one in EditionDialog,
 * which goes on to the guide or the home screen; where the build allows no choice, the default
 * edition is applied instead. Later runs open the home screen.
 */
public class StartActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        if (!TextUtils.isEmpty(AppSettings.getInstance().getEdition())) {
            launch(MainActivity.class);
        } else if (LocalizationConfig.getInstance().isEditionSelectionEnabled()) {
            new EditionDialog().show(this);
        } else {
            NewsUtil.applyDefaultEdition();
            // The same choice EditionDialog makes after the first pick.
            boolean showGuide = getResources().getBoolean(R.bool.enable_news_guide)
                    && GuideActivity.shouldShowGuide(this);
            launch(showGuide ? GuideActivity.class : MainActivity.class);
        }
    }

    /**
     * The launching intent's data goes on to the next screen, as EditionDialog and the guide do.
     */
    private void launch(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
