/*
 * Stand-in for the myTarget SDK's ad request (the SDK is not served by any registry). It answers
 * as an ad network with no fill: the request succeeds with no ad and the error "No ad", so
 * AdAdapter tells its listener onNoAd. Nothing is sent.
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;

import java.util.HashMap;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.AdConfig;
import ru.pelraro.android.mytarget.core.models.AdResponse;

public final class AdRequest extends HttpRequest {

    private String error;

    public AdRequest(String url, AdConfig config, HashMap<String, String> params, boolean anyway) {
        super(url, params);
    }

    /** Null: the stand-in network fills no ad. */
    public AdResponse getResponse() {
        return null;
    }

    public String getError() {
        return error;
    }

    @Override
    public void start(Context context) {
        super.start(context);
        Tracer.d("ad request for " + url + ": no fill");
        error = "No ad";
        finish(true);
    }
}
