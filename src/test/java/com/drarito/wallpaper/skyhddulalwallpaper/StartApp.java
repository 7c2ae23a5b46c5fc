/*
 * Launches the gallery screen once the way the system would, with AsyncTask work run inline, and
 * asserts nothing. It prints the title, the gallery item and selected image names from the string
 * arrays, the button labels and every activity started. It extends no shared base, so the database
 * is not emptied first.
 */
package com.drarito.wallpaper.skyhddulalwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the launcher as Android starts it, under Robolectric, and prints what the screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Runs AsyncTask bodies on the calling thread, so startup work finishes during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        chargers screen = Robolectric.buildActivity(chargers.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + screen.getTitle());
        Gallery gallery = screen.findViewById(R.id.inline);
        String[] thumbs = screen.getResources().getStringArray(R.array.unaware);
        // thumbs is indexed by gallery position, so it needs at least as many entries as the
        // gallery has items.
        for (int i = 0; i < gallery.getCount(); i++) {
            System.out.println("Gallery item " + (i + 1) + ": " + thumbs[i]);
        }
        String[] images = screen.getResources().getStringArray(R.array.riyaz);
        ImageView selected = screen.findViewById(R.id.swingers);
        System.out.println("Selected image: " + images[gallery.getSelectedItemPosition()]
                + (selected.getDrawable() != null ? " (shown full size)" : " (not shown)"));
        for (int id : new int[] {R.id.hardcore, R.id.lobby, R.id.amor}) {
            System.out.println("Button: " + ((Button) screen.findViewById(id)).getText());
        }
        Intent started;
        // Drains the queue of started activities; an implicit intent has no component, so its URI
        // is printed instead.
        while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
            System.out.println("Started screen: " + (started.getComponent() != null
                    ? started.getComponent().getShortClassName() : started.toUri(0)));
        }
    }
}
