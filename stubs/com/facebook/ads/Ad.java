/*
 * Stand-in for the Audience Network ad SDK: an ad service is not rebuilt here.
 * Every load answers "no fill" through its listener, so no ad ever shows.
 */
package com.facebook.ads;

import android.content.Context;

public abstract class Ad {

    public AdListener listener;

    public Ad(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once with no fill; the real SDK requests an ad.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL_ERROR);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }
}
