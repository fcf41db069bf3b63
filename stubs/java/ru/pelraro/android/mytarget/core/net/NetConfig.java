/*
 * Stand-in for the myTarget SDK's network settings (the SDK is not served by any registry). The
 * base URL points at this machine; the stand-in ad request sends nothing to it.
 */
package ru.pelraro.android.mytarget.core.net;

public final class NetConfig {

    /** When set, used as the whole ad URL. */
    public static String overrideUrl;

    private NetConfig() {
    }

    public static String getAdBaseUrl() {
        return "http://127.0.0.1:8787/mytarget/";
    }
}
