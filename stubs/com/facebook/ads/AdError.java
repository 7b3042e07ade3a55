/*
 * Stand-in for the Audience Network ad SDK: an ad service is not rebuilt here.
 * Every load answers "no fill" through its listener, so no ad ever shows.
 */
package com.facebook.ads;

/**
 * Holds only a message, with no error code like the SDK's AdError.
 */
public class AdError {

    public static final AdError NO_FILL_ERROR = new AdError("No fill");

    public final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
