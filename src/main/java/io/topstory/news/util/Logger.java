package io.topstory.news.util;

import android.content.Context;

import java.util.Locale;

public class Logger {
    public static void init(Context context) {
        io.a.a.a.f.a(context, new com.a.a.a_2());
    }

    /**
     * Hands the line to the crash reporter's log, which sends it with the next logged exception.
     */
    public static void debug(String msg) {
        com.a.a.a_2.a(msg);
    }

    public static void log(String format, Object... args) {
        debug(formatMessage(format, args));
    }

    /**
     * If formatting fails, the format and the args are joined with no separator; a null arg is
     * joined as "null".
     */
    private static String formatMessage(String format, Object... args) {
        String result;
        try {
            result = String.format(Locale.US, format, args);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(format);
            for (Object o : args) {
                sb.append(String.valueOf(o));
            }
            result = sb.toString();
        }
        return result;
    }

    public static void setDebugEnabled(String tag, boolean t) {
        com.a.a.a_2.a(tag,t);
    }

    public static void logException(Exception ex) {
        com.a.a.a_2.a(ex);
    }
}
