/*
 * Splash screen that initializes Audience Network, preloads the start interstitial and, 2500 ms
 * later, opens the start screen, hides its progress bar, shows the ad and finishes. The delayed
 * step is kept in openStart so onStop can cancel it and onRestart can post it again.
 */
package com.jaltenor.appmaster.photorecovery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;

import app.ads.InterstitialAdLoader;

public class splashactivity extends AppCompatActivity {

    public InterstitialAdLoader interstitialAd;
    public ProgressBar progressBar;
    public final Handler handler = new Handler();
    public Runnable openStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashactivity);

        // Initialized before the interstitial loader below is created.
        AudienceNetworkAds.initialize(this);

        progressBar = findViewById(R.id.progress);

        interstitialAd = new InterstitialAdLoader(this, getString(R.string.fb_start_interstitialAd));
        interstitialAd.loadAd();

        // Held in a field because both onStop and onRestart must refer to this same runnable.
        openStart = new Runnable() {

            @Override
            public void run() {

                startActivity(new Intent(splashactivity.this, start.class));
                progressBar.setVisibility(View.GONE);
                interstitialAd.showAd();
                finish();
            }
        };
        handler.postDelayed(openStart, 2500);

    }

    // Leaving the splash (Back, Home or another app) cancels the pending start; coming back waits
    // the full 2500 ms again.
    @Override
    public void onStop() {
        handler.removeCallbacks(openStart);
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        handler.postDelayed(openStart, 2500);
    }
}
