/*
 * Stand-in for the myTarget SDK's ad listener (the SDK is not served by any registry).
 */
package ru.pelraro.android.mytarget.core;

public interface AdListener {

    void onLoad();

    void onNoAd(String error);
}
