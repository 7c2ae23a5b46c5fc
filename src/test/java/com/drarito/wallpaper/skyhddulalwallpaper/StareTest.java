/*
 * Covers the follow-up screen stare: its texts, and which buttons and rating prompt appear, chosen
 * from counters in the "keyword" preferences. It also covers what stare does when resumed with
 * each "unless" tag, and where its two buttons lead. Each case launches the gallery first so the
 * bundled preferences are loaded, then adjusts a counter or the stored config before opening
 * stare.
 */
package com.drarito.wallpaper.skyhddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StareTest extends WallpaperTestBase {

    private static String text(stare screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theFollowUpScreenTakesItsTextsFromThePreferencesAndAsksForARating() {
        launch();
        // baldev shows whatever "infinite" holds; here it is set by hand instead of by a gallery
        // button.
        prefs().edit().putString("infinite", "Wallpaper set.").commit();
        stare screen = openStare();

        assertEquals(prefs().getString("smiling", "?"), text(screen, R.id.mallorca));
        assertEquals(prefs().getString("gotta", "?"), text(screen, R.id.pres));
        assertEquals(prefs().getString("devajyoti", "?"), text(screen, R.id.recursive));
        assertEquals(prefs().getString("willing", "?"), text(screen, R.id.kevin));
        assertEquals("Wallpaper set.", text(screen, R.id.baldev));
        // monster is the rating prompt, visible while napoleon is 0.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.monster).getVisibility());
    }

    @Test
    public void onceTheMainButtonWasUsedTheOtherPromptShowsWithoutRating() {
        launch();
        // napoleon counts main-button uses. At 1, the recursive text switches to "clamps" and the
        // rating prompt hides.
        prefs().edit().putLong("napoleon", 1).commit();
        stare screen = openStare();

        assertEquals(prefs().getString("clamps", "?"), text(screen, R.id.recursive));
        assertEquals(View.GONE, screen.findViewById(R.id.monster).getVisibility());
    }

    @Test
    public void enoughUsesCollapseToOneCentredButtonUntilShownFiveTimes() {
        launch();
        // trainer 3 collapses the layout: pres hides and mallorca is centered instead of
        // right-aligned. Each such showing counts one into "apostles".
        prefs().edit().putLong("trainer", 3).commit();
        stare screen = openStare();

        assertEquals(View.GONE, screen.findViewById(R.id.pres).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.mallorca).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, prefs().getLong("apostles", 0));

        // At apostles 5 the collapsed layout stops, both buttons return, and recursive shows the
        // "clamps" text.
        prefs().edit().putLong("apostles", 5).commit();
        screen = openStare();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pres).getVisibility());
        assertEquals(prefs().getString("clamps", "?"), text(screen, R.id.recursive));
    }

    @Test
    public void onReturnTheScreenStaysForItsOwnTagsAndClosesForOthers() {
        launch();
        // A stare built directly, so its resumes can be driven with chosen tags.
        ActivityController<stare> controller = Robolectric.buildActivity(stare.class).setup();

        // "countdown" keeps the screen open, and on resume the tag is replaced by "next".
        returnWithTag(controller, "countdown");
        assertFalse(controller.get().isFinishing());
        assertEquals("next", prefs().getString("unless", ""));
        // "ad" keeps the screen only while the current placement is next_open; after
        // next_continue, it finishes.
        AdHelper.currentPlacement = "next_open";
        returnWithTag(controller, "ad");
        assertFalse(controller.get().isFinishing());

        AdHelper.currentPlacement = "next_continue";
        returnWithTag(controller, "ad");
        assertTrue(controller.get().isFinishing());
        // A fresh screen is needed because the previous one is finishing; "browser" also closes
        // it.
        controller = Robolectric.buildActivity(stare.class).setup();
        returnWithTag(controller, "browser");
        assertTrue(controller.get().isFinishing());
    }

    private static void returnWithTag(ActivityController<stare> controller, String tag) {
        // The tag is written between pause and resume, so it is what onResume reads.
        controller.pause();
        prefs().edit().putString("unless", tag).commit();
        controller.resume();
    }

    // The main button

    @Test
    public void mainButtonOpensThisAppsStorePageInTheStoreAppOrElseOnTheWeb() {
        launch();
        stare screen = openStare();
        // No app resolves the store link yet, so the click opens the web page ("checking" +
        // package) and sets napoleon to 1.
        screen.findViewById(R.id.mallorca).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(prefs().getString("checking", "?") + PACKAGE, web.getDataString());
        assertEquals(1, prefs().getLong("napoleon", 0));

        // Registering an activity for the "ngos" + package link, in the package named by "vail",
        // makes that app the target.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = prefs().getString("vail", "?");
        String storeLink = prefs().getString("ngos", "?") + PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)), store);
        // napoleon goes back to 0 so the click takes the store path again, as in the first click.
        prefs().edit().putLong("napoleon", 0).commit();
        screen = openStare();
        screen.findViewById(R.id.mallorca).performClick();
        Intent inStore = shadowOf(screen).getNextStartedActivity();
        assertEquals(storeLink, inStore.getDataString());
        assertEquals(store.activityInfo.applicationInfo.packageName, inStore.getComponent().getPackageName());
    }

    @Test
    public void mainButtonOpensTheBrowserLinkWhenTheConfigAsksForIt() {
        launch();
        products p = storedConfig();
        // analog "WEB" with napoleon 1 picks the browser link ("conserved" + "names"), opened in a
        // new task. It leaves "browser" in "unless", which closes stare when it resumes.
        p.analog = "WEB";
        storeLocally(p);
        prefs().edit().putLong("napoleon", 1).commit();
        stare screen = openStare();
        screen.findViewById(R.id.mallorca).performClick();

        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(prefs().getString("conserved", "?") + prefs().getString("names", "?"), browser.getDataString());
        assertNotEquals(0, browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("browser", prefs().getString("unless", ""));
    }

    @Test
    public void mainButtonOpensFactsWhenNeitherStoreNorBrowserApplies() {
        launch();
        // napoleon 1 with the default analog "store" leads to facts.
        prefs().edit().putLong("napoleon", 1).commit();
        stare screen = openStare();
        screen.findViewById(R.id.mallorca).performClick();

        ChargersTest.assertNextScreen(screen, facts.class);
    }

    // The second button

    @Test
    public void secondButtonShowsAReadyAlternateAdOrElseCloses() {
        launch();
        stare plain = openStare();
        // With no franco32 rule no ad is ready, so the button closes the screen.
        plain.findViewById(R.id.pres).performClick();
        assertTrue(plain.isFinishing());

        products p = storedConfig();
        // An admob rule in franco32 loads an ad when stare opens, so the click shows it for
        // next_continue instead of closing.
        p.franco32 = "admob,alt-2,9,9,0,1,1000,0";
        storeLocally(p);
        stare withAd = openStare();
        withAd.findViewById(R.id.pres).performClick();
        assertFalse(withAd.isFinishing());
        assertEquals(1, today("whip", "next_continue"));
        assertEquals("ad", prefs().getString("unless", ""));
    }
}
