/*
 * Checks the two small screens on their own: facts shows the app name, and dhevan ends with
 * RESULT_OK after its countdown or with RESULT_CANCELED when left early.
 */
package com.drarito.wallpaper.skyhddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ScreensTest extends WallpaperTestBase {

    @Test
    public void factsShowsTheAppsName() {
        facts screen = Robolectric.buildActivity(facts.class).setup().get();

        // The facts layout's first child under the content root is the TextView.
        TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.app_name), shown.getText().toString());
    }

    private static Intent countdown(long seconds) {
        // "rusty" is in seconds; dhevan multiplies it by 1000 for its delay, so 2 becomes 2000 ms.
        return new Intent(RuntimeEnvironment.getApplication(), dhevan.class).putExtra("rusty", seconds).putExtra("racer", "Wait");
    }

    @Test
    public void dhevanShowsItsTextAndReturnsOkOnceTheCountdownEnds() {
        dhevan screen = Robolectric.buildActivity(dhevan.class, countdown(2)).setup().get();
        assertEquals("Wait", ((TextView) screen.findViewById(R.id.racer)).getText().toString());

        // 1900 ms falls short of the 2000 ms delay, and 200 ms more passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void dhevanLeftBeforeTheCountdownEndsReturnsCancelled() {
        ActivityController<dhevan> controller = Robolectric.buildActivity(dhevan.class, countdown(2)).setup();
        controller.get().onBackPressed();
        // Destroying the screen removes the pending runnable in onDestroy, so idling 3 seconds
        // cannot set RESULT_OK.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }
}
