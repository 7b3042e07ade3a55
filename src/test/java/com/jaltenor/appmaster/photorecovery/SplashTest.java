/*
 * Tests splashactivity's delayed hand-off to start: nothing may start before 2500 ms of looper
 * time; at 2500 ms start must be launched and the splash finished. Pausing and stopping during the
 * wait cancels the pending start, and restarting and resuming schedules a full new 2500 ms.
 */
package com.jaltenor.appmaster.photorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensStartAfter2500msAndFinishes() {
        splashactivity splash = Robolectric.buildActivity(splashactivity.class).setup().get();
        // 2400 then 100 brackets the delay, so a start that comes too early or too late both fail.
        Loopers.idleFor(2400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        Loopers.idleFor(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(start.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingCancelsTheStartAndComingBackWaitsAgain() {
        ActivityController<splashactivity> splash = Robolectric.buildActivity(splashactivity.class).setup();
        splash.pause().stop();
        Loopers.idleFor(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.restart().start().resume();
        Loopers.idleFor(2500);
        assertEquals(start.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
