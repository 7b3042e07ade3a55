/*
 * Main recovery screen with three tiles, each showing a shared progress dialog and then, 2500 ms
 * later on the shared handler, building a full-screen dialog. The deep and quick tiles start an
 * ImageScanTask that writes its counts into that dialog's views. The settings tile shows
 * restoredPhotosPath and opens FolderPickerDialog, whose dismiss listener rereads the saved
 * folder. Each built dialog also asks for a three-column banner grid when the network is up. The
 * fields dialog, progressBar and adsAdapter are overwritten on every click, and the network
 * callbacks read them when they run.
 */
package com.jaltenor.appmaster.photorecovery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.recovery.FolderPickerDialog;
import app.recovery.ImageScanTask;
import app.recovery.NetworkUtils;
import app.ads.InterstitialAdLoader;
import app.ads.NativeAdLoader;
import app.grid.ApiClient;
import app.grid.ApiService;
import app.grid.GridAdsAdapter;
import app.grid.GridResponse;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    public static String packageName;
    /**
     * Static; rebuilt in onCreate, onResume and when the folder picker closes: the picker's saved
     * "d_path", or else the external storage root plus "/Restored Photos/".
     */
    public static String restoredPhotosPath;
    /**
     * Created in onCreate and loads into the facebook_native_lay2 container; kept only as a field.
     */
    public NativeAdLoader nativeAd;
    /**
     * Preloaded in onCreate; the quick tile shows it, while the deep and settings tiles only
     * reload it.
     */
    public InterstitialAdLoader interstitialAd;
    public DotProgressBar progressBar;
    public LinearLayout quickLayout;
    /**
     * Built once in onCreate and not cancelable; its dismiss listener refreshes restoredPhotosPath
     * and pathText.
     */
    public FolderPickerDialog pathDialog;
    public GridAdsAdapter adsAdapter;
    /**
     * Assigned only when the settings dialog is built, pointing at that dialog's path label.
     */
    public TextView pathText;
    /**
     * The latest tile dialog; each delayed step replaces it, so callbacks that read it later see
     * whichever dialog is current then.
     */
    public Dialog dialog;
    public ProgressDialog progressDialog;  /*for showing dialog*/
    /**
     * One queue for the delayed steps of all three tiles.
     */
    public final Handler handler = new Handler();

    /**
     * Back handling goes wholly to BackPressHandler; super is not called, so Back does not finish
     * this screen by itself.
     */
    @Override
    public void onBackPressed() {
        BackPressHandler.handle();

    }


    // Resolves a theme attribute to its value, or 0 when it cannot be resolved.
    public final int getThemeColor(int id) {


        try {
            TypedValue typedValue = new TypedValue();

            Resources.Theme theme = this.getTheme();

            // With resolveRefs true, references are followed to the final value before data is
            // read.
            if (theme.resolveAttribute(id, typedValue, true)) {

                return typedValue.data;
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

        // An attribute that truly resolves to 0 gives the same result, so callers cannot tell the
        // two cases apart.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        RelativeLayout mainLayout = findViewById(R.id.relative);
        LinearLayout linearLayout = findViewById(R.id.facebook_native_lay2);
        nativeAd = new NativeAdLoader(this);
        nativeAd.loadNativeAd(linearLayout, getString(R.string.fb_main_Native_Ad), mainLayout);

        // Loaded now so it is ready before any tile is tapped.
        interstitialAd = new InterstitialAdLoader(this, getString(R.string.fb_language_interstitialAd));
        interstitialAd.loadAd();

        // A single progress dialog reused by all three tiles: shown on click, dismissed at the end
        // of the delayed step.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Show Ads...");


        int textcolor = getThemeColor(android.R.attr.textColor);
        int backgroundcolor = getThemeColor(android.R.attr.windowBackground);
        int backgroundcolortouchscr = getThemeColor(R.attr.colorAccent);

        Typeface font_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface font_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        packageName = "example.com.restoreimage";

        quickLayout = findViewById(R.id.lout_quick);

        LinearLayout deepLayout = findViewById(R.id.lout_deep);

        LinearLayout settingLayout = findViewById(R.id.lout_setting);

        // Not cancelable, so Back and outside taps do not close the picker; every close goes
        // through the dismiss listener below.
        pathDialog = new FolderPickerDialog(this);
        pathDialog.setCancelable(false);

        pathDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @SuppressLint("SetTextI18n")
            public void onDismiss(DialogInterface arg0) {

                // The path is reread from preferences so a folder just saved by the picker takes
                // effect at once. pathText is already set here because the picker is only opened
                // from the settings dialog, which assigns it.
                restoredPhotosPath = getRestorePath();
                pathText.setText(restoredPhotosPath);
            }
        });

        settingLayout.setOnClickListener(new OnClickListener() {

            @SuppressLint("SetTextI18n")
            public void onClick(View view) {
                // Shown at once; the delayed runnable dismisses it once the settings dialog is
                // built.
                progressDialog.show();


                // The handler is bound to the main looper, so the runnable can build and show
                // dialogs directly. The 2500 ms delay keeps the progress dialog up first.
                handler.postDelayed(new Runnable() {
                    public void run() {


                        // Theme_Light makes the dialog fill the window; cancelable, so Back closes
                        // it.
                        dialog = new Dialog(MainActivity.this, android.R.style.Theme_Light);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custome_rate_dialoge1);
                        dialog.setCancelable(true);

                        // From here on, the picker's dismiss listener writes into this dialog's
                        // label.
                        pathText = dialog.findViewById(R.id.txt_path);
                        pathText.setText(restoredPhotosPath);
                        RelativeLayout chooseLayout = dialog.findViewById(R.id.lout_set);

                        chooseLayout.setOnClickListener(new OnClickListener() {
                            public void onClick(View view) {
                                // The settings dialog is dismissed as the picker opens, so after
                                // the picker closes the user is back on the main screen.
                                pathDialog.show();
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        pathText.setOnClickListener(new OnClickListener() {
                            public void onClick(View view) {
                                pathDialog.show();
                                dialog.dismiss();
                            }
                        });

                        // Banner grid of three columns; it stays empty until a successful response
                        // arrives.
                        RecyclerView adsList = dialog.findViewById(R.id.AdsList);

                        adsList.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));
                        adsList.setNestedScrollingEnabled(false);

                        // With no network the request is skipped and the grid stays empty; nothing
                        // retries later.
                        if (NetworkUtils.isNetworkAvailable(dialog.getContext())) {

                            try {
                                ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
                                // Request arguments are fixed literals, the same on every screen
                                // here.
                                Call<GridResponse> req = apiService.getGridBanners("abcdef123456", "48");

                                // enqueue runs the call off the main thread, and Retrofit on
                                // Android delivers callbacks on the main thread, so the adapter
                                // can be set directly.
                                req.enqueue(new Callback<GridResponse>() {
                                    @Override
                                    public void onResponse(Call<GridResponse> call, final Response<GridResponse> response) {
                                        // The adapter is set only when a body exists, success
                                        // equals 1 and categories is non-null. Any other outcome,
                                        // including HTTP errors where body() is null, leaves the
                                        // grid empty.
                                        if (response.body() != null && response.body().success == 1) {
                                            if (response.body().categories != null) {
                                                // dialog is read from the field when the response
                                                // arrives, not when the request was made.
                                                adsAdapter = new GridAdsAdapter(dialog.getContext(), response.body().categories);
                                                adsList.setAdapter(adsAdapter);
                                            }
                                        }
                                    }

                                    // Failures are ignored; the grid just stays empty.
                                    @Override
                                    public void onFailure(Call<GridResponse> call, Throwable t) {

                                    }
                                });
                            } catch (Exception e) {
                                // Only exceptions from building or enqueuing the call land here,
                                // not those raised later in the callbacks.
                                e.printStackTrace();
                            }
                        }


                        // Reloaded without being shown.
                        interstitialAd.loadAd();
                        progressDialog.dismiss();


                    }
                }, 2500);

            }
        });
        // Set once here too, so the path exists before any tile or resume touches it.
        restoredPhotosPath = getRestorePath();
        deepLayout.setOnClickListener(new OnClickListener() {

            @SuppressLint("SetTextI18n")
            public void onClick(View view) {
                // Same delayed pattern as the settings tile, here leading to a deep scan.
                progressDialog.show();


                handler.postDelayed(new Runnable() {

                    public void run() {


                        dialog = new Dialog(MainActivity.this, android.R.style.Theme_Light);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Same layout as the quick tile; the two differ in the number handed to
                        // ImageScanTask and in the ad step.
                        dialog.setContentView(R.layout.custome_rate_dialoge);
                        dialog.setCancelable(true);

                        RecyclerView adsList = dialog.findViewById(R.id.AdsList);
                        adsList.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));
                        adsList.setNestedScrollingEnabled(false);

                        if (NetworkUtils.isNetworkAvailable(dialog.getContext())) {

                            try {
                                ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
                                Call<GridResponse> req = apiService.getGridBanners("abcdef123456", "48");

                                req.enqueue(new Callback<GridResponse>() {
                                    @Override
                                    public void onResponse(Call<GridResponse> call, Response<GridResponse> response) {
                                        if (response.body() != null && response.body().success == 1) {
                                            if (response.body().categories != null) {
                                                adsAdapter = new GridAdsAdapter(dialog.getContext(), response.body().categories);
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
                        // These three views are the ones the scan task receives for reporting.
                        progressBar = dialog.findViewById(R.id.dot_progress_bar);
                        TextView numberOfFiles = dialog.findViewById(R.id.number_text);
                        RelativeLayout progressLayout = dialog.findViewById(R.id.lout_show);

                        dialog.show();
                        // Starting text shown until the scan task first reports a count.
                        numberOfFiles.setText("Detected images: 0 Picture (0 B)");

                        // Passes 0 where the quick tile passes 100; quickLayout and the dialog are
                        // handed over as well.
                        ImageScanTask scanTask = new ImageScanTask(MainActivity.this, numberOfFiles, progressLayout, quickLayout, 0, progressBar, dialog);
                        // execute() uses AsyncTask's default serial executor, so a scan started
                        // while another runs waits for it to finish.
                        scanTask.execute();
                        // The interstitial is only reloaded here, not shown.
                        interstitialAd.loadAd();
                        progressDialog.dismiss();

                    }
                }, 2500);

            }
        });

        quickLayout.setOnClickListener(new OnClickListener() {

            @SuppressLint("SetTextI18n")
            public void onClick(View view) {
                // Quick tile: same 2500 ms flow as the deep tile.
                progressDialog.show();


                handler.postDelayed(new Runnable() {
                    public void run() {

                        dialog = new Dialog(MainActivity.this, android.R.style.Theme_Light);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custome_rate_dialoge);
                        dialog.setCancelable(true);

                        progressBar = dialog.findViewById(R.id.dot_progress_bar);
                        TextView numberOfFiles = dialog.findViewById(R.id.number_text);
                        RelativeLayout progressLayout = dialog.findViewById(R.id.lout_show);
                        RecyclerView adsList = dialog.findViewById(R.id.AdsList);
                        adsList.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));
                        adsList.setNestedScrollingEnabled(false);

                        if (NetworkUtils.isNetworkAvailable(dialog.getContext())) {

                            try {
                                ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
                                Call<GridResponse> req = apiService.getGridBanners("abcdef123456", "48");

                                req.enqueue(new Callback<GridResponse>() {
                                    @Override
                                    public void onResponse(Call<GridResponse> call, Response<GridResponse> response) {
                                        if (response.body() != null && response.body().success == 1) {
                                            if (response.body().categories != null) {
                                                adsAdapter = new GridAdsAdapter(dialog.getContext(), response.body().categories);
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


                        dialog.show();
                        numberOfFiles.setText("Detected images: 0 Picture (0 B)");

                        // Passes 100 where the deep tile passes 0.
                        ImageScanTask scanTask = new ImageScanTask(MainActivity.this, numberOfFiles, progressLayout, quickLayout, 100, progressBar, dialog);
                        scanTask.execute();

                        // Only the quick tile shows the interstitial.
                        interstitialAd.showAd();
                        progressDialog.dismiss();
                    }
                }, 2500);

            }
        });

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
    public void onResume() {

        // Refreshed on every resume, so a folder saved to preferences while the screen was hidden
        // is picked up.
        restoredPhotosPath = getRestorePath();

        super.onResume();
    }

    // The folder the picker saved, else the default; it ends in a separator, as RestoreTask needs.
    public String getRestorePath() {
        // The default applies only when "d_path" is absent; with storage root /storage/emulated/0
        // it gives /storage/emulated/0/Restored Photos/.
        String path = getSharedPreferences("myPrefs", MODE_PRIVATE).getString("d_path",
                Environment.getExternalStorageDirectory().toString() + "/Restored Photos/");
        // A saved "/sdcard/Pics" becomes "/sdcard/Pics/"; a value already ending in a slash is
        // kept as is.
        return path.endsWith("/") ? path : path + "/";
    }

}
