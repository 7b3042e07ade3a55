/*
 * Stand-in for the Audience Network ad SDK: an ad service is not rebuilt here.
 * Every load answers "no fill" through its listener, so no ad ever shows.
 */
package com.facebook.ads;

/**
 * Lacks the SDK listener's click and impression callbacks.
 */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
