/*
 * Maps button tags to share platforms and builds ShareData from news. Email always gets a fixed
 * platform. Other tags resolve through a package name to the first installed plain-text send
 * activity of that package, or to null when none is installed or the tag is unknown.
 */
package io.topstory.news.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.news.matrix.sport.R;

import io.topstory.news.data.News;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.NewsUtil;

import java.util.List;

/**
 * 分享平台帮助类，统一处理平台和分享数据的差异数据
 */
public class SharePlatforms {

    /**
     * Runs the plain-text ACTION_SEND query on every call and returns a platform for the first
     * activity whose package matches. With no match it returns null, so the result reflects what
     * is installed at that moment.
     */
    public static InstalledAppPlatform findInstalledPlatform(Context context, String packageName) {
        PackageManager service = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> apps = service.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        InstalledAppPlatform item = null;
        for (ResolveInfo app : apps) {
            ActivityInfo activity = app.activityInfo;
            String matchPackageName = activity.applicationInfo.packageName;
            // A null packageName never matches, so it also yields null.
            if (matchPackageName.equals(packageName)) {
                String platformName = app.loadLabel(service).toString();
                String activityName = activity.name;
                Drawable platformIcon = activity.loadIcon(service);
                item = new InstalledAppPlatform(context, matchPackageName, platformName,
                        activityName, platformIcon);
                break;
            }
        }
        return item;
    }

    /**
     * Get the platform object matching the share name
     */
    public static SharePlatform getPlatform(Context context, String shareName) {
        // Email needs no installed-app lookup: it always returns a platform, and the mail client
        // is chosen later in the chooser.
        if ("email".equals(shareName)) {
            Drawable icon = NightModeUtils.getDrawable2(context, R.drawable.share_email_bg);
            // This string becomes the label used in analytics and the share upload. The preference
            // key is set by EmailSharePlatform.
            return new EmailSharePlatform(context, "com.android.email", icon);
        } else {
            String packageName = packageNameFor(shareName);
            return findInstalledPlatform(context, packageName);
        }
    }

    private static String packageNameFor(String shareName) {
        String packageName = null;
        // shareName must be non-null, or the string switch throws. Unlisted names, "email" among
        // them, return null.
        switch (shareName) {
            case "facebook":
                packageName = "com.facebook.katana";
                break;
            case "twitter":
                packageName = "com.twitter.android";
                break;
            case "message":
                packageName = "com.android.mms";
                break;
            case "vk":
                packageName = "com.vkontakte.android";
                break;
            case "whatsapp":
                packageName = "com.whatsapp";
                break;
            case "ok":
                packageName = "ru.ok.android";
                break;
        }
        return packageName;
    }

    /**
     * Create a share data object from a news item
     *
     * @param news news item to share
     * @return a share data object
     */
    public static ShareData createShareDataFor(Context context, News news) {
        // The news title becomes the body text, and the summary goes into note.
        return SharePlatforms.createShareData(context,
                news.getTitle(),
                NewsUtil.getNewsShareUrl(news),
                news.getFirstImage(),
                news.getSummary());
    }

    /**
     * Create a share data object
     *
     * @param text     text to share
     * @param url      link to share
     * @param imageUrl image link
     * @param note     news summary
     * @return a share data object
     */
    public static ShareData createShareData(Context context, String text, String url, String imageUrl, String note) {
        ShareData data = new ShareData();
        // The chooser title is the localized share string, not the news headline.
        data.setTitle(context.getResources().getString(R.string.share));
        data.setText(text);
        data.setUrl(url);
        data.setImageUrl(imageUrl);
        data.setNote(note);
        // Shortening is always requested, but only ShareDialog acts on the flag.
        data.setShortenUrl(true);
        return data;
    }

}
