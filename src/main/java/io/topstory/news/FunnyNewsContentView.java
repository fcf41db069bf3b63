/*
 * Renders one funny-news entry as optional text above an optional image, and for GIFs fetches the
 * animated file in the background so it can play in a movie view. bindNews drives the flow: it
 * hides the whole view when both parts are missing, and otherwise sets the text, binds the image,
 * then reapplies theme colors and text size. For a GIF, bindImage chooses month-named cache
 * folders and starts a download. Tapping the play icon shows a round progress bar and starts a
 * download only when that id is not yet in downloadedUrls. showMovieView swaps the still image for
 * the movie view. currentUrl, imageUrl, the two folders and the download list carry state across
 * these calls.
 */
package io.topstory.news;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.AsyncTaskHelper;
import com.lorsania.util.DisplayManager;
import com.lorsania.util.Log;
import com.lorsania.util.StringUtil;
import com.lorsania.util.Priority;
import com.lorsania.util.UIUtil;

import io.topstory.news.data.ContentImage;
import io.topstory.news.data.NewsType;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;
import io.topstory.news.util.FontStyle;
import io.topstory.news.util.ImageLoaderHelper;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.MovieImageView;
import io.topstory.news.view.RoundProgressBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FunnyNewsContentView extends LinearLayout implements View.OnClickListener, Refreshable {
    /**
     * 200 dp converted to pixels, used as the image height when the source reports no usable size.
     */
    private static final int defaultImageHeight = DisplayManager.dipToPixel(200);

    private View imageContainer;
    private ImageView contentImage;
    MovieImageView movieImage;
    ImageView gifIcon;
    ImageView playIcon;
    private TextView contentText;
    RoundProgressBar downloadProgress;

    /**
     * Holds the image id rather than its address; it names the cached GIF file and is the key
     * stored in downloadedUrls.
     */
    String currentUrl;
    String imageUrl;

    /**
     * Ids whose download has been started; this class only ever adds to it, so a click never
     * starts a second download for an id already listed.
     */
    List<String> downloadedUrls = new ArrayList<>();
    private File gifDir;
    private File tempDir;

    /**
     * Set by updateText only when text is present; applyTheme uses whatever value was stored last.
     */
    private boolean nightMode;

    public FunnyNewsContentView(Context context) {
        this(context, null);
    }

    public FunnyNewsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        inflate(getContext(), AppResources.layout.funny_news_content, this);
        imageContainer = findViewById(AppResources.id.funny_image_container);
        contentImage = (ImageView) findViewById(AppResources.id.funny_content_image);
        movieImage = (MovieImageView) findViewById(AppResources.id.funny_content_movie);
        gifIcon = (ImageView) findViewById(AppResources.id.funny_gif_icon);
        contentText = (TextView) findViewById(AppResources.id.funny_content_text);
        NewsUtil.applyFont(getContext(), contentText, FontStyle.ROBOTO_MEDIUM);

        downloadProgress = (RoundProgressBar) findViewById(AppResources.id.funny_download_progress);

        playIcon = (ImageView) findViewById(AppResources.id.funny_play_icon);
        playIcon.setOnClickListener(this);

        // The theme is applied once here at construction, and bindNews applies it again after each
        // bind.
        applyTheme();
    }

    public void applyTheme() {
        contentText.setTextColor(NewsUtil.getLikeTextColor(getContext(), nightMode));

        UIUtil.setBackgroundCompat(gifIcon, NightModeUtils.getDrawable2(getContext(), AppResources.drawable.icon_gif));
        UIUtil.setBackgroundCompat(playIcon, NightModeUtils.getDrawable2(getContext(), AppResources.drawable.icon_play));

        // Image colors are only touched while the container is shown, since bindImage hides it
        // when there is no image.
        if (imageContainer.getVisibility() == View.VISIBLE) {
            contentImage.setBackgroundColor(NightModeUtils.getColor2(getContext(), AppResources.color.news_list_default_image_background_color));
            NightModeUtils.applyDrawableAlpha(contentImage.getDrawable());
        }
    }

    public void bindNews(String text, boolean nightMode, String formatMode, ContentImage image, ImageLoadingListener options, long time) {
        // Only when both parts are missing is the whole view hidden; a missing text or image alone
        // is hidden inside updateText or bindImage.
        if (StringUtil.isEmpty(text) && image == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            updateText(text, nightMode);
            bindImage(image, formatMode, options, time);

            // Theme and text size come after the bind because applyTheme checks the image
            // container's visibility, which bindImage sets.
            applyTheme();
            refresh();
        }
    }

    private void updateText(String text, boolean nightMode) {
        if (StringUtil.isEmpty(text)) {
            contentText.setVisibility(GONE);
        } else {
            // Assigned only in this branch, so binding an entry without text keeps the earlier
            // night-mode value.
            this.nightMode = nightMode;
            String html = htmlToText(text);
            // Conversion can still yield an empty string, in which case the text view stays
            // hidden.
            boolean isEmpty = TextUtils.isEmpty(html);
            contentText.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            if (!isEmpty) {
                contentText.setText(html);
            }
        }
    }

    private String htmlToText(String html) {
        // Strips the closing tag and then the last opening paragraph tag before conversion.
        // Example: "<p>Hi</p>" loses its last four characters to become "<p>Hi", lastIndexOf finds
        // "<p>" at 0, and "Hi" is what Html.fromHtml receives.
        if (html.endsWith("</p>")) {
            html = html.substring(0, html.length() - 4);
            int index = html.lastIndexOf("<p>");
            if (index > -1) {
                html = html.substring(0, index) + html.substring(index + 3, html.length());
            }
        }
        return Html.fromHtml(html).toString();
    }

    private void bindImage(ContentImage image, String formatMode, ImageLoadingListener options, long time) {
        // Placed before the early return, so the movie view is released even when the new entry
        // has no image.
        movieImage.release();

        if (image == null || TextUtils.isEmpty(image.getSrc())) {
            imageContainer.setVisibility(GONE);
            return;
        }

        resetMediaViews();
        currentUrl = image.getId();
        imageUrl = image.getSrc();
        // CENTER leaves the image unscaled and centered within the view bounds.
        contentImage.setScaleType(ImageView.ScaleType.CENTER);
        contentImage.setTag(AppResources.id.tag_news_type, NewsType.FUNNY.getValue());
        boolean isGif = NewsUtil.isGifUrl(imageUrl);
        // For still images these tags are set to null, so code reading them finds no icon to show.
        contentImage.setTag(AppResources.id.tag_gif_icon, isGif ? gifIcon : null);
        contentImage.setTag(AppResources.id.tag_play_icon, isGif ? playIcon : null);

        int height = image.getHeight();
        int width = image.getWidth();
        // Ratio of height to width from the source size: a 600 by 300 image gives 300 / 600 = 0.5.
        // The float cast keeps the fraction that int division would cut to 0.
        if (height > 0 && width > 0) {
            NewsUtil.setViewWidthRatio(getContext(), contentImage, height / (float) width);
        } else {
            // Fallback when either dimension is zero or negative: full width with the fixed
            // default height.
            ViewGroup.LayoutParams params = contentImage.getLayoutParams();
            params.height = defaultImageHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (isGif) {
            // A GIF falls back to its raw address when no formatted address was given; for still
            // images formatMode is always replaced by imageUrl.
            if (TextUtils.isEmpty(formatMode)) {
                formatMode = imageUrl;
            }
            // Folders sit under the app cache directory, grouped by the yyyyMM month of the entry
            // time: tempDir holds the temporary file and gifDir the named target.
            String ym = formatMonth(time);
            String cachePath = getContext().getCacheDir().getPath();
            tempDir = new File(cachePath + "/FunnyTemp/" + ym);
            gifDir = new File(cachePath + "/FunnyNews/" + ym);
            // The GIF fetch starts at bind time with loadingEnable false; the folders are not
            // created here but in onClick.
            startDownload(false);
        } else {
            formatMode = imageUrl;
        }
        ImageLoaderHelper.displayImage(contentImage, formatMode, options);
    }

    private void resetMediaViews() {
        imageContainer.setVisibility(View.VISIBLE);
        contentImage.setVisibility(View.VISIBLE);
        movieImage.setVisibility(View.GONE);
        gifIcon.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.GONE);
    }

    private String formatMonth(long time) {
        // Builds a new formatter on each call, using the default locale and time zone.
        return new SimpleDateFormat("yyyyMM").format(new Date(time));
    }

    private void startDownload(boolean loadingEnable) {
        String url = currentUrl;
        // The id is recorded before the task runs, so a play tap during the download does not
        // start another one.
        downloadedUrls.add(url);
        // The target file is named after the image id; the temp name uses the current time in
        // milliseconds, so each call gets a new name unless two run in the same millisecond.
        final File file = new File(gifDir, url + ".gif");
        final File tempFile = new File(tempDir, System.currentTimeMillis() + ".gif");

        final NewsImageDownloader downloader = NewsImageDownloader.getInstance();
        GifDownloadTask task = new GifDownloadTask(this, file, loadingEnable, url, downloader, tempFile);
        // Runs through AsyncTaskHelper at Normal priority; the task is given this view, both
        // files, the id and the downloader.
        AsyncTaskHelper.execute(task, Priority.Normal, new Void[0]);
    }

    @Override
    public void onClick(View v) {
        // The play icon is the only view this listener is set on, so reaching here means play was
        // tapped.
        gifIcon.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);

        UIUtil.setBackgroundCompat(downloadProgress, NightModeUtils.getDrawable2(getContext(), AppResources.drawable.round_loading_bg));
        downloadProgress.setVisibility(View.VISIBLE);
        downloadProgress.setProgress(0);


        // && binds tighter than ||, so this fails when either folder is missing and mkdirs cannot
        // create it; the progress bar stays shown in that case.
        if (!gifDir.exists() && !gifDir.mkdirs()
                || !tempDir.exists() && !tempDir.mkdirs()) {
            Log.e("FunnyNewsContentView", "Create save gif file dir failed, return.");
            return;
        }
        // bindImage lists every GIF it binds, so for a bound GIF the tap only shows the progress
        // UI; startDownload runs only for an id not yet listed.
        if (downloadedUrls.contains(currentUrl)) {
            return;
        }
        startDownload(true);
    }

    final void showMovieView() {
        // The progress bar is filled to its max before being hidden; then the still image is
        // hidden and the movie view is sized and started.
        downloadProgress.setProgress(downloadProgress.getMax());
        if (playIcon.getVisibility() == VISIBLE) {
            gifIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
        }
        downloadProgress.setVisibility(View.GONE);

        contentImage.setVisibility(View.GONE);

        movieImage.setVisibility(View.VISIBLE);
        movieImage.updateLayoutSize();
        movieImage.startPlayback();
    }

    @Override
    public void refresh() {
        // The size is in raw pixels and is read from the shared zoom setting on every refresh.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextZoomSettings.getInstance().getNewsListTextSize());
    }
}
