/*
 * Robolectric tests for the screens before home: start's start row with its connection check and
 * 2500 ms delay, the LanguageActivity rows that open MainActivity in the chosen language, the exit
 * dialog's rate row, and start's update check against a StoreServer on a free port. The update
 * test points the store.base.url system property at its own server and puts the earlier value back
 * in finally.
 */
package com.jaltenor.appmaster.photorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.jaltenor.appmaster.photorecovery";

    @After
    public void restoreLocale() {
        // Picking French changes the JVM default locale; without this reset, later tests would see
        // French strings.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void startOfflineToastsAndStays() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info for both WiFi and mobile leaves the app with no connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        start screen = Robolectric.buildActivity(start.class).setup().get();
        screen.findViewById(R.id.lout_start).performClick();
        // The toast comes only after the same 2500 ms delay as the online path.
        Loopers.idleFor(2500);
        assertEquals("Please Connect Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void startOnlineOpensLanguagePickerAfter2500ms() {
        start screen = Robolectric.buildActivity(start.class).setup().get();
        screen.findViewById(R.id.lout_start).performClick();
        // Same 2400 + 100 bracket as the splash, so neither an early nor a late start passes.
        Loopers.idleFor(2400);
        assertNull(shadowOf(screen).getNextStartedActivity());
        Loopers.idleFor(100);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingDuringTheDelayOpensNothing() {
        ActivityController<start> screen = Robolectric.buildActivity(start.class).setup();
        screen.get().findViewById(R.id.lout_start).performClick();
        // Both screens are destroyed before their delay ends; afterwards their progress dialogs
        // must be down, and no activity may start once the 2500 ms pass.
        screen.pause().stop().destroy();
        ActivityController<LanguageActivity> picker = Robolectric.buildActivity(LanguageActivity.class).setup();
        picker.get().findViewById(R.id.lout_french1).performClick();
        picker.pause().stop().destroy();
        assertFalse(screen.get().progressDialog.isShowing());
        assertFalse(picker.get().progressDialog.isShowing());
        Loopers.idleFor(2500);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        assertNull(shadowOf(picker.get()).getNextStartedActivity());
    }

    @Test
    public void languageRowOpensHomeInThatLanguage() {
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        picker.findViewById(R.id.lout_french1).performClick();
        Loopers.idleFor(2500);
        Intent home = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        LinearLayout quick = main.findViewById(R.id.lout_quick);
        // The quick row's first child must show the French text, so home was built in French.
        assertEquals("Analyse rapide", ((TextView) quick.getChildAt(0)).getText().toString());
    }

    @Test
    public void exitDialogRateUsOpensTheStorePage() {
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // On the language picker, back opens the exit dialog instead of leaving.
        picker.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.lout_rate_us).performClick();
        Intent store = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
        // Rate us also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // start's own update check, against the store stand-in serving a copy of its page.
    @Test
    public void updateDialogOnlyWhenTheStorePageOffersAnotherVersion() throws Exception {
        // The page is copied to a temporary folder so the test can edit it without changing the
        // shared file.
        Path dir = Files.createTempDirectory("store");
        Path page = dir.resolve("pages/com.jaltenor.appmaster.photorecovery.html");
        Files.createDirectories(page.getParent());
        Files.copy(Path.of("stubs/storeserver/pages/com.jaltenor.appmaster.photorecovery.html"), page);
        StoreServer store = new StoreServer(dir.toFile(), 0);
        String storeUrl = System.getProperty("store.base.url");
        System.setProperty("store.base.url", store.url());
        try {
            // With the page as copied, the check must show no dialog.
            assertNull(startAndCheckForUpdate());

            // Changing ">1.0<" to ">2.0<" makes the page offer another version, which must bring
            // up the dialog.
            Files.writeString(page, Files.readString(page).replace(">1.0<", ">2.0<"));
            AlertDialog update = startAndCheckForUpdate();
            assertTrue(update.isShowing());
            // The positive button starts the market intent from the application context, so it is
            // read from the application's shadow, not an activity's.
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Loopers.idleFor(0);
            Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("market://details?id=com.jaltenor.appmaster.photorecovery", market.getDataString());
        } finally {
            System.setProperty("store.base.url", storeUrl);
            store.stop();
        }
    }

    public static AlertDialog startAndCheckForUpdate() throws InterruptedException {
        // Counted first; building start sends its check to the AsyncTask pool, and the wait ends
        // once one more pool task has finished.
        long before = Loopers.tasksDone();
        Robolectric.buildActivity(start.class).setup();
        Loopers.idleUntil(() -> Loopers.tasksDone() > before);
        Loopers.idleFor(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
