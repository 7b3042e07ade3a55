/*
 * Stand-in for the Audience Network ad SDK, which no registry serves; an ad service is not rebuilt.
 * Every load answers "no fill" through its listener, so no ad ever shows.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
