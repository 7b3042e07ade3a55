/*
 * Home screen that loads a native ad and an interstitial, fills a three-column banner grid from
 * the network and runs UpdateCheckTask on the thread pool. With a network, tapping start shows a
 * progress dialog for 2500 ms, then opens LanguageActivity, shows the interstitial and finishes;
 * without one it only shows a toast. The rate and more-apps tiles open store pages, trying the web
 * link first and the market scheme if no app handles it. Back opens an exit dialog with its own
 * banner grid and rate and exit actions.
 */
package com.jaltenor.appmaster.photorecovery;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.recovery.NetworkUtils;
import app.recovery.UpdateCheckTask;
import app.ads.InterstitialAdLoader;
import app.ads.NativeAdLoader;
import app.grid.ApiClient;
import app.grid.ApiService;
import app.grid.GridAdapter;
import app.grid.GridAdsAdapter;
import app.grid.GridResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class start extends AppCompatActivity {
    /**
     * The instance assigned last in onCreate is the one the start tile shows and onDestroy
     * dismisses.
     */
    public ProgressDialog progressDialog;  /*for showing dialog*/
    public InterstitialAdLoader interstitialAd;
    /**
     * Made visible only once the banner request returns categories.
     */
    public RelativeLayout contentLayout;
    /**
     * Adapter for the home grid, unlike the GridAdsAdapter used inside the exit dialog.
     */
    public GridAdapter adsAdapter;
    public final Handler handler = new Handler();

    @Override
    public void onBackPressed() {

        // A new exit dialog is built on every Back press; super is not called, so Back never
        // finishes the screen directly.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.exit_rate_dialoge);


        dialog.setCancelable(true);

        LinearLayout rate_us_layout = dialog.findViewById(R.id.lout_rate_us);
        LinearLayout exit_layout = dialog.findViewById(R.id.lout_exit);
        RecyclerView adsList = dialog.findViewById(R.id.AdsList);

        // Three-column grid filled by the same banner request as the home grid.
        adsList.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));
        adsList.setNestedScrollingEnabled(false);

        if (NetworkUtils.isNetworkAvailable(dialog.getContext())) {

            try {
                ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
                Call<GridResponse> req = apiService.getGridBanners("abcdef123456","48");

                req.enqueue(new Callback<GridResponse>() {
                    @Override
                    public void onResponse(Call<GridResponse> call, Response<GridResponse> response) {
                        if (response.body() != null && response.body().success == 1) {
                            if (response.body().categories != null) {
                                // Local adapter; only the exit dialog's list holds it.
                                GridAdsAdapter adsAdapter = new GridAdsAdapter(dialog.getContext(), response.body().categories);
                                adsList.setAdapter(adsAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GridResponse> call, Throwable t) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        rate_us_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // The web link is tried first; ActivityNotFoundException means no app handles
                    // it, so the market scheme is tried. A failure there too is not caught and
                    // leaves onClick.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                }
                dialog.cancel();

            }
        });
        exit_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The task is moved to the back and the process is then killed, so later lifecycle
                // callbacks such as onDestroy do not run.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                dialog.cancel();

            }
        });

        dialog.show();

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        RelativeLayout nativebanner = findViewById(R.id.ads);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Show Ads...");
        LinearLayout linearLayout = findViewById(R.id.facebook_native_lay);
        NativeAdLoader nativeAd = new NativeAdLoader(this);
        // The native ad goes into facebook_native_lay, with the ads container passed along.
        nativeAd.loadNativeAd(linearLayout, getString(R.string.Fb_start_Native_Ad), nativebanner);
        contentLayout = findViewById(R.id.relative);

        // Uses the same interstitial id string as MainActivity.
        interstitialAd = new InterstitialAdLoader(this, getString(R.string.fb_language_interstitialAd));
        interstitialAd.loadAd();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Show Ads...");

        RecyclerView adsList = findViewById(R.id.adrecycle);

        // Home banner grid of three columns; it stays hidden inside contentLayout until data
        // arrives.
        adsList.setLayoutManager(new GridLayoutManager(this, 3));
        adsList.setNestedScrollingEnabled(false);

        if (NetworkUtils.isNetworkAvailable(this)) {

            try {
                ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
                Call<GridResponse> req = apiService.getGridBanners("abcdef123456","48");

                req.enqueue(new Callback<GridResponse>() {
                    @Override
                    public void onResponse(Call<GridResponse> call, Response<GridResponse> response) {
                        if (response.body() != null && response.body().success == 1) {

                            if (response.body().categories != null) {
                                // The container is shown only here; offline, failure or a response
                                // without categories leaves it as the layout set it.
                                contentLayout.setVisibility(View.VISIBLE);
                                // The activity is the context here because this grid lives on the
                                // screen, not in a dialog.
                                adsAdapter = new GridAdapter(start.this, response.body().categories);
                                adsList.setAdapter(adsAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GridResponse> call, Throwable t) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        UpdateCheckTask updateCheckTask = new UpdateCheckTask(this);
        // THREAD_POOL_EXECUTOR runs the update check alongside other tasks instead of queuing it
        // on the serial executor.
        updateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Get Layout View

        /*rate app layout*/
        RelativeLayout more_app = findViewById(R.id.lout_more_app);
        RelativeLayout rate_app = findViewById(R.id.lout_rate_app);
        RelativeLayout startLayout = findViewById(R.id.lout_start);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Show Ads...");

        /*
         * Button Rate App On Click
         * */
        rate_app.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                }
            }
        });


        /*
         * Button More App On Click
         * */
        more_app.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    // Developer listing, with the same web-then-market fallback as the rate tile.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer+Studio")));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Developer+Studio")));

                }
            }
        });

        startLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Start requires a network; when offline only a long toast appears and nothing is
                // posted.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_LONG).show();
                } else {
                    progressDialog.show();

                    // Holds the progress dialog for 2500 ms before leaving; onDestroy drops this
                    // step if the screen is destroyed first.
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            // LanguageActivity is started before this screen finishes, and the
                            // interstitial is shown in between.
                            startActivity(new Intent(start.this, LanguageActivity.class));
                            progressDialog.dismiss();
                            interstitialAd.showAd();
                            finish();

                        }
                    }, 2500);


                }
            }
        });
    }
}
