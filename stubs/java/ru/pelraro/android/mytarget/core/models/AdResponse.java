/*
 * Stand-in for the myTarget SDK's ad response (the SDK is not served by any registry); the
 * stand-in ad network never makes one, so only the check the app calls is here.
 */
package ru.pelraro.android.mytarget.core.models;

public abstract class AdResponse {

    public abstract boolean isExpired();
}
