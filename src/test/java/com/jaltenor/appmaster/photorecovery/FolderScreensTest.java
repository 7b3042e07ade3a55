/*
 * Robolectric tests of the folder list and the folder screen. setUp writes four files under
 * external storage, three in .one and one in .two, and fills ImageScanTask.foundFiles by hand
 * instead of scanning. It then builds MainActivity and a ListActivity that is told 4 images were
 * found. Helpers find a folder's row, read a row's count, open the FolderActivity that a row tap
 * asks for, and tap a cell's image. The tests cover counts, selection, deletion, leaving, and
 * restoring.
 */
package com.jaltenor.appmaster.photorecovery;

import static com.jaltenor.appmaster.photorecovery.HomeScanTest.JPEG;
import static com.jaltenor.appmaster.photorecovery.HomeScanTest.PNG;
import static com.jaltenor.appmaster.photorecovery.HomeScanTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.recovery.ImageScanTask;

@RunWith(RobolectricTestRunner.class)
public class FolderScreensTest {

    public File root;
    public File jpeg;
    public File png;
    public File named;
    public ListActivity list;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // a and b have no extension and c has a non-image one, so any extension the restore adds
        // can only come from the file's content.
        jpeg = write(new File(root, ".one/a"), JPEG, 300);
        png = write(new File(root, ".one/b"), PNG, 300);
        named = write(new File(root, ".one/c.dat"), JPEG, 300);
        File other = write(new File(root, ".two/d"), JPEG, 300);
        // foundFiles is static, so entries from an earlier test would otherwise remain.
        ImageScanTask.foundFiles.clear();
        // The paths are wrapped in ArrayList because Arrays.asList is fixed-size and deletion
        // removes paths from these same lists.
        ImageScanTask.foundFiles.put(jpeg.getParent(), new ArrayList<>(Arrays.asList(
                jpeg.getAbsolutePath(), png.getAbsolutePath(), named.getAbsolutePath())));
        ImageScanTask.foundFiles.put(other.getParent(), new ArrayList<>(Arrays.asList(other.getAbsolutePath())));

