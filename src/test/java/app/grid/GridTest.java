/*
 * Robolectric tests of the banner grids. Each test queues replies on a fresh MockWebServer, which
 * ApiClient reaches through the grid.base.url property. The test then builds the start screen or
 * the language screen and lets the call and its main-thread callback run. Finally it checks the
 * request path, the adapter, the visibility and the link that a tap opens.
 */
package app.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.appmaster.photorecovery.LanguageActivity;
import com.jaltenor.appmaster.photorecovery.Loopers;
import com.jaltenor.appmaster.photorecovery.R;
import com.jaltenor.appmaster.photorecovery.start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /**
     * The field names match GridResponse, so Gson fills both banners. The second banner's name and
     * link are what the tap test expects.
     */
    public static final String TWO_BANNERS = "{\"success\":1,\"categories\":["
            + "{\"name\":\"Editor\",\"image\":\"http://localhost/e.png\",\"link\":\"https://example.com/editor\"},"
            + "{\"name\":\"Player\",\"image\":\"http://localhost/p.png\",\"link\":\"https://example.com/player\"}]}";

    public MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The property is set before any screen is built, because ApiClient reads it when it
        // builds a client. server.url("/") already ends in the slash that Retrofit needs.
        System.setProperty("grid.base.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that this server's address does not outlive the test.
        System.clearProperty("grid.base.url");
        server.shutdown();
    }

    public static RecyclerView filled(RecyclerView grid) throws InterruptedException {
        // Waits until handling of the reply has set an adapter on the grid.
        Loopers.idleUntil(() -> grid.getAdapter() != null);
        grid.measure(0, 0);
        // Measuring and laying out at 320 by 480 makes the RecyclerView create its child cells,
        // which getChildAt needs.
        grid.layout(0, 0, 320, 480);
        return grid;
    }

    @Test
    public void startScreenGridFillsAndABannerOpensItsLink() throws Exception {
        server.enqueue(new MockResponse().setBody(TWO_BANNERS));
        start screen = Robolectric.buildActivity(start.class).setup().get();
        RecyclerView grid = filled(screen.findViewById(R.id.adrecycle));

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/grid_banners?key=abcdef123456&id=48", request.getPath());
        assertEquals(View.VISIBLE, screen.contentLayout.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Child 1 is the second banner because cells are laid out in list order.
        assertEquals("Player", ((TextView) grid.getChildAt(1).findViewById(R.id.grid_name)).getText().toString());

        grid.getChildAt(1).performClick();
        // Robolectric records the started intent instead of launching anything.
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/player", link.getDataString());
    }

    @Test
    public void failedReplyLeavesTheGridEmptyAndHidden() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":0}"));
        start screen = Robolectric.buildActivity(start.class).setup().get();
        server.takeRequest(5, TimeUnit.SECONDS);
        // First it runs the queued tasks. Then it waits half a second for the reply to arrive on
        // the network thread and post its callback, and then it runs that callback, so the
        // assertions see the handled reply.
        Loopers.idleFor(0);
        Thread.sleep(500);
        Loopers.idleFor(0);
        assertNull(((RecyclerView) screen.findViewById(R.id.adrecycle)).getAdapter());
        assertEquals(View.GONE, screen.contentLayout.getVisibility());
    }

    @Test
    public void exitDialogGridFills() throws Exception {
        // One reply for the start screen's grid, one for the dialog's.
        server.enqueue(new MockResponse().setBody(TWO_BANNERS));
        server.enqueue(new MockResponse().setBody(TWO_BANNERS));
        start screen = Robolectric.buildActivity(start.class).setup().get();
        // Back on the start screen opens an exit dialog whose own grid sends the second queued
        // request.
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = filled(dialog.findViewById(R.id.AdsList));
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void languageExitDialogGridStaysEmptyOnAServerError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        picker.onBackPressed();
        server.takeRequest(5, TimeUnit.SECONDS);
        Thread.sleep(500);
        Loopers.idleFor(0);
        // A 500 reply leaves the dialog's grid without an adapter, just as a reply with success 0
        // does on the start screen.
        assertNull(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.AdsList)).getAdapter());
    }
}
