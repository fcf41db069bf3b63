/*
 * Stand-in for Facebook Audience Network's AdError (4.x API), which no registry serves: only
 * the no-fill error the stand-in network gives.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
