/*
 * Requests a native banner ad for a placement, with a new ad object on every call. On load it
 * hands the ad to NativeAdLoader.showAd, which replaces the layout's views with the headline and
 * makes the layout visible. Unlike NativeAdLoader there is no separate container to show, and a
 * failed load is only logged.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeBannerAd;

/**
 * Loads a native banner ad into the layout it is given.
 */
public class NativeBannerAdLoader {

    public final Activity activity;

    public NativeBannerAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadNativeBannerAd(final RelativeLayout adLayout, String placementId) {
        final NativeBannerAd bannerAd = new NativeBannerAd(activity, placementId);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("NativeBannerAdLoader", error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdLoader.showAd(activity, adLayout, bannerAd);
            }
        });
        bannerAd.loadAd();
    }
}