        // MainActivity is set up first, and the restore test later reads its static
        // restoredPhotosPath.
        Robolectric.buildActivity(MainActivity.class).setup();
        list = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("size", 4)).setup().get();
    }

    public int row(String folder) {
        // Rows follow the map's key order, so tests look up a folder's row instead of assuming its
        // position.
        return ListActivity.folderNames.indexOf(folder);
    }

    public String rowCount(int position) {
        RecyclerView rows = list.findViewById(R.id.folder_list);
        rows.measure(0, 0);
        // Layout makes the RecyclerView create its row views, and with only two rows the child
        // index equals the adapter position.
        rows.layout(0, 0, 320, 480);
        return ((TextView) rows.getChildAt(position).findViewById(R.id.folder_count)).getText().toString();
    }

    // Taps the folder's row and opens the FolderActivity it asks for.
    public ActivityController<FolderActivity> open(String folder) {
        RecyclerView rows = list.findViewById(R.id.folder_list);
        rows.getChildAt(row(folder)).performClick();
        // The row asks for FolderActivity through an intent, and the screen is built from exactly
        // the intent the row sent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(FolderActivity.class, intent).setup();
    }

    public View cell(FolderActivity folder, int position) {
        RecyclerView grid = folder.findViewById(R.id.recyclerview);
        // The cell is looked up by adapter position rather than by child index.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    public void tap(FolderActivity folder, int position) {
        // The tap goes to the cell's image view, which is where the tests select and deselect.
        cell(folder, position).findViewById(R.id.image).performClick();
    }

    @Test
    public void listShowsFoldersWithCountsAndOpensOne() {
        // The counts come from the lists put in foundFiles: three paths in .one and one in .two.
        assertEquals("3 images", rowCount(row(jpeg.getParent())));
        assertEquals("1 images", rowCount(row(new File(root, ".two").getAbsolutePath())));

        FolderActivity folder = open(jpeg.getParent()).get();
        assertEquals(Arrays.asList(jpeg.getAbsolutePath(), png.getAbsolutePath(), named.getAbsolutePath()), folder.paths);
        assertEquals(3, folder.adapter.getItemCount());
        assertEquals(jpeg.getParent(), folder.folderName);
    }

    @Test
    public void tapsSelectAndDeselectAndTheButtonBarFollows() {
        FolderActivity folder = open(jpeg.getParent()).get();
        // The button bar is hidden while nothing is selected and shown from the first selection
        // on.
        assertEquals(View.GONE, folder.buttonLayout.getVisibility());

        tap(folder, 1);
        assertEquals(Arrays.asList(png.getAbsolutePath()), folder.selectedPaths);
        // The check mark on the tapped cell follows the selection.
        assertEquals(View.VISIBLE, cell(folder, 1).findViewById(R.id.check_img).getVisibility());
        assertEquals(View.VISIBLE, folder.buttonLayout.getVisibility());
        tap(folder, 1);
        assertTrue(folder.selectedPaths.isEmpty());
        assertEquals(View.GONE, folder.buttonLayout.getVisibility());

        // Select all fills selectedPaths in the folder's order and marks positions 0 to 2.
        // Deselect all clears both lists and every item's selected flag.
        folder.findViewById(R.id.select_all_btn).performClick();
        assertEquals(folder.paths, folder.selectedPaths);
        assertEquals(Arrays.asList(0, 1, 2), folder.selectedPositions);
        assertEquals(View.VISIBLE, folder.buttonLayout.getVisibility());
        folder.findViewById(R.id.deselect_all_btn).performClick();
        assertTrue(folder.selectedPaths.isEmpty());
        assertFalse(folder.items.get(2).selected);
        assertEquals(View.GONE, folder.buttonLayout.getVisibility());
    }

    @Test
    public void deleteRemovesFilesAndBackUpdatesTheList() {
        FolderActivity folder = open(jpeg.getParent()).get();
        tap(folder, 0);
        tap(folder, 2);
        // Positions 0 and 2 are deleted from disk and from the list, which leaves the png as the
        // only item, at position 0.
        folder.findViewById(R.id.delete_btn).performClick();

        assertFalse(jpeg.exists());
        assertFalse(named.exists());
        assertTrue(png.exists());
        assertEquals(1, folder.adapter.getItemCount());
        assertEquals(png.getAbsolutePath(), folder.items.get(0).label);
        assertEquals("2 file(s) deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, folder.buttonLayout.getVisibility());

        // Back finishes the screen. The shared list already lacks the deleted paths, and once the
        // posted work runs, the row shows the new count.
        folder.onBackPressed();
        Loopers.idleFor(0);
        assertTrue(folder.isFinishing());
        assertEquals(Arrays.asList(png.getAbsolutePath()), ListActivity.folderImagePaths.get(row(jpeg.getParent())));
        assertEquals("1 images", rowCount(row(jpeg.getParent())));
    }

    // Emptied and left by the top back control: its row shows the count and opens it again.
    @Test
    public void emptiedFolderIsReportedAndStillOpens() {
        String two = new File(root, ".two").getAbsolutePath();
        FolderActivity folder = open(two).get();
        folder.findViewById(R.id.select_all_btn).performClick();
        folder.findViewById(R.id.delete_btn).performClick();
        // The top back control ends the screen just as Back does, and the emptied folder still
        // reports to the list.
        folder.findViewById(R.id.lout_back).performClick();
        Loopers.idleFor(0);
        assertTrue(folder.isFinishing());
        assertEquals("0 images", rowCount(row(two)));

        folder = open(two).get();
        assertEquals(two, folder.folderName);
        // Reopening the empty folder still works, and the screen shows the No image found toast.
        assertEquals("No image found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingDuringTheRestoreDelayStartsNoRestore() {
        ActivityController<FolderActivity> controller = open(jpeg.getParent());
        FolderActivity folder = controller.get();
        tap(folder, 0);
        folder.findViewById(R.id.restore_btn).performClick();
        // The screen is destroyed right after Restore, before the delay runs out. Idling past that
        // delay then shows that the progress dialog stays hidden and loading never begins.
        controller.pause().stop().destroy();
        assertFalse(folder.progressDialog.isShowing());
        Loopers.idleFor(2500);
        assertEquals(View.GONE, folder.loadingLayout.getVisibility());
    }

    @Test
    public void restoreCopiesWithExtensionsByContentThenBackOpensPicker() throws Exception {
        FolderActivity folder = open(jpeg.getParent()).get();
        tap(folder, 0);
        tap(folder, 1);
        folder.findViewById(R.id.restore_btn).performClick();
        // Step to the delayed start of the restore, before its end can come back.
        while (folder.progressBar.getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(folder.progressBar.animator.isRunning());

        Loopers.idleUntil(() -> folder.progressBar.getVisibility() == View.GONE);
        String target = MainActivity.restoredPhotosPath;
        // The target folder sits directly under external storage.
        assertEquals(root.getAbsolutePath() + "/Restored Photos/", target);
        // The copies are byte-identical and named after the source, with an extension chosen from
        // content: a becomes a.jpg and b becomes b.png.
        assertArrayEquals(Files.readAllBytes(jpeg.toPath()), Files.readAllBytes(new File(target + "a.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(new File(target + "b.png").toPath()));
        assertEquals("2 Images Restored to " + target, ShadowToast.getTextOfLatestToast());
        // A finished restore clears the selection.
        assertTrue(folder.selectedPaths.isEmpty());

        // A new selection after the restore is deleted alone.
        Loopers.idleFor(100);
        tap(folder, 2);
        folder.findViewById(R.id.delete_btn).performClick();
        // Only the newly tapped c was deleted, so two items remain, with the png at position 1.
        assertEquals(2, folder.items.size());
        assertEquals(png.getAbsolutePath(), folder.items.get(1).label);

        folder.backButton.performClick();
        Loopers.idleFor(2500);
        // After the restore, tapping backButton and letting 2500 ms run starts a content picker
        // for any image type.
        Intent picker = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
    }
}
