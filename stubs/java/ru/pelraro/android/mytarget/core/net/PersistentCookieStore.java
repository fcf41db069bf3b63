/*
 * Stand-in for the myTarget SDK's cookie store (the SDK is not served by any registry). It keeps
 * cookies in memory only, for the life of the process.
 */
package ru.pelraro.android.mytarget.core.net;

import android.content.Context;

import org.apache.http.impl.client.BasicCookieStore;

public final class PersistentCookieStore extends BasicCookieStore {

    public PersistentCookieStore(Context context) {
    }
}
