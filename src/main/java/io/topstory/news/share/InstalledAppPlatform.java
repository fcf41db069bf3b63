/*
 * Wraps one installed activity that accepts plain-text ACTION_SEND, and shares to it through an
 * explicit component intent. The constructor derives the key used for usage statistics. share puts
 * text, url and subject into the intent, attaches an image stream for one package only, and shows
 * a failure toast if the launch throws.
 */
package io.topstory.news.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.util.ImageLoaderHelper;

public class InstalledAppPlatform extends SharePlatform {

    private String packageName;
    private String activityName;

    public InstalledAppPlatform(Context context, String packageName, String name, String activityName, Drawable icon) {
        super(context, resolveUniqueName(packageName, activityName), name, icon);
        this.packageName = packageName;
        this.activityName = activityName;
    }

    /**
     * For packages whose name contains the checked prefix, the activity name becomes the key, so
     * several activities of one package keep separate counts. Other packages are keyed by package
     * name, so all their activities share counts and are equal under SharePlatform.equals.
     */
    private static String resolveUniqueName(String packageName, String activityName) {
        if (!TextUtils.isEmpty(packageName) && packageName.contains("com.tencent")) {
            return activityName;
        }
        return packageName;
    }

    @Override
    public void share(Context context, ShareData data) {
        // Without both names no explicit component can be set, so the call does nothing at all.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setClassName(packageName, activityName);
            shareIntent.setType("text/plain");

            putText(context, shareIntent, data.getText(), data.getUrl());
            // Evernote gets the image attached as a stream
            if (TextUtils.equals(packageName, "com.evernote")) {
                attachImage(context, shareIntent, data.getImageUrl());
            }
            if (!TextUtils.isEmpty(data.getSubject())) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, data.getSubject());
            }
            try {
                // Any exception, such as the target activity no longer being available, ends in a
                // toast instead of a crash.
                context.startActivity(shareIntent);
            } catch (Exception e) {
                UIUtil.showToast(context, R.string.share_failed);
            }
        }
    }

    /**
     * Writes the loaded bitmap into the MediaStore image collection and passes the returned URI as
     * EXTRA_STREAM. If the url is empty, the bitmap fails to load or the insert returns null, no
     * stream is attached and the text share still goes ahead.
     */
    private static void attachImage(Context context, Intent shareIntent, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // loadImageSync blocks the calling thread until the image is fetched.
            Bitmap image = ImageLoaderHelper.getImageLoader().loadImageSync(imageUrl);
            if (image != null) {
                String url = MediaStore.Images.Media.insertImage(
                        context.getContentResolver(),
                        image,
                        "title", null);
                if (url != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
                }
            }
        }
    }

    private void putText(Context context, Intent shareIntent, String text, String url) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            builder.append(" ");
            builder.append(url);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
    }

}
