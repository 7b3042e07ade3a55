/*
 * The two servers bind to free ports, and their addresses reach the app through the grid.base.url
 * and store.base.url system properties, which must be set before splashactivity is built. After
 * start is built, run() waits for the ad grid to fill, for image loads and for the update-check
 * AsyncTask, then prints and draws. The finally block stops both servers even when a step throws.
 */
package com.jaltenor.appmaster.photorecovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import gridserver.GridServer;
import storeserver.StoreServer;

/**
 * Starts the app in its host, Robolectric (README): the grid server and store page stand-ins, then
 * splashactivity, whose own 2500 ms open the start screen. Prints that screen's activity and visible
 * texts, the Update dialog if its update check brings one up, and saves the screen as
 * target/start-screen.png. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Port 0 picks a free port; the folders under stubs hold the files each server serves.
        GridServer server = new GridServer(new File("stubs/gridserver"), 0);
        System.setProperty("grid.base.url", server.url());
        StoreServer store = new StoreServer(new File("stubs/storeserver"), 0);
        System.setProperty("store.base.url", store.url());
        try {
            splashactivity splash = Robolectric.buildActivity(splashactivity.class).setup().get();
            Loopers.idleFor(2500);
            // splashactivity's own intent is used to build start, as the app would open it.
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Read before start is built, so that the wait below sees start's own background task
            // end.
            long checksBefore = Loopers.tasksDone();
            start screen = Robolectric.buildActivity(start.class, next).setup().get();
            RecyclerView grid = screen.findViewById(R.id.adrecycle);
            // At most 100 rounds of 50 ms (5 s), ending early once the grid has an adapter and at
            // least one child view.
            for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getChildCount() == 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Glide's image loads end on the main thread.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // A finished pool task has already posted its onPostExecute; idleFor(0) runs it, so
            // any Update dialog exists before the check below.
            Loopers.idleUntil(() -> Loopers.tasksDone() > checksBefore);
            Loopers.idleFor(0);

            View root = screen.getWindow().getDecorView();
            System.out.println("Activity up: " + screen.getClass().getName());
            printTexts(root);
            // Null means no AlertDialog has been shown during this run.
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            if (update == null) {
                System.out.println("Update check ended: no Update dialog");
            } else {
                System.out.println("Update dialog: " + shadowOf(update).getTitle() + ": " + shadowOf(update).getMessage());
            }
            // NATIVE graphics mode lets draw() render real pixels; the bitmap takes the decor
            // view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved: " + png.getAbsolutePath());
        } finally {
            server.stop();
            store.stop();
        }
    }

    public static void printTexts(View view) {
        // isShown needs the view and all its ancestors to be visible, so hidden texts are skipped;
        // the recursion still walks into every ViewGroup, hidden or not.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
