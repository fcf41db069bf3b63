package com.lorsania.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URL helpers.
 */
public final class URIUtil {

    private URIUtil() {
    }

    /**
     * The host of the URL, or null when it has none.
     */
    public static String getHostName(String url) {
        // Also null for a relative URL or one without an authority.
        return url == null ? null : Uri.parse(url).getHost();
    }

    /**
     * Every query parameter with all of its values, in order.
     */
    public static Map<String, List<String>> getQueryParameters(Uri uri) {
        // HashMap: the names come back in no fixed order; only each name's own values keep theirs.
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameters(name));
        }
        return params;
    }
}
