/*
 * Stand-in for the myTarget SDK's custom targeting parameters (the SDK is not served by any
 * registry). No caller sets any, so it adds nothing to a request.
 */
package ru.pelraro.android.mytarget.ads;

import java.util.Map;

public final class CustomParams {

    public void putDataTo(Map<String, String> target) {
    }
}
