/*
 * Shows one folder's images as a two-column staggered grid of checkable tiles. The image paths
 * come from ListActivity, at the position passed in the starting intent. Selection lives in the
 * selected flag of each CheckableLabel and in the selectedPaths and selectedPositions lists.
 * Deleting removes the files and their rows and records the paths in deletedPaths, which is sent
 * out by local broadcast when the screen is left. Restoring waits 2.5 seconds behind a progress
 * dialog. RestoreTask then copies each selected file into MainActivity.restoredPhotosPath off the
 * main thread and resets the selection when it ends.
 */
package com.jaltenor.appmaster.photorecovery;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import app.recovery.CheckableLabel;
import com.photos.app.recovery.ImageTypeChecker;
import app.recovery.ItemSelectListener;
import app.ads.InterstitialAdLoader;
import app.ads.NativeBannerAdLoader;

import com.cleveroad.androidmanimation.LoadingAnimationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderActivity extends AppCompatActivity {
    /**
     * Set once any delete runs; while it stays false, leaving the screen clears selectedPaths
     * before broadcasting.
     */
    public boolean hasDeleted = false;
    public ItemAdapter adapter;
    public LinearLayout backButton;
    public LinearLayout buttonLayout;
    public String folderName;
    public LinearLayout loadingLayout;
    public InterstitialAdLoader interstitialAd;
    public ProgressDialog progressDialog;
    public LoadingAnimationView progressBar;
    /**
     * Counts the files copied by the current restore; shown in the final toast and reset to zero
     * afterwards.
     */
    public int restoredCount = 0;
    /**
     * Replaced in onCreate by the chosen folder's path list from ListActivity.
     */
    public ArrayList<String> paths = new ArrayList<>();
    public ArrayList<CheckableLabel> items = new ArrayList<>();
    /**
     * Collects every path deleted during this screen's life and is never cleared here; it is the
     * payload of the broadcast sent on leaving.
     */
    public ArrayList<String> deletedPaths = new ArrayList<>();
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * The delete step walks selectedPaths and removes rows by these positions using the same
     * index, so the two lists must stay in step.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public LinearLayout textLayout;
    public TextView textTap;
    /**
     * Created on the main thread, so the delayed restore and picker steps run on the UI thread;
     * onDestroy drops any that are still pending.
     */
    public final Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        if (!hasDeleted) {
            selectedPaths.clear();
        }
        Intent intent = new Intent("Deleted Paths");
        intent.putExtra("Deleted List", deletedPaths);
        intent.putExtra("folder_name", folderName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
        BackPressHandler.handle();
    }

    /**
     * Copies a single file byte for byte, or a directory by recreating it at dest and recursing
     * into each child under the same name; missing parent directories are created first, and a
     * failed mkdirs raises IOException.
     */
    public void copyRecursively(File src, File dest) throws IOException {
        if (!src.isDirectory()) {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create dir " + parent.getAbsolutePath());
            }

            // Both streams are closed by try-with-resources even when a read or write throws, and
            // the exception still reaches the caller.
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dest)) {
                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // len bytes actually read, so a short final chunk is not padded.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        } else {
            if (!dest.exists() && !dest.mkdirs()) {
                throw new IOException("Cannot create dir " + dest.getAbsolutePath());
            }

            String[] children = src.list();
            for (String child : children) {
                copyRecursively(new File(src, child), new File(dest, child));
            }
        }

    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        setContentView(R.layout.activity_folder);


        RelativeLayout nativeAdLayoutTop = findViewById(R.id.banner_container20);
        NativeBannerAdLoader bannerAdLoader = new NativeBannerAdLoader(this);
        bannerAdLoader.loadNativeBannerAd(nativeAdLayoutTop,getString(R.string.fb_language_NativeBanner));


        interstitialAd = new InterstitialAdLoader(this,getString(R.string.fb_language_Native_Ad));
        interstitialAd.loadAd();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Show Ads...");

        final RelativeLayout deleteButton = findViewById(R.id.delete_btn);
        textTap = findViewById(R.id.text_tap);
        textLayout = findViewById(R.id.text_layout);
        final RelativeLayout restoreButton = findViewById(R.id.restore_btn);
        buttonLayout = findViewById(R.id.btn_layout);
        // The delete/restore bar is shown only while something is selected.
        buttonLayout.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progress_bar1);
        loadingLayout = findViewById(R.id.loading_layout);
        backButton = findViewById(R.id.back_btn);
        final LinearLayout selectAllButton = findViewById(R.id.select_all_btn);
        final LinearLayout deselectAllButton = findViewById(R.id.deselect_all_btn);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setNestedScrollingEnabled(false);
        // Index into ListActivity's static folder lists; a missing extra falls back to folder 0.
        int adapterPosition = getIntent().getIntExtra("position", 0);
        paths = ListActivity.folderImagePaths.get(adapterPosition);
        // Every tile starts unselected.
        for (String path : paths) {
            items.add(new CheckableLabel(path, false));
        }
        folderName = ListActivity.folderNames.get(adapterPosition);

        adapter = new ItemAdapter(this, items);

        // With no items onBindViewHolder never runs, and that is the only other place the loading
        // panel is hidden, so it is hidden here.
        if (items.size() == 0) {
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            Toast.makeText(this, "No image found!", Toast.LENGTH_LONG).show();
        }

        recyclerView.setAdapter(adapter);

        selectAllButton.setOnClickListener(new FolderActivity.SelectAllClickListener());

        deselectAllButton.setOnClickListener(new FolderActivity.DeselectAllClickListener());

       deleteButton.setOnClickListener(new FolderActivity.DeleteClickListener());

        restoreButton.setOnClickListener(new FolderActivity.StartRestoreClickListener());

        RelativeLayout relativeLayout = findViewById(R.id.lout_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same broadcast-and-finish as onBackPressed, minus the BackPressHandler call.
        if (item.getItemId() == android.R.id.home) {
            if (!hasDeleted) {
                selectedPaths.clear();
            }
            Intent intent = new Intent("Deleted Paths");
            intent.putExtra("Deleted List", deletedPaths);
            intent.putExtra("folder_name", folderName);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SelectAllClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedPaths.clear();
            selectedPositions.clear();
            // Both selection lists are rebuilt from scratch in index order, so selectedPositions
            // ends up ascending and the i-th path belongs to the i-th position; for three items
            // this gives positions [0, 1, 2] and their three labels.
            for (int i = 0; i < items.size(); i++) {
                adapter.items.get(i).selected = true;
                selectedPaths.add(items.get(i).label);
                selectedPositions.add(i);
            }
            adapter.notifyDataSetChanged();
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    public class DeselectAllClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clears both lists and every flag, then hides the action bar because nothing is
            // selected.
            selectedPaths.clear();
            selectedPositions.clear();
            for (int i = 0; i < items.size(); i++) {
                adapter.items.get(i).selected = false;
            }
            adapter.notifyDataSetChanged();
            buttonLayout.setVisibility(View.GONE);
        }
    }

    public class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Positions are sorted ascending because each earlier removal shifts every later row
            // down by one, so the i-th removal uses its position minus i. With positions 2 and 5
            // selected, the first pass removes index 2 and the second removes 5 - 1 = 4, which is
            // the row that used to be at 5.
            Collections.sort(selectedPositions);
            int i = 0;
            for (String path : selectedPaths) {
                // The result of delete is not checked; the row is removed and counted either way.
                new File(path).delete();
                paths.remove(path);
                items.remove(selectedPositions.get(i) - i);
                deletedPaths.add(path);
                i++;
            }
            // Once set, leaving the screen no longer clears selectedPaths.
            hasDeleted = true;
            adapter.notifyDataSetChanged();
            // i now equals the number of selected paths processed.
            Toast.makeText(FolderActivity.this, i + " file(s) deleted", Toast.LENGTH_LONG).show();
            selectedPositions.clear();
            selectedPaths.clear();
            buttonLayout.setVisibility(View.GONE);
        }
    }

    public class StartRestoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The dialog covers the 2.5-second wait before the restore UI appears.
            progressDialog.show();

            handler.postDelayed(new Runnable() {

                public void run() {
                    // Swaps the tap hint and back button for the loading animation; the back
                    // button stays disabled until onPostExecute enables it again.
                    loadingLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    textTap.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    backButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    // resume a paused animation, otherwise start it if it isn't running yet
                    if (progressBar.animator.isPaused()) {
                        progressBar.animator.resume();
                    } else if (!progressBar.animator.isRunning()) {
                        progressBar.animator.start();
                    }
                    // The task reads selectedPaths while it runs, so the selection is cleared only
                    // in onPostExecute.
                    new RestoreTask().execute();

                    // Loads a new interstitial, ready for the picker step offered after the
                    // restore.
                    interstitialAd.loadAd();

                    progressDialog.dismiss();
                }
            }, 2500);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class RestoreTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void[] voids) {
            String[] fileNamePath;
            File file;
            File restoredFile;
            // One scan intent is reused and only its data URI changes for each file; every
            // successful copy is announced to the media scanner.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            for (String path : selectedPaths) {
                try {
                    fileNamePath = path.split("/");
                    file = new File(path);
                    String extension;

                    // Only a file name with no dot gets an extension, chosen by probing the
                    // content: JPEG first, then PNG, otherwise none. For /a/b/img123 holding JPEG
                    // data the copy is named img123.jpg; for /a/b/cat.png the name stays as it is.
                    if (!fileNamePath[fileNamePath.length - 1].contains(".")) {
                        if (ImageTypeChecker.isJpeg(file)) {
                            extension = ".jpg";
                        } else {
                            if (ImageTypeChecker.isPng(file)) {
                                extension = ".png";
                            } else {
                                extension = "";
                            }
                        }
                    } else {
                        extension = "";
                    }
                    // The name is appended directly to restoredPhotosPath with no separator added,
                    // so that path must end with one.
                    restoredFile = new File(MainActivity.restoredPhotosPath + fileNamePath[fileNamePath.length - 1] + extension);
                    copyRecursively(file, restoredFile);
                    intent.setData(Uri.fromFile(restoredFile));
                    sendBroadcast(intent);
                    // A file is counted only after both the copy and the broadcast succeed.
                    restoredCount++;
                    publishProgress();
                } catch (Throwable ignored) {
                    // A file that fails to copy is skipped; the others are still restored.
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Void[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread once every selected path has been tried; it brings back the
            // hint and back button hidden before the task started and hides the animation.
            backButton.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            textTap.setVisibility(View.VISIBLE);
            backButton.setEnabled(true);

            progressBar.setVisibility(View.GONE);

            Toast.makeText(FolderActivity.this, restoredCount + " Images Restored to " + MainActivity.restoredPhotosPath, Toast.LENGTH_LONG).show();
            // The selection is cleared only now, after the background loop has stopped reading
            // selectedPaths.
            selectedPaths.clear();
            selectedPositions.clear();
            restoredCount = 0;
            buttonLayout.setVisibility(View.GONE);
            int i = 0;
            while (i < items.size()) {
                // Every flag is reset, and notifyDataSetChanged below removes the check marks and
                // tints.
                adapter.items.get(i).selected = false;
                i++;
            }
            adapter.notifyDataSetChanged();
            // From now on, a tap on the back button runs the picker step below.
            backButton.setOnClickListener(new PickImageClickListener());
        }

        public class PickImageClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // After the same 2.5-second dialog wait, opens any app that can supply an image
                // through GET_CONTENT and shows the interstitial loaded when the restore started.
                progressDialog.show();

                handler.postDelayed(new Runnable() {

                    public void run() {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("image/*");
                        startActivity(intent);
                        interstitialAd.showAd();

                        progressDialog.dismiss();
                    }
                }, 2500);


            }

        }
    }

    /**
     * The constructor stores the list reference it is given, so adapter.items and
     * FolderActivity.items are the same list, and code can update either one.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ImageViewHolder> {
        public int backgroundResId;
        public List<CheckableLabel> items;
        public final FolderActivity outer = FolderActivity.this;

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final LinearLayout desLayout;
            public final ImageView checkImage;

            public ImageViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.image);
                desLayout = v.findViewById(R.id.des_layout);
                // The description and check views start hidden; onBindViewHolder decides whether
                // the check mark shows.
                desLayout.setVisibility(View.GONE);
                checkImage = v.findViewById(R.id.check_img);
                checkImage.setVisibility(View.GONE);
            }

            @Override
            public String toString() {
                return super.toString();
            }
        }

        public ItemAdapter(Context context, List<CheckableLabel> items) {
            TypedValue outValue = new TypedValue();
            // The theme's selectableItemBackground is resolved once, following references, so
            // every new tile gets the same touch-feedback drawable id.
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
            backgroundResId = outValue.resourceId;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            try {
                return items.size();
            } catch (NullPointerException e) {
                return 0;
            }
        }


        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Selected tiles show the check mark and a translucent tint with alpha 65 of 255;
            // unselected tiles get a fully transparent filter, which clears any tint left on a
            // recycled view.
            if (FolderActivity.this.items.get(position).selected) {
                holder.checkImage.setVisibility(View.VISIBLE);
                holder.image.setColorFilter(Color.argb(65, 64, 66, 1));
            } else {
                holder.checkImage.setVisibility(View.GONE);
                holder.image.setColorFilter(Color.argb(0, 0, 0, 0));
            }

            // A new listener is attached on every bind so that it carries this holder's current
            // position.
            holder.image.setOnClickListener(new ItemSelectListener(this,position, holder));

            // Glide takes the file path as the image source for this tile.
            Glide.with(holder.image.getContext())
                    .load(items.get(position).label)
                    .into(holder.image);

            // The activity's loading panel is hidden as soon as any tile is bound.
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);

        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_image, parent, false);
            view.setBackgroundResource(backgroundResId);
            return new ImageViewHolder(view);
        }
    }

}
