/*
 * Robolectric tests for the restore-folder setting. openPicker opens home, taps the settings row,
 * waits out its 2500 ms delay, checks the default path root + "/Restored Photos/", then opens the
 * FolderPickerDialog from the settings dialog's folder row. enter() clicks a list row by its index
 * in picker.folderNames, so those names and the list rows must stay in the same order. The tests
 * confirm, cancel, add a folder or climb back, and read the result from the static
 * MainActivity.restoredPhotosPath and from home's pathText.
 */
package com.jaltenor.appmaster.photorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.recovery.FolderPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    public String root;
    public MainActivity main;
    public FolderPickerDialog picker;

    // Home's settings row, then the dialog's folder row, which opens the picker.
    @Before
    public void openPicker() {
        root = Environment.getExternalStorageDirectory().toString();
        // Gives the picker one folder holding one subfolder to move through.
        new File(root, "Pics/Sub").mkdirs();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lout_setting).performClick();
        Loopers.idleFor(2500);
        assertEquals(root + "/Restored Photos/", main.pathText.getText().toString());
        main.dialog.findViewById(R.id.lout_set).performClick();
        picker = main.pathDialog;
        assertTrue(picker.isShowing());
    }

    public void enter(String folder) {
        ListView list = picker.findViewById(R.id.list);
        // The view argument is null; only the position reaches the list's item click listener.
        list.performItemClick(null, picker.folderNames.indexOf(folder), 0);
    }

    public String shownPath() {
        return ((TextView) picker.findViewById(R.id.path_text)).getText().toString();
    }

    @Test
    public void confirmedFolderBecomesTheRestoreFolder() {
        enter("Pics");
        picker.findViewById(R.id.confrom_btn).performClick();
        // Runs work already posted, such as the dismiss, without moving the clock.
        Loopers.idleFor(0);
        assertFalse(picker.isShowing());
        assertEquals(root + "/Pics/", MainActivity.restoredPhotosPath);
        assertEquals(root + "/Pics/", main.pathText.getText().toString());

        // Home resumed keeps it.
        main.onResume();
        assertEquals(root + "/Pics/", MainActivity.restoredPhotosPath);
    }

    @Test
    public void cancelLeavesTheRestoreFolder() {
        enter("Pics");
        picker.findViewById(R.id.btn_cancel).performClick();
        Loopers.idleFor(0);
        assertEquals(root + "/Restored Photos/", MainActivity.restoredPhotosPath);
        assertEquals(root + "/Restored Photos/", main.pathText.getText().toString());
    }

    @Test
    public void sampleFolderIsMadeOnceThenAlreadyExists() {
        picker.findViewById(R.id.lout_add).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the latest AlertDialog is expected to create a folder named "sample" in root.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Loopers.idleFor(0);
        assertTrue(new File(root, "sample").isDirectory());
        assertTrue(picker.folderNames.contains("sample"));

        picker.findViewById(R.id.lout_add).performClick();
        // A second attempt with the same name must show a toast instead of creating the folder.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Loopers.idleFor(0);
        assertEquals("Already Exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStopsAtTheStartAndClimbsOneLevel() {
        picker.findViewById(R.id.lout_back).performClick();
        // At the starting folder, back leaves the shown path at root, with no trailing slash.
        assertEquals(root, shownPath());

        enter("Pics");
        enter("Sub");
        // The shown text keeps the double slash after Pics exactly as the picker builds it.
        assertEquals(root + "/Pics//Sub/", shownPath());
        picker.findViewById(R.id.lout_back).performClick();
        assertEquals(root + "/Pics/", shownPath());
        // After climbing back to Pics, the list holds only Sub.
        assertEquals(1, picker.folderNames.size());
        picker.findViewById(R.id.lout_back).performClick();
        assertEquals(root, shownPath());
        // At root, a further back changes nothing.
        picker.findViewById(R.id.lout_back).performClick();
        assertEquals(root, shownPath());
    }
}
