package com.lorsania.util;

import android.text.TextUtils;

import com.lorsania.annotation.AddonSDK;
import com.lorsania.annotation.Keep;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * Android Log wrapper for SDK
 *
 */
@AddonSDK
public final class Log {

    /** Priority constant for {@link #println(int, String, String) println} method; use Log.v. */
    @AddonSDK
    public static final int VERBOSE = android.util.Log.VERBOSE;

    /** Priority constant for {@link #println(int, String, String) println} method; use Log.d. */
    @AddonSDK
    public static final int DEBUG = android.util.Log.DEBUG;

    /** Priority constant for {@link #println(int, String, String) println} method; use Log.i. */
    @AddonSDK
    public static final int INFO = android.util.Log.INFO;

    /** Priority constant for {@link #println(int, String, String) println} method; use Log.w. */
    @AddonSDK
    public static final int WARN = android.util.Log.WARN;

    /** Priority constant for {@link #println(int, String, String) println} method; use Log.e. */
    @AddonSDK
    public static final int ERROR = android.util.Log.ERROR;

    /** Priority constant for {@link #println(int, String, String) println} method. */
    @AddonSDK
    public static final int ASSERT = android.util.Log.ASSERT;

    /**
     * Filter value for "Nothing".
     *
     */
    @AddonSDK
    public static final int NONE = Integer.MAX_VALUE;

    /**
     * Filter value for "Everything".
     *
     */
    @AddonSDK
    public static final int ALL = -1;

    /**
     * When this is non-empty, every message is written under this tag, and the caller's tag goes
     * into the message text.
     */
    @Keep
    private static String sApplicationTag;

    /**
     * Set the application log TAG.
     *
     * @param tag the application log tag
     */
    @AddonSDK
    public static void setApplicationTag(String tag) {
        sApplicationTag = tag;
    }

    /**
     * Get the application log TAG.
     *
     * @return the application log tag
     */
    @AddonSDK
    public static String getApplicationTag() {
        return sApplicationTag;
    }

    /**
     * Guards only the filter level setter; reads of the level take no lock.
     */
    private static Object lock = new Object();

    /**
     * Messages whose priority is below this level are dropped. The default WARN drops VERBOSE,
     * DEBUG and INFO.
     */
    @Keep
    private static int sFilterLevel = WARN;

    /**
     * Set default logging level.
     *
     * @param level the log filter level
     */
    @AddonSDK
    public static void setFilterLevel(int level) {
        // Reads in println and the format overloads skip this lock, so another thread may see the
        // new level late.
        synchronized (lock) {
            sFilterLevel = level;
        }
    }

    /**
     * Get the default logging level.
     *
     * @return the log filter level
     */
    @AddonSDK
    public static int getFilterLevel() {
        return sFilterLevel;
    }

