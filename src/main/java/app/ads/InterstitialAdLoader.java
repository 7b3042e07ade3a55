/*
 * Wraps one interstitial ad for a placement and listens to it from construction on. Callers call
 * loadAd and later showAd, which does nothing until the ad has loaded. Loading never shows the ad
 * by itself.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;

/**
 * Loads a full-screen ad for one placement. showAd shows it only once it has loaded.
 */
public class InterstitialAdLoader implements AdListener {

    public final InterstitialAd interstitialAd;

    public InterstitialAdLoader(Context context, String placementId) {
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(this);
    }

    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void showAd() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // A failed load is only logged, and nothing here retries it.
        Log.d("InterstitialAdLoader", error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }
}
