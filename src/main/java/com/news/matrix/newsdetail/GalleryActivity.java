/*
 * Full-screen viewer for a news item's images. It reads a list of image URLs, a start position and
 * the news from the intent, and pages through the images with a ViewPager. A counter shows the
 * current page. Tapping a photo fades the title bar and counter in or out, and the buttons share
 * the news or download the current image.
 */
package com.news.matrix.newsdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.lorsania.util.LayoutDirection;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.News;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.AppIntentUtil;
import io.topstory.news.util.ImageDownloader;
import io.topstory.news.util.NewsUtil;

import java.util.ArrayList;

/**
 * Acts as its own pager, click and photo-tap listener, so all events are handled in this class.
 */
public class GalleryActivity extends BaseActionBarActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Null when the intent lacks the extra. Every use outside the adapter checks for that.
     */
    private ArrayList<String> imageUrls;

    private View titleBar;

    private ImageView backButton;

    private ImageView shareButton;

    private ImageView downloadButton;

    private ViewPager viewPager;

    private LinearLayout pageCountLayout;

    private TextView pageCountView;

    private GalleryPagerAdapter imageAdapter;

    /**
     * True while the title bar and page counter are faded out. onPhotoTap flips it.
     */
    private boolean barsHidden;

    private News news;

    /**
     * Time of the last accepted share tap, used with NewsUtil.isOneSecondPassed to drop repeated
     * taps.
     */
    private long lastShareTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.gallery_activity);

        titleBar = findViewById(R.id.title_bar);

        backButton = (ImageView) findViewById(R.id.back);

        shareButton = (ImageView) findViewById(R.id.share);

        downloadButton = (ImageView) findViewById(R.id.download);

        viewPager = (ViewPager) findViewById(R.id.gallery_viewpager);
        imageAdapter = new GalleryPagerAdapter(this);
        imageAdapter.setPhotoAttacher(this);
        // Keeps two images on each side of the current one ready.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);

        pageCountLayout = (LinearLayout) findViewById(R.id.layout_gallery_page_count);
        pageCountView = (TextView) findViewById(R.id.gallery_page_count);

        titleBar.setOnClickListener(this);
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        Intent intent = getIntent();
        news = intent.getParcelableExtra("news");

        imageUrls = intent.getStringArrayListExtra("news_content_image_list");
        // The images go into the adapter before it is attached, so the pager builds its first
        // pages with the list already in place.
        imageAdapter.setImages(imageUrls);
        viewPager.setAdapter(imageAdapter);
        int position = intent.getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // Position 0 is already the current item, so the counter is filled in by hand here. Other
        // start positions are left to the page listener.
        if (position == 0 && imageUrls != null) {
            updatePageCount(0);
        }

        applyTheme();
    }

    private void applyTheme() {
        int bgColor = NightModeUtils.getColor2(this, R.color.news_common_background_color3);
        getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
        viewPager.setBackgroundColor(bgColor);
        Drawable backImg = NightModeUtils.getDrawable2(this, R.drawable.back_white);
        Drawable backImageFinal = LayoutDirection.mirrorDrawable(backImg, true);
        backButton.setImageDrawable(backImageFinal);
        downloadButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.ic_download));
        shareButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.share_white));
        // The counter text colour follows night mode as well.
        pageCountView.setTextColor(NightModeUtils.getColor2(this, R.color.news_common_background_color));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share) {
            // Only taps that NewsUtil.isOneSecondPassed allows against the last accepted time are
            // tracked and shared.
            if (NewsUtil.isOneSecondPassed(lastShareTime)) {
                lastShareTime = System.currentTimeMillis();
                AnalyticsTracker.trackShare("click", "in_picture");
                String link = NewsUtil.getNewsShareUrl(news);
                AppIntentUtil.share(this, news.getTitle(), link, news.getFirstImage(), news.getSummary());
            }
        } else if (id == R.id.back) {
            closePage();
        } else if (id == R.id.download) {
            // The current page's URL is loaded synchronously through ImageLoader and handed to
            // ImageDownloader. Out-of-range indexes or a null list do nothing.
            int currentIndex = viewPager.getCurrentItem();
            if (imageUrls != null && currentIndex < imageUrls.size()) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrls.get(currentIndex));
                ImageDownloader.getInstance().download(bitmap, imageUrls.get(currentIndex));
            }
        }
    }

    private void closePage() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("GalleryActivity", "select page: " + position);
        // Guards updatePageCount, which reads imageUrls.size().
        if (imageUrls != null && position < imageUrls.size()) {
            updatePageCount(position);
        }
    }

    public void updatePageCount(int currentItem) {
        // The 1-based index and the total go into the format. Page 0 of 4 passes 1 and 4.
        String pageInfo = String.format(getString(R.string.page_count), currentItem + 1, imageUrls.size());
        pageCountView.setText(pageInfo);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        Log.d("GalleryActivity", "photo tapped");
        // The current barsHidden value is the target visibility, so hidden bars fade back in. Then
        // the flag is flipped.
        setBarsVisible(barsHidden);
        barsHidden = !barsHidden;
    }

    private void setBarsVisible(boolean visible) {
        fadeView(titleBar, visible);
        fadeView(pageCountLayout, visible);
    }

    /**
     * Unlike the picture-set screen, this version has no text check: a fade-out runs even when the
     * view is already hidden.
     */
    private void fadeView(View view, final boolean fadeIn) {
        if (view == null) {
            return;
        }
        Animation a;
        if (fadeIn) {
            a = new AlphaAnimation(0f, 1f);
        } else {
            a = new AlphaAnimation(1f, 0f);
        }
        a.setDuration(500);
        a.setAnimationListener(new FadeAnimationListener(view, fadeIn));
        if (fadeIn) {
            // An animation on a GONE view never runs, so the view is made visible first.
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(a);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }
}
