/*
 * Requests a native ad for a placement. When it loads, its headline goes into the given layout and
 * then the given container is made visible. showAd is static so the banner loader can reuse it. A
 * failed load is only logged and leaves both views as they were.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Loads a native ad into the layout it is given, and shows that layout's container once it has
 * loaded.
 */
public class NativeAdLoader {

    public final Activity activity;

    public NativeAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadNativeAd(final LinearLayout adLayout, String placementId, final RelativeLayout container) {
        final NativeAd nativeAd = new NativeAd(activity, placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("NativeAdLoader", error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The layout is filled before the container is shown, so the container never
                // appears empty.
                showAd(activity, adLayout, nativeAd);
                container.setVisibility(View.VISIBLE);
            }
        });
        nativeAd.loadAd();
    }

    // The ad's headline replaces whatever the layout held.
    public static void showAd(Activity activity, ViewGroup layout, NativeAd ad) {
        TextView headline = new TextView(activity);
        headline.setText(ad.getAdHeadline());
        // Clearing first means a repeated load swaps the headline instead of stacking a second
        // one.
        layout.removeAllViews();
        layout.addView(headline);
        layout.setVisibility(View.VISIBLE);
    }
}
