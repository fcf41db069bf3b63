/*
 * Builds records whose name or "Edition" attribute carries the display name of the current
 * edition, which it looks up in LocaleNameMap, and passes each one to a_2.c().a. An edition code
 * missing from the map looks up as null.
 */
package io.topstory.news.util;

import io.topstory.news.settings.AppSettings;

import java.util.HashMap;

public class AnalyticsHelper {

    private static final HashMap<String, String> editionNames = new LocaleNameMap();

    public static void sendContentView(long id, int feature, String sourceName) {
        // A null source name is replaced by the literal "invalidate", so the "Source name" pair
        // always has a string value.
        if(sourceName == null) {
            sourceName = "invalidate";
        }
        // An edition code with no entry in the map turns into the text "null" here, so the name
        // would be "Content View null".
        final String screenName = "Content View " + editionNames.get(AppSettings.getInstance().getEdition());
        // Builds an s with that name and then chains three a calls, one for each key and value
        // pair, before handing it on.
        final com.a.a.a.s event = new com.a.a.a.s(screenName)
                .a("Content ID", String.valueOf(id))
                .a("Feature", String.valueOf(feature))
                .a("Source name", sourceName);
        com.a.a.a.a_2.c().a(event);
    }

    public static void sendEdition(String eventName) {
        final com.a.a.a.s event = new com.a.a.a.s(eventName).a("Edition", editionNames.get(AppSettings.getInstance().getEdition()));
        com.a.a.a.a_2.c().a(event);
    }
}
