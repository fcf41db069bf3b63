/*
 * Applies fonts to TextViews. Fonts loaded from asset files are cached by path, and FontStyle
 * values map to an asset font or to a built-in platform typeface.
 */
package io.topstory.news.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontHelper {

    /**
     * Static and shared by every caller, so each asset path is loaded at most once per process and
     * its Typeface is then reused.
     */
    private static Map<String, Typeface> typefaceCache = new HashMap<>();

    public static void applyFont(Context context, TextView textView, String fontFileName) {
        // A null context or view, or an empty path, does nothing rather than fail.
        if (context == null || textView == null || TextUtils.isEmpty(fontFileName)) {
            return;
        }

        // The asset is loaded only on the first request for that path; later calls read the cached
        // Typeface.
        if (!typefaceCache.containsKey(fontFileName)) {
            typefaceCache.put(fontFileName, Typeface.createFromAsset(context.getAssets(), fontFileName));
        }

        textView.setTypeface(typefaceCache.get(fontFileName));
    }

    public static void applyFontStyle(Context context, TextView textView, FontStyle fontStyle) {
        // fontStyle must not be null, since a switch on a null enum throws NullPointerException.
        switch (fontStyle) {
            case ROBOTO_LIGHT:
                applyFont(context, textView, "fonts/Roboto-Light.ttf");
                break;
            case ROBOTO_MEDIUM:
                applyFont(context, textView, "fonts/Roboto-Medium.ttf");
                break;
            case ROBOTO_REGULAR:
                applyFont(context, textView, "fonts/Roboto-Regular.ttf");
                break;
            // Uses the same regular asset as ROBOTO_REGULAR and then asks for bold on top of it,
            // so it depends on applyFont having set the typeface first.
            case ROBOTO_REGULAR_BOLD:
                applyFont(context, textView, "fonts/Roboto-Regular.ttf");
                makeBold(textView);
                break;
            // SANS_SERIF and DEFAULT use platform typefaces and never touch the asset cache.
            case SANS_SERIF:
                textView.setTypeface(Typeface.SANS_SERIF);
                break;
            case DEFAULT:
                textView.setTypeface(Typeface.DEFAULT);
                break;
        }
    }

    public static void makeBold(TextView textView) {
        // Keeps the view's current typeface and requests the BOLD style of it.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }
}
