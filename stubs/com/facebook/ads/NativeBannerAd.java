/*
 * Stand-in for the Audience Network ad SDK: an ad service is not rebuilt here.
 * Every load answers "no fill" through its listener, so no ad ever shows.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Extends NativeAd here; in the SDK both extend NativeAdBase.
 */
public class NativeBannerAd extends NativeAd {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
