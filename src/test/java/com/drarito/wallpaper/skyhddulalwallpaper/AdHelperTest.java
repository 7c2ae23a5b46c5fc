/*
 * Exercises the ad helper through the gallery and follow-up screens. Each case writes a slot rule
 * into the stored config, launches, and reads what is left behind: the per-day show ("whip") and
 * click ("sinus") counters and the "unless" tag. Some cases instead call AdHelper's static methods
 * and read its static fields directly.
 */
package com.drarito.wallpaper.skyhddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AdHelperTest extends WallpaperTestBase {

    @Test
    public void aCountdownOpensDhevanFirstAndTheAdShowsOnlyWhenItReturnsOk() {
        products p = config();
        // The last field is 2, so the ad waits behind a dhevan screen asked to run for 2 seconds
        // ("rusty"). The show is already counted for gallery_open when that screen opens, before
        // any result comes back.
        p.franco21 = "admob,unit-1,9,9,0,1,1000,2";
        storeLocally(p);
        chargers screen = launch().get();

        ShadowActivity.IntentForResult countdown = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(dhevan.class.getName(), countdown.intent.getComponent().getClassName());
        assertEquals(2, countdown.intent.getLongExtra("rusty", 0));
        assertEquals(prefs().getString("permits", "?"), countdown.intent.getStringExtra("racer"));
        assertEquals(1, today("whip", "gallery_open"));

        // A cancelled countdown leaves the tag at "countdown"; only RESULT_OK for the same request
        // moves it to "ad".
        shadowOf(screen).receiveResult(countdown.intent, Activity.RESULT_CANCELED, null);
        assertEquals("countdown", prefs().getString("unless", ""));
        shadowOf(screen).receiveResult(countdown.intent, Activity.RESULT_OK, null);
        assertEquals("ad", prefs().getString("unless", ""));
    }

    @Test
    public void aUnityRuleShowsOnceReadyAndCountsTheCompletedView() {
        products p = config();
        // The last field is 0, so there is no countdown screen, and "game-1#start-video" goes in
        // whole as the ad id.
        p.franco21 = "unity,game-1#start-video,9,9,0,1,1000,0";
        storeLocally(p);
        launch();

        // After one launch, both the placement and the daily total have one completed view counted
        // under "sinus".
        assertEquals(1, today("sinus", "gallery_open"));
        assertEquals(1, today("sinus", "daily_total"));

        launch(); // the placement is ready now, so it is shown at once
        assertEquals(2, today("sinus", "gallery_open"));
    }

    @Test
    public void askingWhetherTheAlternateUnityAdIsReadyKeepsThePrimaryOneWaitingToShow() {
        chargers screen = launch().get();
        AdHelper.setAdNetwork("unity");
        AdHelper.loadInterstitialWithPlacement("game-1#late-alternate", screen, "gallery_scroll");
        AdHelper.loadInterstitial("game-1#late-video", screen, 0L, "gallery_open");
        // isAdReady runs after both loads but before the looper is idled; the primary gallery_open
        // view must still be counted once it runs.
        AdHelper.isAdReady(screen);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, today("sinus", "gallery_open"));
    }

    @Test
    public void aUnityAlternateAdShownFromTheSecondButtonCountsItsViewForItsOwnPlacement() {
        products p = config();
        p.franco32 = "unity,game-1#continue-video,9,9,0,1,1000,0";
        storeLocally(p);
        launch();
        // franco32 feeds stare's second button, whose view counts against "next_continue" in both
        // counters.
        openStare().findViewById(R.id.pres).performClick();

        assertEquals(1, today("whip", "next_continue"));
        assertEquals(1, today("sinus", "next_continue"));
    }

    @Test
    public void shouldShowAdAllowsEveryFrequencyVisitPastTheCeilingUntilTheMaximum() {
        chargers screen = launch().get();
        StringBuilder answers = new StringBuilder();
        for (int visit = 1; visit <= 8; visit++) {
            // Eight calls with the numbers 2, 3 and 5 answer yes only on the third and sixth,
            // giving "nnynnynn".
            answers.append(AdHelper.shouldShowAd(screen, "probe", 2L, 3L, 5L) ? 'y' : 'n');
        }
        assertEquals("nnynnynn", answers.toString());

        // Storing 5 under "cardioprobe", the "cardio" prefix plus the key, makes the next call
        // answer no.
        prefs().edit().putLong("cardioprobe", 5).commit();
        assertFalse(AdHelper.shouldShowAd(screen, "probe", 2L, 3L, 5L));
    }

    @Test
    public void anUnknownNetworkLoadsNothingAndSaysSoWhenDebugging() {
        products p = config();
        p.mammoth = "debug";
        p.franco32 = "nosuch,id-1,9,9,0,1,1000,0";
        storeLocally(p);
        launch();
        openStare();

        // With mammoth "debug", the unknown network's failure shows as a toast whose text is the
        // "furnished" preference, and nothing is counted.
        assertEquals(prefs().getString("furnished", "?"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, today("whip", "next_continue"));
    }

    @Test
    public void aUnityIdWithoutHashLoadsNothingAndSaysSoWhenDebugging() {
        products p = config();
        p.mammoth = "debug";
        p.franco31 = "unity,no-hash,9,9,0,1,1000,0";
        storeLocally(p);
        launch();
        openStare();

        assertEquals(prefs().getString("furnished", "?"), ShadowToast.getTextOfLatestToast());
        // An id with no '#' leaves unityPlacementId empty.
        assertEquals("", AdHelper.unityPlacementId);
    }

    @Test
    public void closingTheGalleryDropsItsAds() {
        products p = config();
        p.franco22 = "admob,alt-1,9,9,0,1,1000,0";
        storeLocally(p);
        ActivityController<chargers> controller = launch();
        assertNotNull(AdHelper.adMobInterstitialAlt);

        // Destroying the gallery screen clears the alternate interstitial that franco22 loaded at
        // launch.
        controller.pause().stop().destroy();
        assertNull(AdHelper.adMobInterstitialAlt);
    }
}
