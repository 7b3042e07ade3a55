/*
 * Searches storage in the background for image files kept under directories whose names start with
 * a dot, updating a status line as hits accumulate. doInBackground gathers root directories from
 * the external storage directory and from a command's output, then walks everything beneath them
 * depth-first with an explicit stack. It accepts files by a name-and-size rule or by a JPEG/PNG
 * content check. Each folder with hits goes into the static foundFiles map and triggers
 * onProgressUpdate, which shows foundCount and totalSize in statusText. onPostExecute then reveals
 * the result and button layouts, and a tap on the result layout opens ListActivity.
 */
package app.recovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.jaltenor.appmaster.photorecovery.ListActivity;
import com.photos.app.recovery.ImageTypeChecker;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Stack;

public class ImageScanTask extends AsyncTask<Void, HashMap<String, ArrayList<String>>, Void> {

    @SuppressLint("StaticFieldLeak")
    public Activity activity;
    @SuppressLint("StaticFieldLeak")
    public DotProgressBar progressBar;
    @SuppressLint("StaticFieldLeak")
    public TextView statusText;
    @SuppressLint("StaticFieldLeak")
    public RelativeLayout resultLayout;
    @SuppressLint("StaticFieldLeak")
    public LinearLayout buttonLayout;
    /**
     * Static, so found folders outlive the task and are shared by all instances. Keys are folder
     * paths and values are the image paths found in each; this class only adds to it.
     */
    public static HashMap<String, ArrayList<String>> foundFiles = new HashMap<>();
    public long totalSize = 0;
    public int foundCount;
    /**
     * The scan stops after this many images; 0 means no limit.
     */
    public int maxCount;
    public Dialog dialog;

