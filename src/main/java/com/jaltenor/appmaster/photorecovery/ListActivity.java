/*
 * Each creation rebuilds two parallel static lists from the scan's folder map, shows the detected
 * count passed in the intent, and lists one row per folder. A row tap goes to FolderOpenListener
 * with the row's position. A local broadcast named Deleted Paths makes the rows redraw, and its
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.jaltenor.appmaster.photorecovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recovery.FolderOpenListener;
import app.recovery.ImageScanTask;

import java.util.ArrayList;

/**
 * Lists the folders where the scan found images, one row each with its image count. A row opens
 * FolderActivity, which reads these static lists at the row's position.
 */
public class ListActivity extends AppCompatActivity {

    /**
     * Row order is the iteration order of the keys of ImageScanTask.foundFiles at the last
     * onCreate, and a row's position indexes both lists.
     */
    public static ArrayList<String> folderNames = new ArrayList<>();
    /**
     * The image paths of each folder, at the same index as folderNames. The lists are the scan's
     * own, so FolderActivity's deletions show here too.
     */
    public static ArrayList<ArrayList<String>> folderImagePaths = new ArrayList<>();
    /**
     * It is assigned before the receiver is registered, so onReceive never finds it null.
     */
    public FolderAdapter adapter;

    // FolderActivity reports its deletions when it is left; they are already gone from the shared
    // lists, so the rows only need redrawing.
    public final BroadcastReceiver deletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All rows are redrawn because any folder's count may have changed.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // Cleared first so that a second creation of this screen does not append every folder
        // again.
        folderNames.clear();
        folderImagePaths.clear();
        for (String folder : ImageScanTask.foundFiles.keySet()) {
            folderNames.add(folder);
            folderImagePaths.add(ImageScanTask.foundFiles.get(folder));
        }

        TextView foundText = findViewById(R.id.found_text);
        // The count is the intent's size extra, not a sum over the lists. Without the extra it
        // shows 0.
        foundText.setText("Detected images: " + getIntent().getIntExtra("size", 0));

        RecyclerView folderList = findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FolderAdapter();
        folderList.setAdapter(adapter);

        // The filter's action string is the only link to the sender, so both sides must use the
        // same text.
        LocalBroadcastManager.getInstance(this).registerReceiver(deletedReceiver, new IntentFilter("Deleted Paths"));
    }

    @Override
    public void onDestroy() {
        // Unregistering here keeps the broadcast manager from holding a receiver whose adapter
        // belongs to a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deletedReceiver);
        super.onDestroy();
    }

    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public final ListActivity outer = ListActivity.this;

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public final TextView name;
            public final TextView count;

            public FolderViewHolder(View v) {
                super(v);
                name = v.findViewById(R.id.folder_name);
                count = v.findViewById(R.id.folder_count);
            }
        }

        @Override
        public int getItemCount() {
            return folderNames.size();
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            holder.name.setText(folderNames.get(position));
            // The size is read from the live list, so a folder emptied by deletion keeps its row
            // and shows 0 images.
            holder.count.setText(folderImagePaths.get(position).size() + " images");
            // Each bind creates a new listener that carries the current position, because recycled
            // holders move between rows.
            holder.itemView.setOnClickListener(new FolderOpenListener(this, position));
        }
    }
}