    private Log() {
        // Prevent instantiation.
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param msg The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int v(String msg) {
        // A null tag means the message goes out under the application tag, if one is set.
        return Log.println(Log.VERBOSE, null, msg);
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int v(String tag, String msg) {
        return Log.println(Log.VERBOSE, tag, msg);
    }

    /**
     * Send a formatted {@link #VERBOSE} log message.
     *
     * @param tag    Used to identify the source of a log message.  It usually identifies the class or
     *               activity where the log call occurs.
     * @param format A format for the message you would like logged.
     * @param msg    The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int v(String tag, String format, Object... msg) {
        // The format overloads check the level first, so a filtered message never pays for
        // formatting.
        if (Log.VERBOSE < sFilterLevel) return 0;
        return Log.println(Log.VERBOSE, tag, formatMessage(format, msg));
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int v(String tag, String msg, Throwable tr) {
        // A null throwable adds only a trailing newline, since getStackTraceString returns an
        // empty string for null.
        return Log.println(Log.VERBOSE, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param msg The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int d(String msg) {
        return Log.println(Log.DEBUG, null, msg);
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int d(String tag, String msg) {
        return Log.println(Log.DEBUG, tag, msg);
    }

    /**
     * Send a formatted {@link #DEBUG} log message.
     *
     * @param tag    Used to identify the source of a log message.  It usually identifies the class or
     *               activity where the log call occurs.
     * @param format A format for the message you would like logged.
     * @param msg    The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int d(String tag, String format, Object... msg) {
        if (Log.DEBUG < sFilterLevel) return 0;
        return Log.println(Log.DEBUG, tag, formatMessage(format, msg));
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int d(String tag, String msg, Throwable tr) {
        return Log.println(Log.DEBUG, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Send an {@link #INFO} log message.
     *
     * @param msg The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int i(String msg) {
        return Log.println(Log.INFO, null, msg);
    }

    /**
     * Send an {@link #INFO} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int i(String tag, String msg) {
        return Log.println(Log.INFO, tag, msg);
    }

    /**
     * Send a formatted {@link #INFO} log message.
     *
     * @param tag    Used to identify the source of a log message.  It usually identifies the class or
     *               activity where the log call occurs.
     * @param format A format for the message you would like logged.
     * @param msg    The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int i(String tag, String format, Object... msg) {
        if (Log.INFO < sFilterLevel) return 0;
        return Log.println(Log.INFO, tag, formatMessage(format, msg));
    }

    /**
     * Send a {@link #INFO} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int i(String tag, String msg, Throwable tr) {
        return Log.println(Log.INFO, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param msg The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int w(String msg) {
        return Log.println(Log.WARN, null, msg);
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int w(String tag, String msg) {
        return Log.println(Log.WARN, tag, msg);
    }

    /**
     * Send a formatted {@link #WARN} log message.
     *
     * @param tag    Used to identify the source of a log message.  It usually identifies the class or
     *               activity where the log call occurs.
     * @param format A format for the message you would like logged.
     * @param msg    The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int w(String tag, String format, Object... msg) {
        if (Log.WARN < sFilterLevel) return 0;
        return Log.println(Log.WARN, tag, formatMessage(format, msg));
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int w(String tag, String msg, Throwable tr) {
        return Log.println(Log.WARN, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /*
     * Return true if the given tag is loggable at the given level.
     *
     * @param tag    Used to identify the source of a log message.  It usually identifies the class or
     *               activity where the log call occurs.
     * @param level  The log level.
     * @return true if the message will be logged for the given tag at the given level.
     */
    @AddonSDK
    public static boolean isLoggable(String tag, int level) {
        // This asks the platform's per-tag setting and ignores sFilterLevel, so it can disagree
        // with what println actually writes.
        return android.util.Log.isLoggable(tag, level);
    }

    /**
     * Send a {@link #WARN} log message with the exception.
     *
     * @param tag    Used to identify the source of a log message.
     * @param thr    An exception to log.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int w(String tag, Throwable thr) {
        // Only the stack trace is logged, with no message line before it.
        return Log.println(Log.WARN, tag, Log.getStackTraceString(thr));
    }

    /*
     * Send a {@link #WARN} log message and log the exception.
     * @param tr An exception to log
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int w(Throwable tr) {
        return Log.println(Log.WARN, null, Log.getStackTraceString(tr));
    }

    /**
     * Send a formatted {@link #ERROR} log message.
     *
     * @param tag    Used to identify the source of a log message.  It usually identifies the class or
     *               activity where the log call occurs.
     * @param format A format for the message you would like logged.
     * @param msg    The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int e(String tag, String format, Object... msg) {
        if (Log.ERROR < sFilterLevel) return 0;
        return Log.println(Log.ERROR, tag, formatMessage(format, msg));
    }

    /**
     * Formats with Locale.US so numbers look the same on every device. On a bad format, or too few
     * arguments, it falls back to the format text followed by each argument's toString, with no
     * separators.
     */
    private static String formatMessage(String format, Object... msg) {
        String logMsg;
        try {
            logMsg = String.format(Locale.US, format, msg);
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append(format);
            if (msg != null) {
                for (Object obj : msg) {
                    // A null argument is appended as "null".
                    builder.append(String.valueOf(obj));
                }
            }
            logMsg = builder.toString();
        }
        return logMsg;
    }

    /**
     * Send an {@link #ERROR} log message.
     *
     * @param msg The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int e(String msg) {
        return Log.println(Log.ERROR, null, msg);
    }

    /*
     * Send a {@link #ERROR} log message.
     * @param tr An exception to log
     */
    @AddonSDK
    public static int e(Throwable tr) {
        return Log.println(Log.ERROR, null, Log.getStackTraceString(tr));
    }

    /**
     * Send a {@link #ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int e(String tag, String msg) {
        return Log.println(Log.ERROR, tag, msg);
    }

    /**
     * Send a {@link #ERROR} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int e(String msg, Throwable tr) {
        return Log.println(Log.ERROR, null, msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Send a {@link #ERROR} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int e(String tag, String msg, Throwable tr) {
        return Log.println(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Current getStackTrace
     *
     * @param tr An exception to log
     * @return The error string
     */
    @AddonSDK
    public static String getStackTraceString(Throwable tr) {
        // A null throwable yields an empty string, so the callers that join msg and trace need no
        // null check.
        if (tr == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Printing into a StringWriter captures the full trace, causes included, as one string.
        tr.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Low-level logging call.
     *
     * @param level    The priority/type of this log message
     * @param tag      Used to identify the source of a log message.  It usually identifies
     *                 the class or activity where the log call occurs.
     * @param msg      The message you would like logged.
     * @return The number of bytes written.
     */
    @AddonSDK
    public static int println(int level, String tag, String msg) {
        // Returns the platform's byte count, or 0 when the level filter drops the message.
        int written;

        // A null message becomes empty, so the platform call is never given null.
        if (msg == null) {
            msg = "";
        }

        // Check the filter level, and return if too low
        if (level < sFilterLevel) return 0;

        // Add the application TAG for non-null, non-matching TAGs

        if (!TextUtils.isEmpty(sApplicationTag)
                && !sApplicationTag.equals(tag)) {

            // A null or empty caller tag is logged under the application tag with no prefix. Once
            // the outer check has passed, the second test here is always true.
            if (TextUtils.isEmpty(tag) && !TextUtils.isEmpty(sApplicationTag)) {
                written = android.util.Log.println(level, sApplicationTag, msg);
            } else {
                // For example, with application tag "App", tag "Net" and message "up", this writes
                // "[Net]up" under tag "App".
                msg = Log.formatMessage("[%s]%s", tag, msg);
                written = android.util.Log.println(level, sApplicationTag, msg);
            }
        } else {
            written = android.util.Log.println(level, tag, msg);
        }

        // Return the number of bytes written, or 0 if filtered
        return written;
    }

}
