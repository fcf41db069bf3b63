/*
 * URL span drawn in the color passed to its constructor.
 */
package io.topstory.news.view;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLColorSpan extends URLSpan {

    private int linkColor;

    @Override
    public void updateDrawState(TextPaint ds) {
        // Set before super, which copies linkColor into the text color.
        ds.linkColor = linkColor;
        super.updateDrawState(ds);
    }

    protected URLColorSpan(int linkColor) {
        super((String) null);
        this.linkColor = linkColor;
    }

}