    public ImageScanTask(Activity activity, TextView statusText, RelativeLayout resultLayout, LinearLayout buttonLayout, int maxCount, DotProgressBar progressBar, Dialog dialog) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.resultLayout = resultLayout;
        this.buttonLayout = buttonLayout;
        this.foundCount = 0;
        this.maxCount = maxCount;
        this.dialog = dialog;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    public Void doInBackground(Void... params) {

        //for find directories

        Stack<String> folderList = new Stack<>();
        HashSet<String> mountedDirs = new HashSet<>();
        StringBuilder readMounts = new StringBuilder();
        try {
            // Runs the command decoded from ScanUtils.encoded[8], with stderr merged into stdout.
            // If anything throws, readMounts stays empty or partial, and the scan may fall back to
            // the external storage directory alone.
            String command = ScanUtils.decode(ScanUtils.encoded[8]);
            Process process = new ProcessBuilder().command(command).redirectErrorStream(true).start();
            // Waits for the command to exit, then reads all of its output in 1024-byte chunks.
            process.waitFor();


            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                readMounts.append(new String(buffer, 0, length));
            }
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        for (String s : readMounts.toString().split("\n")) {
            // Keeps lines that contain vold, one of the listed filesystem names and, later on, rw,
            // all matched case-insensitively. The lowercased line must also lack the decoded
            // encoded[9] string.
            if (!s.toLowerCase(Locale.US).contains(ScanUtils.decode(ScanUtils.encoded[9])) && s.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                for (String part : s.split(" ")) {
                    // Each space-separated token that starts with "/" and lacks the decoded
                    // encoded[10] string becomes a root; the HashSet drops duplicates.
                    if (part.startsWith("/") && !part.toLowerCase(Locale.US).contains(ScanUtils.decode(ScanUtils.encoded[10])))
                        mountedDirs.add(part);
                }
            }
        }

        // Added unconditionally, so there is always at least one root and the size check below is
        // always true.
        mountedDirs.add(Environment.getExternalStorageDirectory().getAbsolutePath());

        if (mountedDirs.size() > 0) {
            for (String s : mountedDirs) {
                File[] files = new File(s).listFiles();
                if (files != null && files.length >= 1)
                    for (File file : files) {
                        // The roots' children are pushed, not the roots, so files lying directly
                        // in a root are never examined.
                        folderList.push(file.getAbsolutePath());
                    }
            }
        }

        while (!folderList.isEmpty()) {
            String selectedFolder = folderList.pop();
            File folder = new File(selectedFolder);
            // Plain files reach the stack only as root children, and they are skipped here.
            if (!folder.isFile()) {
                File[] files = folder.listFiles();
                if (files != null && files.length >= 1) {
                    ArrayList<String> currentDirFiles = new ArrayList<>();
                    outerloop:
                    for (File file : files) {
                        if (file.isDirectory()) {
                            folderList.push(file.getAbsolutePath());
                        } else {
                            // Files are considered only when the folder path contains "/.",
                            // meaning some directory on the path begins with a dot.
                            if (selectedFolder.contains("/.")) {
                                boolean addfile = false;
                                try {
                                    if (file.exists()){

                                        file.setReadable(true);

                                        String fileName = file.getName();


                                        // A lowercased name containing any of the seven decoded
                                        // strings is accepted on its name alone if the file is
                                        // over 100 bytes.
                                        if (fileName.toLowerCase().contains(ScanUtils.decode(ScanUtils.encoded[0])) || fileName.toLowerCase().contains(ScanUtils.decode(ScanUtils.encoded[1])) || fileName.toLowerCase().contains(ScanUtils.decode(ScanUtils.encoded[2])) || fileName.toLowerCase().contains(ScanUtils.decode(ScanUtils.encoded[3])) || fileName.toLowerCase().contains(ScanUtils.decode(ScanUtils.encoded[4])) || fileName.toLowerCase().contains(ScanUtils.decode(ScanUtils.encoded[5])) || fileName.toLowerCase().contains(ScanUtils.decode(ScanUtils.encoded[6]))) {
                                            if (file.length() > 100)
                                                addfile = true;
                                        } else if (fileName.contains(".")) {
                                            // Other names that contain a dot are skipped without a
                                            // content check; the label moves on to the next file
                                            // in this folder.
                                            continue outerloop;
                                        } else {
                                            // Files with no dot in the name and over 100 bytes are
                                            // accepted only if ImageTypeChecker reports JPEG or
                                            // PNG content. A Throwable from the check just leaves
                                            // the file out.
                                            if (file.length() > 100) {
                                                try {
                                                    if (ImageTypeChecker.isJpeg(file)) {
                                                        addfile = true;
                                                    } else if (ImageTypeChecker.isPng(file)) {
                                                        addfile = true;
                                                    }
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                    }

                                } catch (Exception ignored) {
                                }
                                if (addfile) {
                                    currentDirFiles.add(file.getAbsolutePath());
                                    totalSize += file.length();
                                    foundCount++;
                                    // Example: with maxCount 50, the 50th hit clears the stack and
                                    // breaks out of this folder. The while loop then ends after
                                    // this folder's partial list is stored.
                                    if (maxCount != 0 && foundCount >= maxCount) {
                                        folderList.clear();
                                        break;
                                    }
                                    Log.e("Restore Image", file.getName());
                                }
                            }
                        }
                    }
                    // Only folders with at least one hit are stored and published, and each
                    // publish leads to an onProgressUpdate call on the UI thread.
                    if (currentDirFiles.size() > 0) {
                        foundFiles.put(selectedFolder, currentDirFiles);
                        this.publishProgress(foundFiles);
                    }
                }
            }
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (foundCount != 0) {
            resultLayout.setEnabled(true);
            buttonLayout.setEnabled(true);
            resultLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            resultLayout.setOnClickListener(new ViewResultsListener());
        } else {
            progressBar.setVisibility(View.GONE);
            statusText.setText("No image found!");
        }
    }

    @SuppressLint("SetTextI18n")
    @SafeVarargs
    @Override
    public final void onProgressUpdate(HashMap<String, ArrayList<String>>... values) {
        super.onProgressUpdate(values);
        // The passed map is ignored; the text is built from foundCount and totalSize.
        if (foundCount != 0) {
            String sizeText;
            // Example: 5,500,000 bytes is at least 1,048,576, which gives 5.245, and since that is
            // not over 100 it keeps one decimal: "5.2 MB". A total of 150 MiB would print "150
            // MB".
            if (totalSize >= 1024 * 1024 * 1024) {
                sizeText = String.format("%.1f GB", (float) totalSize / (1024 * 1024 * 1024));
            } else if (totalSize >= 1024 * 1024) {
                float value = (float) totalSize / (1024 * 1024);
                sizeText = String.format(value > 100 ? "%.0f MB" : "%.1f MB", value);
            } else if (totalSize >= 1024) {
                float value = (float) totalSize / 1024;
                sizeText = String.format(value > 100 ? "%.0f KB" : "%.1f KB", value);
            } else
                sizeText = String.format("%d B", totalSize);
            statusText.setText("Detected images: " + foundCount + " Picture (" + sizeText + ")");
        } else {
            statusText.setText("No image found!");
        }
    }

    public class ViewResultsListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ListActivity.class);
            // The "size" extra carries foundCount, while the found paths themselves stay in the
            // static foundFiles map.
            intent.putExtra("size", foundCount);
            activity.startActivity(intent);
            dialog.dismiss();
            activity.finish();
        }
    }
}
