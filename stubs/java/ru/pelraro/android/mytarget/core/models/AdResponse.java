/*
 * Stand-in for the myTarget SDK's ad response (the SDK is not served by any registry); the
 * stand-in ad network never makes one.
 */
package ru.pelraro.android.mytarget.core.models;

public final class AdResponse {

    private final long expiresAt;

    /**
     * A response that stays usable for lifetime milliseconds.
     */
    public AdResponse(long lifetime) {
        expiresAt = System.currentTimeMillis() + lifetime;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expiresAt;
    }
}
