/*
 * Robolectric tests for the home screen's scan rows: each test puts files under the external
 * storage directory, taps a row through scan(), and checks ImageScanTask.foundFiles and the result
 * dialog. scan() builds MainActivity, clicks the row, moves the main looper 2500 ms of looper time
 * ahead, then polls until the dialog's show row is visible or its count text reads "No image
 * found!". foundFiles is static and kept between tests, so setUp clears it first. found() flattens
 * its lists into one sorted list, so the asserts depend neither on map order nor on scan order.
 */
package com.jaltenor.appmaster.photorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photos.app.recovery.ImageTypeChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.recovery.ImageScanTask;

@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {

    /**
     * Headers written at the start of the test files; write() pads them with zero bytes up to the
     * size it is given.
     */
    public static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0};
    public static final byte[] PNG = {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};

    public File root;

    @Before
    public void setUp() {
        // foundFiles is static, so without this the paths found by an earlier test would be added
        // to this one's.
        ImageScanTask.foundFiles.clear();
        root = Environment.getExternalStorageDirectory();
    }

    // A file of the given size that starts with head.
    public static File write(File file, byte[] head, int size) throws IOException {
        // Creates hidden folders such as .thumbs; its false result when the folders already exist
        // is ignored.
        file.getParentFile().mkdirs();
        // copyOf pads with zero bytes after head, or cuts head short when size is smaller: JPEG
        // with 300 gives 4 header bytes and 296 zeros, PNG with 7 gives the first seven header
        // bytes.
        byte[] data = Arrays.copyOf(head, size);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    // Taps a home row, lets its 2500 ms pass and waits for the scan to end.
    public static MainActivity scan(int rowId) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(rowId).performClick();
        // Advances looper time past the row's delay instead of sleeping through it.
        Loopers.idleFor(2500);
        final TextView number = main.dialog.findViewById(R.id.number_text);
        final View show = main.dialog.findViewById(R.id.lout_show);
        // The scan finishes off the main thread, so this polls in real time, running posted
        // main-thread work between checks, until either end state shows; it fails after 15 s.
        Loopers.idleUntil(() -> show.getVisibility() == View.VISIBLE
                || number.getText().toString().equals("No image found!"));
        return main;
    }

    public static List<String> found() {
        List<String> all = new ArrayList<>();
        // Merges the lists under every key; sorting removes any dependence on map iteration or
        // directory listing order.
        for (ArrayList<String> files : ImageScanTask.foundFiles.values()) {
            all.addAll(files);
        }
        Collections.sort(all);
        return all;
    }

    @Test
    public void quickScanFindsDotFreeImagesInHiddenFoldersAndOpensList() throws Exception {
        File jpeg = write(new File(root, ".thumbs/a1"), JPEG, 300);
        File png = write(new File(root, "DCIM/.cache/b2"), PNG, 212);
        // Each of these files is expected to be left out: only 90 bytes long, no image header, a
        // name with a dot, a folder that is not hidden, and a file directly in root.
        write(new File(root, ".thumbs/small"), JPEG, 90);
        write(new File(root, ".thumbs/notes"), "plain text".getBytes(), 300);
        write(new File(root, ".thumbs/named.jpg"), JPEG, 300);
        write(new File(root, "Pictures/c3"), JPEG, 300);
        write(new File(root, "rootfile"), JPEG, 300);

        MainActivity main = scan(R.id.lout_quick);

        assertEquals(Arrays.asList(jpeg.getAbsolutePath(), png.getAbsolutePath()), found());
        TextView number = main.dialog.findViewById(R.id.number_text);
        // 512 B is 300 + 212, the sizes of the two files found.
        assertEquals("Detected images: 2 Picture (512 B)", number.getText().toString());
        assertEquals(View.VISIBLE, main.quickLayout.getVisibility());

        RelativeLayout show = main.dialog.findViewById(R.id.lout_show);
        // Tapping the show row must start ListActivity with the count in the "size" extra and
        // finish home.
        show.performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("size", 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void quickScanStopsAt100WhereDeepGoesOn() throws Exception {
        // 120 files of 1024 bytes each: quick stops at 100, deep finds all 120 and reports 120 ×
        // 1024 bytes as 120 KB.
        for (int i = 0; i < 120; i++) {
            write(new File(root, ".many/img" + i), JPEG, 1024);
        }
        scan(R.id.lout_quick);
        assertEquals(100, found().size());

        // Cleared by hand because setUp runs only once per test, before the first scan.
        ImageScanTask.foundFiles.clear();
        MainActivity main = scan(R.id.lout_deep);
        assertEquals(120, found().size());
        TextView number = main.dialog.findViewById(R.id.number_text);
        assertEquals("Detected images: 120 Picture (120 KB)", number.getText().toString());
    }

    @Test
    public void emptyStorageShowsNoImageFound() throws Exception {
        MainActivity main = scan(R.id.lout_quick);
        TextView number = main.dialog.findViewById(R.id.number_text);
        assertEquals("No image found!", number.getText().toString());
        // With nothing found, the show row stays GONE, so scan() ended on the text condition.
        assertEquals(View.GONE, main.dialog.findViewById(R.id.lout_show).getVisibility());
    }

    @Test
    public void leavingHomeDuringTheDelayBuildsNoDialog() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.lout_quick).performClick();
        // Home is destroyed before its 2500 ms delay ends; the pending work must then neither
        // leave the progress dialog up nor build the result dialog.
        home.pause().stop().destroy();
        assertFalse(main.progressDialog.isShowing());
        Loopers.idleFor(2500);
        assertNull(main.dialog);
    }

    @Test
    public void backLeavesHomeOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void imageTypeCheckerRejectsShortFilesAndWrongMagic() throws Exception {
        // Shorter than the magic: the PNG's first seven bytes.
        assertFalse(ImageTypeChecker.isPng(write(new File(root, "p7"), PNG, 7)));
        // One byte off.
        byte[] wrong = PNG.clone();
        // Index 7 is the last of the eight header bytes, so only the final byte differs; the file
        // is 10 bytes long, so length is not why it fails.
        wrong[7] = 0;
        assertFalse(ImageTypeChecker.isPng(write(new File(root, "w"), wrong, 10)));
    }
}
