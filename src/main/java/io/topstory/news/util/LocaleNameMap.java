/*
 * Fixed map from edition codes to the display names used by AnalyticsHelper. A code that is not
 * listed looks up as null.
 */
package io.topstory.news.util;

import java.util.HashMap;

final class LocaleNameMap extends HashMap<String, String> {

    LocaleNameMap() {
        put("ru_RU", "Russia");
        put("tr_TR", "Turkey");
        put("ar_SA", "Arabic");
        put("en_SA", "Arabic(en)");
        put("zh_os", "China");
    }
}
