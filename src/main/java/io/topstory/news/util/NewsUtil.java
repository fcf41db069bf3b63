/*
 * Static helpers for the news app. The region and locale come from the stored edition setting and
 * decide which font is applied, the locale tag used in URLs and how a news URI becomes a News. The
 * navigation helpers build intents for the detail, gallery, web, report and main screens; most add
 * a slide transition by casting the context to Activity. Liking and favoriting write to the local
 * database first, then notify the server through callbacks that only log or ignore the reply.
 * Screen helpers keep the content width and landscape inset in static fields, which last until
 * reset or for the whole process.
 */
package io.topstory.news.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;
import android.widget.TextView;

import com.lorsania.util.DisplayManager;
import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;
import com.lorsania.util.StringHelper;
import com.lorsania.util.URIUtil;
import com.lorsania.util.UIUtil;
import com.news.matrix.AppContext;
import com.news.matrix.common.db.NewsDBManager;
import com.news.matrix.home.MainActivity;
import com.news.matrix.newsdetail.AtlasNewsDetailPageActivity;
import com.news.matrix.newsdetail.GalleryActivity;
import com.news.matrix.newsdetail.NewsDetailPageActivity;

import io.topstory.news.NewsApiProxy;
import io.topstory.news.Refreshable;
import io.topstory.news.ReportActivity;
import io.topstory.news.WebPageActivity;
import io.topstory.news.config2.ServiceHostConfig;
import io.topstory.news.data.DiscoveryType;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.NewsType;
import io.topstory.news.data.PageType;
import io.topstory.news.data.Tab;
import io.topstory.news.useraction.UserActionUploader;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;
import io.topstory.news.settings.AppSettings;
import io.topstory.news.settings.EditionDialog;
import io.topstory.news.subscription.data.BaseSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

public class NewsUtil {

    private static final String TAG = "NewsUtil";

    /**
     * Compared against the lowercased country of the current edition, so entries must be lowercase
     * two-letter codes.
     */
    private static final String[] middleEastCountries = {"eg", "sa", "ae"};
    private static final String[] chinaCountries = {"cn"};

    /**
     * Zero or below means not yet computed; getCachedContentWidth fills it and
     * resetCachedContentWidth clears it.
     */
    private static int cachedContentWidth;

    /**
     * Integer.MIN_VALUE means no inset measured yet; after the first landscape measurement the
     * value is kept for the rest of the process.
     */
    private static int cachedLandscapeInset = Integer.MIN_VALUE;

    /**
     * Day and month without padding, so 5 March prints as "5/3".
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("d/M");

    /**
     * Grows over calls: seeded once with the news API host, then every isNewsHost call adds the
     * resolved host again.
     */
    private static Set<String> allowedNewsHosts = new HashSet<String>();

    public static boolean isMiddleEastRegion() {
        return isCountryIn(middleEastCountries);
    }

    public static boolean isChinaRegion() {
        return isCountryIn(chinaCountries);
    }

    /**
     * True on the first entry equal to the current country code; an empty array gives false.
     */
    private static boolean isCountryIn(String[] countries) {
        String country = getCountryCode();
        for (String c : countries) {
            if (TextUtils.equals(country, c)) {
                return true;
            }
        }
        return false;
    }

