/*
 * Lets the user pick one of six app languages and shows an exit dialog on back. Each language row
 * passes its ISO 639 code to changeLanguage. After 2.5 seconds behind a progress dialog,
 * changeLanguage sets the process default locale and the base context's resource configuration,
 * opens MainActivity and shows the interstitial loaded in onCreate. All delayed steps share one
 * main-thread handler, and onDestroy drops any still pending. The back dialog offers rating and
 * exit, and when a network is available it fills a three-column grid from a Retrofit request.
 */
package com.jaltenor.appmaster.photorecovery;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recovery.NetworkUtils;
import app.ads.InterstitialAdLoader;
import app.ads.NativeBannerAdLoader;
import app.grid.ApiClient;
import app.grid.ApiService;
import app.grid.GridAdsAdapter;
import app.grid.GridResponse;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public InterstitialAdLoader interstitialAd;
    public GridAdsAdapter adapter;
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        setContentView(R.layout.activity_language);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Show Ads...");


        interstitialAd = new InterstitialAdLoader(LanguageActivity.this,getString(R.string.fb_start_interstitialAd));
        interstitialAd.loadAd();

        RelativeLayout nativeAdLayoutTop = findViewById(R.id.banner_container02);
        NativeBannerAdLoader bannerAdLoader = new NativeBannerAdLoader(this);
        bannerAdLoader.loadNativeBannerAd(nativeAdLayoutTop,   getString(R.string.fb_language_NativeBanner)   );


        RelativeLayout english = findViewById(R.id.lout_english1);
        RelativeLayout french = findViewById(R.id.lout_french1);
        RelativeLayout german = findViewById(R.id.lout_german1);
        RelativeLayout japanese = findViewById(R.id.lout_japanese1);
        RelativeLayout portuguese = findViewById(R.id.lout_portugues1);
        RelativeLayout spanish = findViewById(R.id.lout_spanish1);

        spanish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage("es");
            }
        });
        portuguese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage("pt");
            }
        });
        japanese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage("ja");
            }
        });
        german.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage("de");
            }
        });
        french.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage("fr");
            }
        });
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage("en");
            }
        });
    }
    /**
     * Only the locale is set on a fresh Configuration, and the update goes to this activity's base
     * context resources; this screen is not finished, so it stays in the back stack under
     * MainActivity.
     */
    public void changeLanguage(final String languageCode) {
        progressDialog.show();

        handler.postDelayed(new Runnable() {

            public void run() {
                Locale locale = new Locale(languageCode);
                // Locale.setDefault changes the default for the whole process, so it affects later
                // locale-sensitive formatting as well as resources.
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                LanguageActivity.this.getBaseContext().getResources().updateConfiguration(config, LanguageActivity.this.getBaseContext().getResources().getDisplayMetrics());
                startActivity(new Intent(LanguageActivity.this, MainActivity.class));
                // The ad is shown right after MainActivity is started.
                interstitialAd.showAd();

                progressDialog.dismiss();
            }
        }, 2500);


    }

    // Delayed steps still pending when the screen is destroyed are dropped, and the progress
    // dialog is closed with the screen.
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The dialog uses a full activity theme, so it covers the screen instead of floating as a
        // small window.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        /** Removing the title bar of the dialog */
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** Inflating the custom layout for the dialog */
        dialog.setContentView(R.layout.exit_rate_dialoge);
        /** Letting the back button cancel the dialog */
        dialog.setCancelable(true);

        LinearLayout rate = dialog.findViewById(R.id.lout_rate_us);
        LinearLayout exit = dialog.findViewById(R.id.lout_exit);
        final RecyclerView recyclerView = dialog.findViewById(R.id.AdsList);
        recyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));
        recyclerView.setNestedScrollingEnabled(false);

        // The grid request is made only when a network is available; otherwise the grid stays
        // empty.
        if (NetworkUtils.isNetworkAvailable(dialog.getContext())) {
            try {

                ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);

                Call<GridResponse> call = apiService.getGridBanners("abcdef123456", "48");
                // enqueue runs the request off the main thread, and on Android Retrofit delivers
                // the callback on the main thread, so the adapter can be set directly.
                call.enqueue(new Callback<GridResponse>() {
                    @Override
                    public void onResponse(Call<GridResponse> call, final Response<GridResponse> response) {

                        // The grid is filled only when the body is non-null, success equals 1 and
                        // categories is present; any other response, and any failure, leave it
                        // empty.
                        if (response.body() != null && response.body().success == 1) {
                            if (response.body().categories != null) {
                                adapter = new GridAdsAdapter(dialog.getContext(), response.body().categories);
                                recyclerView.setAdapter(adapter);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<GridResponse> call, Throwable t) {

                    }
                });

            } catch (Exception e) {
                // An error while building the request is printed, and the dialog still opens
                // without the grid.
                e.printStackTrace();
            }
        }

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The web store page is tried first; if no app can open it, the market scheme
                    // is tried instead, and the dialog closes after either.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(rateIntent);
                }
                dialog.cancel();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the task to the background and then ends the process.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                dialog.cancel();
            }
        });
        /** Showing the dialog */
        dialog.show();

    }
}
