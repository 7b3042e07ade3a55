/*
 * Stand-in for the Audience Network ad SDK, which no registry serves; an ad service is not rebuilt.
 * Every load answers "no fill" through its listener, so no ad ever shows.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends Ad {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdHeadline() {
        return null;
    }
}