    public static void setFullscreen(Activity activity) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Sets the fullscreen bit in the current attributes and keeps the other flags;
        // clearFullscreen undoes exactly these two flags.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void clearFullscreen(Activity activity) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void applyDefaultFont(Context context, TextView text) {
        applyFont(context, text, FontStyle.ROBOTO_REGULAR);
    }

    public static void applyFont(Context context, TextView text, FontStyle fontStyle) {
        // Middle East editions keep the view's existing typeface, and a null context or view is
        // ignored.
        if (context == null || text == null || isMiddleEastRegion()) {
            return;
        }
        if (isChinaRegion()) {
            // China editions always get SANS_SERIF, whatever style was requested.
            FontHelper.applyFontStyle(context, text, FontStyle.SANS_SERIF);
        } else {
            FontHelper.applyFontStyle(context, text, fontStyle);
        }
    }

    public static JSONArray newsToJsonArray(List<News> newsList) {
        JSONArray jsonArray = new JSONArray();
        // A null list gives an empty array rather than null.
        if (newsList != null) {
            int length = newsList.size();
            for (int i = 0; i < length; i++) {
                jsonArray.put(newsList.get(i).toJson());
            }
        }
        return jsonArray;
    }

    public static String getLocaleTag() {
        // Turns the edition locale into a lowercase tag, for example en_US into "en-us".
        return getLocale().toString().replace('_', '-').toLowerCase(Locale.US);
    }

    public static Locale getLocale() {
        // The edition string is the locale's toString form, as stored by updateLocaleIfSupported
        // and applyDefaultEdition.
        String edition = AppSettings.getInstance().getEdition();
        return LocaleUtil.parseLocale(edition);
    }

    public static String getCountryCode() {
        return getLocale().getCountry().toLowerCase(Locale.US);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and closes the screens above it,
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void openNewsDetail(Context context, News news, int feature) {
        openNewsDetailWithEntry(context, news, feature, DiscoveryType.UNKNOW);
    }

    public static void openNewsDetailWithEntry(Context context, News news, int feature, DiscoveryType entry) {
        // The news's tab key serves as the URL, no id or fid is passed, and the push flag is
        // derived by comparing feature with the PUSH page code.
        openNewsDetailPage(context, news, news.getTabKey(), -1, -1, feature == PageType.PUSH.getCode(), false, null, feature, entry);
    }

    public static void openNewsDetailById(Context context, News news, String key, long id, long fid, boolean clickFromSubscribe, int feature) {
        openNewsDetailPage(context, news, key, id, fid, false, clickFromSubscribe, null, feature, DiscoveryType.UNKNOW);
    }


    public static void openNewsUrl(Context context, News news, String url, boolean fromPush, boolean clickFromSubscribe, int feature) {
        openNewsDetailPage(context, news, url, -1, -1, fromPush, clickFromSubscribe, null, feature, DiscoveryType.UNKNOW);
    }

    public static void openNewsUrlWithId(Context context, News news, String url, long id, int feature) {
        openNewsDetailPage(context, news, url, id, -1, false, false, null, feature, DiscoveryType.UNKNOW);
    }

    /**
     * Does nothing when url is empty. Otherwise context must be an Activity, because it is cast to
     * set the slide transition.
     */
    public static void openNewsDetailPage(Context context, News news, String url, long id, long fid, boolean fromPush, boolean clickFromSubscribe, BaseSource subscribeSource, int feature, DiscoveryType entry) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent;
            // Atlas and beauty news open in the image-oriented detail screen; all other or null
            // news open in the regular one.
            if (news != null && isAtlasOrBeauty(news.getType())) {
                intent = new Intent(context, AtlasNewsDetailPageActivity.class);
            } else {
                intent = new Intent(context, NewsDetailPageActivity.class);
            }
            intent.setData(Uri.parse(url));
            intent.putExtra("feature", feature);
            // Only positive fids are attached, and id is attached unless it is the -1 "none" value
            // used by the shorter overloads.
            if (fid > 0) {
                intent.putExtra("fid", fid);
            }
            if (news != null) {
                intent.putExtra("news", news);
            }
            if (id != -1) {
                intent.putExtra("news_id_for_morenews_start", id);
            }
            intent.putExtra("from_push", fromPush);
            intent.putExtra("from_subscribe", clickFromSubscribe);
            if (subscribeSource != null) {
                intent.putExtra("source", subscribeSource);
            }
            intent.putExtra("news_detail_entry", entry.getValue());
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(AppResources.anim.right_in, AppResources.anim.left_out);
        }
    }

    /**
     * context must be an Activity for the transition cast; position selects the starting image in
     * imageContentUrls.
     */
    public static void openGallery(Context context, News news, int position, ArrayList<String> imageContentUrls) {
        Intent intent = new Intent(context, GalleryActivity.class);
        if (news != null) {
            intent.putExtra("news", news);
        }
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("news_content_image_list", imageContentUrls);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(AppResources.anim.right_in, AppResources.anim.left_out);
    }

    public static void openNewsFromUri(Context context, Uri uri, int feature) {
        News news = null;
        String url = uri.toString();
        // The host settings hold host[:port], so the URL's authority is what they match.
        if (TextUtils.equals(uri.getAuthority(), ServiceHostConfig.getInstance().getNewsApiHost())) {
            // For a URL ending in "#detail123" the text after the marker is "123", which becomes
            // the news id.
            int fidIndex = url.indexOf("#detail");
            try {
                long id = Long.valueOf(url.substring(fidIndex + "#detail".length()));
                String country = getLocaleTag();
                // The News is assigned before the type is parsed, so a bad type value leaves a
                // News with only id and locale; a bad id leaves news null.
                news = new News(id, country);
                String type = uri.getQueryParameter("type");
                if (type != null) {
                    news.setType(Integer.parseInt(type));
                }
            } catch (Exception e) {
                Log.d(TAG, "invalid newId in url:%s", url);
            }
        }
        // The URL is always opened, even when news is null because parsing failed.
        boolean fromPush = feature == PageType.PUSH.getCode();
        openNewsUrl(context, news, url, fromPush, false, feature);
    }

    /**
     * context must be an Activity; an empty title is left out of the intent.
     */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.setData(Uri.parse(url));
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(AppResources.anim.right_in, AppResources.anim.left_out);
    }

    public static boolean isNewsHost(String url) {
        // The host settings hold host[:port], so the URL's authority is what they match.
        String host = url == null ? null : Uri.parse(url).getAuthority();
        // The first call seeds the set with the configured news API host.
        if (allowedNewsHosts.isEmpty()) {
            String newsServiceHost = ServiceHostConfig.getInstance().getNewsApiHost();
            allowedNewsHosts.add(newsServiceHost);
        }
        // Adds the host looked up through the news API host key again on each call; duplicates
        // collapse in the set.
        String newsHost = ServiceHostConfig.getInstance().getHost(NewsUtil.getNewsApiHost());
        allowedNewsHosts.add(newsHost);
        return allowedNewsHosts.contains(host);
    }

    public static boolean isAtlasOrBeauty(int type) {
        return type == NewsType.ATLAS.getValue() || type == NewsType.BEAUTY.getValue();
    }

    public static boolean isFunnyTopic(Tab tab) {
        if (tab != null) {
            return tab.type == io.topstory.news.common.data.NewsDataType.FUNNY.getValue();
        } else {
            return false;
        }
    }

    /**
     * In-app opening needs both a non-atlas, non-beauty type and a URL whose authority is in the
     * news host set.
     */
    public static boolean shouldOpenInApp(int type, String url) {
        return !NewsUtil.isAtlasOrBeauty(type) && NewsUtil.isNewsHost(url);
    }

    public static boolean isLocaleSupported(Locale defaultLocale, Context context) {
        // Compares each configured edition value with the locale's toString form, such as en_US,
        // and stops at the first match.
        String[] editionValues = EditionDialog.getEditionValues(context);
        String defaultLocaleString = defaultLocale.toString();
        for (String edition : editionValues) {
            if (StringHelper.matches(edition, defaultLocaleString)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLargeScreen(Context context) {
        // True for the large and xlarge size buckets, since the masked size value is at least
        // LARGE.
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen(Context context) {
        // Uses the smallest width, so the result does not change with rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp <= 320;
    }

    /**
     * Builds the share url of the news.
     */
    public static String getNewsShareUrl(News news) {
        // The share URL is built from the news tab key, not from a separate link field.
        String url = news.getTabKey();
        String newsServiceHost = ServiceHostConfig.getInstance().getHost("newsServiceHost");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // A fragment such as "detail42" becomes "42"; without a fragment the detail value is
            // empty.
            String fid = uri.getFragment();
            if (fid == null) {
                fid = "";
            } else {
                fid = fid.replaceAll("detail", "");
            }

            String format = news.isTopicInfo() ? "http://%s/share/%s/topic.html?%s&detail=%s" : "http://%s/share/%s/detail.html?%s&detail=%s";
            return String.format(format, newsServiceHost, NewsUtil.getLocaleTag(), uri.getQuery(), fid);
        } else if (isNewsUrl(url)) {
            return url.replace(URIUtil.getHostName(url), newsServiceHost);
        }
        return url;
    }

    /**
     * Reads the "detail" query parameter as a long; an empty key, a missing parameter or a
     * non-number gives 0.
     */
    public static long parseDetailId(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                Uri uri = Uri.parse(key);
                return Long.valueOf(uri.getQueryParameter("detail"));
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public static boolean isNewsUrl(String url) {
        return isNewsHost(url);
    }

    public static void applyDefaultEdition() {
        String defaultEdition = LocalizationConfig.getInstance().getDefaultEdition();
        // An empty configured default edition throws instead of storing an empty edition.
        if (TextUtils.isEmpty(defaultEdition)) {
            throw new NullPointerException("default edition is null, config.json is not exist edition.");
        } else {
            AppSettings.getInstance().setEdition(defaultEdition);
        }
    }

    public static boolean isOneSecondPassed(long lastTime) {
        // For example lastTime 10000 and now 10999 gives false; at 11000 it gives true.
        return System.currentTimeMillis() - lastTime >= 1000;
    }

    public static int getLikeTextColor(Context context, boolean isLiked) {
        return NightModeUtils.getColor2(context, isLiked ? AppResources.color.news_common_text_color8 : AppResources.color.news_common_text_color7);
    }

    public static String htmlToText(String html) {
        if (html == null) {
            return null;
        }

        // "<p>a</p><p>b</p>" loses its last "</p>", drops "<p>" and turns the remaining "</p>"
        // into "<br>", giving "a<br>b", which renders as two lines.
        String newsBody = html.endsWith("</p>") ? html.substring(0, html.length() - 4) : html;
        newsBody = newsBody.replace("<p>", "");
        newsBody = newsBody.replace("</p>", "<br>");
        return Html.fromHtml(newsBody).toString();
    }

    public static void likeNews(Context context, boolean like, long newsId) {
        // The like is saved locally before the server call, so the local state does not wait on
        // the network.
        NewsDBManager.getInstance().addLikeStatus(context, like, newsId, getEmptyPlaceholder(), getCurrentUserId());
        reportLikeToServer(like, newsId);
    }

    public static void likeNewsWithAnimation(Context context, boolean like, long newsId, View anchorToast, View anchor) {
        // Passes anchorToast then anchor, which showLikeToast receives in its anchor and
        // anchorToast positions respectively.
        likeNews(context, like, newsId);
        showLikeToast(context, like, anchorToast, anchor);
    }

    private static void reportLikeToServer(boolean like, long newsId) {
        NewsRequestWrapper.getInstance().postLikeStatus(like, newsId, getEmptyPlaceholder(), new NotifyServerCallback());
    }

    public static void showLikeToast(Context context, boolean isLiked, View anchor, View anchorToast) {
        TextView toastView = new TextView(context);
        toastView.setText("+1");
        // The view is created in code; its color and size come from resources and follow night
        // mode.
        toastView.setTextColor(NightModeUtils.getColor2(context, AppResources.color.news_like_dislike_count_text_color_select));
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(AppResources.dimen.news_like_dislike_count_text_size));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = AppResources.style.NewsLike;
        // A toast-type window that cannot be touched or focused, so it floats over the screen
        // without taking input.
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;

        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        // Left edge at the horizontal center of anchor: an anchor at x 100 with width 40 gives x
        // 120.
        params.x = (pos[0] + anchor.getWidth() / 2);
        anchorToast.getLocationOnScreen(pos);
        // Placed one anchorToast height above its top: at y 500 with height 60 this gives y 440.
        params.y = (pos[1] - anchorToast.getHeight());

        UIUtil.addViewToWindow(context, toastView, params);

        Runnable toastRemover = new LikeToastRemover(toastView, context);
        // Removal runs on anchorToast's handler after the configured duration; LikeToastRemover
        // skips it if the view is already detached.
        anchorToast.postDelayed(toastRemover, context.getResources().getInteger(AppResources.integer.news_like_dislike_toast_duration));
    }

    public static String getEmptyPlaceholder() {
        return "";
    }

    public static String getCurrentUserId() {
        // The device id stands in as the user id for like records.
        return NewsApiProxy.getInstance().getDeviceId();
    }

    public static void setViewWidthRatio(Context context, View view, float ratio) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Landscape width is the screen height minus the landscape inset; portrait uses the full
        // screen width.
        if (DisplayManager.isLandscape(view.getContext())) {
            layoutParams.width = DisplayManager.screenHeightPixel(context) - getLandscapeInset(context);
        } else {
            layoutParams.width = DisplayManager.screenWidthPixel(context);
        }

        // Height follows the ratio, truncated: width 1080 and ratio 0.5625 give 607.
        layoutParams.height = (int) (layoutParams.width * ratio);
        view.setLayoutParams(layoutParams);
    }

    public static int getLandscapeInset(Context context) {
        // Portrait always returns 0 and does not touch the cache.
        int inSet = 0;
        if (DisplayManager.isLandscape(context)) {
            // Only the first landscape call measures; later calls reuse the stored navigation bar
            // width.
            cachedLandscapeInset = cachedLandscapeInset == Integer.MIN_VALUE ? getNavBarSize(context).x : cachedLandscapeInset;
            inSet = cachedLandscapeInset;
        }
        return inSet;
    }

    /**
     * Returns the size of a navigation bar beside the usable window area,
     * or an empty point when the usable width equals the real screen width.
     */
    public static Point getNavBarSize(Context context) {
        Point appUsableSize = getWindowSize(context);
        Point realScreenSize = getRealWindowSize(context);

        // Only a horizontal gap is checked: usable width 1794 on a real width of 1920 gives a bar
        // 126 wide, with the usable height.
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }
        return new Point();
    }

    /**
     * For more info:{@link #getNavBarSize}
     *
     * @return the screen size that application can use.
     */
    private static Point getWindowSize(Context context) {
        // getSize reports the area the app may use, which leaves out system decorations such as a
        // side navigation bar.
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        Point containerSize = new Point();
        d.getSize(containerSize);
        return containerSize;
    }

    private static Point getRealWindowSize(Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        Point containerSize = new Point();
        // API 17 and up use getRealSize; API 14 to 16 read the raw size through reflection; older
        // devices keep 0,0, so getNavBarSize reports no bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealSize(containerSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If reflection fails, the fields not yet set stay 0.
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                containerSize.x = (Integer) mGetRawW.invoke(d);
                containerSize.y = (Integer) mGetRawH.invoke(d);
            } catch (Exception e) {
            }
        }
        return containerSize;
    }

    public static void animateAlpha(final View view, float originAlpha, float alpha, long duration, Animator.AnimatorListener animatorListener) {
        // Animates the alpha property from originAlpha to alpha; the listener is optional.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", originAlpha, alpha);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setDuration(duration);
        if (animatorListener != null) {
            alphaAnimator.addListener(animatorListener);
        }
        alphaAnimator.start();
    }

    public static void animateScale(View view, float originX, float originY, float scaleX, float scaleY, long duration, Animator.AnimatorListener animatorListener) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", originX, scaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", originY, scaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both axes run in one set, so they share the duration, interpolator and listener and
        // finish together.
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(duration);
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.start();
    }

    public static String getNewsApiHost() {
        return AppContext.getInstance().getString(AppResources.string.key_news_api_host);
    }

    public static String getCheckStatusHost() {
        return AppContext.getInstance().getString(AppResources.string.key_check_status_host);
    }

    public static int indexOfInt(int[] intArray, int value) {
        // Returns the index of the first match; a null array or a missing value gives -1.
        if (intArray != null) {
            for (int i = 0; i < intArray.length; i++) {
                if (value == intArray[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean isGifUrl(String url) {
        // Case-insensitive suffix check, so "a.GIF" matches but "a.gif?x=1" does not.
        return !TextUtils.isEmpty(url) && url.toLowerCase(Locale.US).endsWith(".gif");
    }


    public static byte[] readFileBytes(File file) {
        // Returns null for a null file or any IOException, including a missing file.
        if (file == null) {
            return null;
        }

        byte[] result = null;
        // Sized to the file length up front so a full read usually needs no buffer growth.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            int len;
            while (-1 != (len = inputStream.read(buffer, 0, buffer.length))) {
                outStream.write(buffer, 0, len);
            }
            result = outStream.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "convert file to byte array exception, IOException: " + e);
        } finally {
            IOUtilities.closeStream(inputStream);
            IOUtilities.closeStream(outStream);
        }
        return result;
    }

    /**
     * 切换到设备语言
     */
    public static boolean updateLocaleIfSupported(Context context) {
        Locale deviceLocale = Locale.getDefault();
        boolean localeSupported = NewsUtil.isLocaleSupported(deviceLocale, context);
        if (localeSupported) {
            // Stores the device locale in its toString form, such as en_US, which getLocale parses
            // back.
            AppSettings.getInstance().setEdition(deviceLocale.toString());
        }
        return localeSupported;
    }

    public static void setGridColumns(GridView gridView, boolean twoColumns) {
        setGridColumnsAndSelection(gridView, -1, twoColumns);
    }

    public static void setGridColumnsAndSelection(GridView gridView, int selection, boolean twoColumns) {
        gridView.setNumColumns(twoColumns ? 2 : 1);
        // A negative selection, as setGridColumns passes, leaves the current selection alone.
        if (selection >= 0) {
            gridView.setSelection(selection);
        }
    }

    public static String getTopicTypeName(Context context, int type) {
        String[] types = context.getResources().getStringArray(AppResources.array.topic_type_names);
        // Out-of-range types fall back to the first name: type 7 with five names gives index 0.
        return types[(type < 0 || type >= types.length) ? 0 : type];
    }

    public static int[] measureView(View child) {
        // UNSPECIFIED on both axes lets the view report its preferred size, returned as width then
        // height.
        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return new int[]{child.getMeasuredWidth(), child.getMeasuredHeight()};
    }

    public static void releaseViewTree(View view) {
        // Depth-first: every child is visited before its parent, and each Refreshable view has
        // refresh called.
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childViewCount = viewGroup.getChildCount();
                for (int i = 0; i < childViewCount; i++) {
                    releaseViewTree(viewGroup.getChildAt(i));
                }
            }
            if (view instanceof Refreshable) {
                ((Refreshable) view).refresh();
            }
        }
    }

    public static void openReport(Activity activity, News news, BaseSource source, int feature, int entry) {
        if (activity != null && news != null) {
            Intent intent = new Intent(activity, ReportActivity.class);
            intent.putExtra("newsId", news.getId());
            intent.putExtra("newsTabInfo", news.getTabType());
            intent.putExtra("feature", feature);
            intent.putExtra("entry", entry);
            intent.putExtra("source", source);
            activity.startActivity(intent);
            activity.overridePendingTransition(AppResources.anim.right_in, AppResources.anim.left_out);
        }
    }

    /**
     * Checks whether the package named in the app's resources is installed.
     */
    public static boolean isInstallPackageChecked(Context context) {
        return isPackageInstalled(context, context.getString(AppResources.string.check_install_package_name));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Any lookup that finds no such package returns false.
            pm.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static String formatTimeStamp(Context context, long timeStamp) {
        String displayTime = null;
        // A null context or a non-positive timestamp gives null.
        if (context != null && timeStamp > 0) {
            // Whole minutes since the timestamp; 90 minutes ago gives 90, so hours is 1 and the
            // hour text is used.
            long timeDiff = (System.currentTimeMillis() - timeStamp) / 1000 / 60;
            long hours = timeDiff / 60;
            if (hours >= 24) {
                // From 24 hours on, the day/month date replaces relative text.
                displayTime = dateFormat.format(timeStamp);
            } else if (hours >= 1) {
                String hourText = context.getString(AppResources.string.news_list_time_stamp_hour_title);
                displayTime = String.format(hourText, hours);
            } else if (timeDiff > 0) {
                String minuteText = context.getString(AppResources.string.news_list_time_stamp_minute_title);
                displayTime = String.format(minuteText, timeDiff);
            } else if (timeDiff == 0) {
                displayTime = context.getString(AppResources.string.news_list_time_stamp_now_title);
            }
        }
        return displayTime;
    }

    public static int getCachedContentWidth(Context context) {
        // Computed once and reused until resetCachedContentWidth; in landscape, screen width 1920
        // with inset 96 gives 1824 halved to 912.
        if (cachedContentWidth <= 0) {
            cachedContentWidth = DisplayManager.screenWidthPixel(context) - NewsUtil.getLandscapeInset(context);
            if (DisplayManager.isLandscape(context)) {
                cachedContentWidth = cachedContentWidth / 2;
            }
        }
        return cachedContentWidth;
    }

    public static void resetCachedContentWidth() {
        cachedContentWidth = 0;
    }

    public static void addFavorite(Context context, News news) {
        // Saves locally, then uploads with a callback that ignores the outcome; a null context or
        // news does nothing.
        if (context != null && news != null) {
            NewsDBManager.getInstance().addFavorite(context, news);
            UserActionUploader.uploadFavorite(news.getId(), new SilentNotifyCallback());
        }
    }
}
