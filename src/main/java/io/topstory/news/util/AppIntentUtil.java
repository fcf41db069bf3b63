/*
 * Opens other apps on the user's behalf: a feedback email, the share dialog, the app store page
 * for rating, downloading or updating, and arbitrary URLs. Every store path goes through
 * openMarket, which first calls launchGooglePlay and, if that throws ActivityNotFoundException,
 * falls back to a generic ACTION_VIEW chooser, or to a toast when nothing can handle the URL.
 * openPage and checkUpdate use isMarketUrl to pick between this store path and a plain ACTION_VIEW
 * of the URL. The class keeps no state; each method works only from its arguments, resources and
 * AppInfo.
 */
package io.topstory.news.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lorsania.util.Log;
import com.lorsania.util.NetworkUtils;
import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.AppInfo;
import io.topstory.news.dialog.BaseDialog;
import io.topstory.news.share.ShareData;
import io.topstory.news.share.ShareDialog;
import io.topstory.news.update.UpdateChecker;

import java.util.List;
import java.util.Locale;

public class AppIntentUtil {

    private static String getFeedbackSubject(Context context) {
        return context.getString(R.string.feedback_subject, getAppVersion());
    }

    /**
     * The body lists the app version, device model, OS release, default locale, build fingerprint
     * and network type, one per line, then the tips text between blank lines so the user can type
     * below it.
     */
    private static String getFeedbackContent(Context context) {
        return context.getString(R.string.feedback_content_version_name, getAppVersion())
                + "\n" + context.getString(R.string.feedback_content_model, Build.MODEL)
                + "\n" + context.getString(R.string.feedback_content_os, Build.VERSION.RELEASE)
                + "\n" + context.getString(R.string.feedback_content_locale, Locale.getDefault().toString())
                + "\n" + context.getString(R.string.feedback_content_fingerprint, Build.FINGERPRINT)
                + "\n" + context.getString(R.string.feedback_content_network, NetworkUtils.getNetworkType(context))
                + "\n\n" + context.getString(R.string.feedback_content_tips) + "\n\n";
    }

    private static String getAppVersion() {
        return AppInfo.getInstance().getVersionName();
    }

    /**
     * 发送反馈
     */
    public static void sendFeedback(Context context) {
        // SENDTO with the mailto URI from resources is what makes this a mail intent; the chooser
        // lets the user pick the client.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.setData(Uri.parse(context.getString(R.string.send_email_mail_to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getFeedbackSubject(context));
        intent.putExtra(Intent.EXTRA_TEXT, getFeedbackContent(context));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback_tips)));
    }

    /**
     * Builds ShareData with the localized "share" title and URL shortening turned on, and returns
     * the dialog so the caller can keep or dismiss it.
     */
    public static BaseDialog share(Context context, String text, String url, String image, String note) {
        ShareData shareData = new ShareData();
        shareData.setTitle(context.getResources().getString(R.string.share));
        shareData.setUrl(url);
        shareData.setText(text);
        shareData.setNote(note);
        shareData.setImageUrl(image);
        shareData.setShortenUrl(true);
        return new ShareDialog(context, shareData).show();
    }

    /**
     * 评价App
     */
    public static void rateApp(Context context) {
        openMarketWithTitle(context, AppInfo.getInstance().getPackageName(), R.string.rate_us);
    }

    /**
     * 下载App
     */
    public static void downloadApp(Context context, String packageName) {
        openMarketWithTitle(context, packageName, R.string.download);
    }

    /**
     * A store URL opens the store directly; any other URL is viewed in whatever app handles it. If
     * no app can view it, the store page of this app is opened instead, titled as the update
     * check.
     */
    public static void checkUpdate(Context activity) {
        String url = UpdateChecker.getLatestVersionDownloadUrl(activity);
        if (isMarketUrl(url)) {
            //Market地址的话，直接跳转到Google Play
            openMarket(activity, R.string.pref_title_check_update, url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                openMarketWithTitle(activity, AppInfo.getInstance().getPackageName(), R.string.pref_title_check_update);
            }
        }
    }

    /**
     * A null or empty URL does nothing. A store URL is tried in Google Play first; if Play is
     * absent, the code falls through to the generic ACTION_VIEW below, and a toast is shown if
     * that also finds no handler.
     */
    public static void openPage(Context context, String url) {
        Log.d("LaunchAppUtil", "Open Page Url: %s", url);
        if (!TextUtils.isEmpty(url)) {
            if (isMarketUrl(url)) {
                try {
                    launchGooglePlay(context, url);
                    return;
                } catch (ActivityNotFoundException e) {
                    //No Google Play, ignore and continue to the next one
                }
            }

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //No app can open the url
                UIUtil.showToast(context, R.string.no_market_tips);
            }
        }
    }


    private static void openMarketWithTitle(Context context, String packageName, int titleResId) {
        String url = getMarketUrl(packageName);
        openMarket(context, titleResId, url);
    }

    public static String getMarketUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    public static boolean isMarketUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("market://details?id=")) {
            return true;
        }

        Uri uri = Uri.parse(url);
        return TextUtils.equals(uri.getHost(), "play.google.com");
    }

    /**
     * getLaunchIntentForPackage returns null when Play is not installed or cannot be launched.
     * Throwing ActivityNotFoundException then lets callers handle that case and a failing
     * startActivity in a single catch.
     */
    private static void launchGooglePlay(Context context, String url) {
        String googlePlayPackage = "com.android.vending";
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(googlePlayPackage);
        if (intent == null) {
            throw new ActivityNotFoundException();
        }

        // The launch intent is reused, but its component is replaced with Play's URL handler
        // activity so the data URI opens the matching page instead of Play's home screen.
        intent.setComponent(new ComponentName(googlePlayPackage, "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * On the fallback path, handlers are queried first with MATCH_DEFAULT_ONLY, so startActivity
     * is only called when at least one activity resolves. The title resource labels the chooser.
     */
    private static void openMarket(Context context, int titleResId, String url) {
        try {
            launchGooglePlay(context, url);
        } catch (ActivityNotFoundException e) {
            //No Google Play

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {
                context.startActivity(Intent.createChooser(intent, context.getString(titleResId)));
            } else {
                //No app can handle the market url
                UIUtil.showToast(context, R.string.no_market_tips);
            }
        }
    }
}
