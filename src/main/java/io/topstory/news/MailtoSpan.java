/*
 * Clickable text span that opens a mail app addressed to a fixed email address, drawn in a given
 * color with no underline.
 */
package io.topstory.news;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Url for mail
 */
class MailtoSpan extends ClickableSpan {
    final String email;
    final int linkColor;
    final AboutActivity activity;

    MailtoSpan(AboutActivity activity, String email, int linkColor) {
        this.activity = activity;
        this.email = email;
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(View widget) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:" + email));
        // Wrapping the intent in a chooser with a null title lets the user pick among the apps
        // that handle mailto links.
        i = Intent.createChooser(i, null);
        activity.startActivity(i);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.linkColor = linkColor;
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
