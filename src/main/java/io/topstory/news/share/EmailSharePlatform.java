/*
 * Builds a mailto SENDTO intent from the share data and launches it through a system chooser, so
 * any mail client can take it. The body joins text and url with a space, the subject is added only
 * when present, and the chooser title comes from the share data's title.
 */
package io.topstory.news.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

public class EmailSharePlatform extends SharePlatform {

    /**
     * The unique name is fixed, so every email platform shares one usage count and one last-use
     * time in preferences.
     */
    protected EmailSharePlatform(Context context, String name, Drawable icon) {
        super(context, "android.mail", name, icon);
    }

    @Override
    protected void share(Context context, ShareData data) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_TEXT, joinText(data.getText(), data.getUrl()));
        if (!TextUtils.isEmpty(data.getSubject())) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, data.getSubject());
        }
        context.startActivity(Intent.createChooser(emailIntent, data.getTitle()));
    }

    private String joinText(String text, String url) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            builder.append(" ");
            builder.append(url);
        }
        return builder.toString();
    }

}
