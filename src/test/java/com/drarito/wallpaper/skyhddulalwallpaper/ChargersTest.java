/*
 * Drives the wallpaper gallery screen end to end under Robolectric. The cases cover the startup
 * state written to the "keyword" preferences and the version check between the locally stored
 * config and the one in the database. They also cover how the applied config turns ad slots on or
 * off, the gallery's scroll check, and the set, save and share buttons. Each case shapes the
 * stored config or preferences first, then launches and inspects preferences, AdHelper's static
 * state, the file system or the activities started.
 */
package com.drarito.wallpaper.skyhddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class ChargersTest extends WallpaperTestBase {

    @Test
    public void startLoadsTheBundledPreferencesResetsTheLaunchStateAndShowsTheGallery() {
        // Stale values from an earlier run, which the launch must overwrite.
        prefs().edit().putLong("crack", 4).putLong("trainer", 7).putBoolean("xerox", true).commit();
        // After launch, crack holds 5, trainer is back to 0 and xerox is cleared, whatever they
        // held before.
        chargers screen = launch().get();

        assertEquals("wallpaper", prefs().getString("heartbeat", ""));
        assertEquals(5, prefs().getLong("crack", 0));
        assertEquals(0, prefs().getLong("trainer", -1));
        assertTrue(prefs().getBoolean("thai", false));
        assertFalse(prefs().getBoolean("xerox", true));
        // racer gets the "permits" text, which later becomes the countdown screen's text.
        assertEquals(prefs().getString("permits", "?"), prefs().getString("racer", ""));
        // The gallery holds three items, and the large view already shows an image right after
        // start.
        assertEquals(3, ((Gallery) screen.findViewById(R.id.inline)).getCount());
        assertNotNull(((ImageView) screen.findViewById(R.id.swingers)).getDrawable());
    }

    // Config sync

    @Test
    public void firstStartStoresTheDefaultConfigAndUploadsIt() {
        // With the database emptied and nothing stored, the bundled config is saved locally and
        // uploaded.
        launch();

        patrol remote = remoteConfig();
        // The bundled config is version 100 with tote 3, both in the database and locally.
        assertEquals(100, remote.fusion);
        assertEquals(3, remote.naajy.tote);
        assertEquals(100, prefs().getLong("rowan", 0));
        assertEquals(3, storedConfig().tote);
    }

    @Test
    public void anEqualRemoteVersionKeepsAndAppliesTheLocalConfig() {
        // A remote version equal to the local 100 leaves the local config in place.
        assertLocalConfigKeptAgainstRemoteVersion(100);
    }

    @Test
    public void remoteVersion999KeepsAndAppliesTheLocalConfig() {
        // Version 999 is handled like an equal version: the local config stays.
        assertLocalConfigKeptAgainstRemoteVersion(999);
    }

    @Test
    public void anyOtherRemoteVersionDownloadsTheRemoteConfig() {
        // Remote version 101 differs from the local 100, so the remote config (tote 77, mammoth
        // "release") replaces the local one.
        storeDebugConfigLocallyAndOtherRemotely(101);
        launch();

        assertEquals(77, storedConfig().tote);
        // The remote version is stored, and xerox stays false because the downloaded mammoth is
        // not "debug".
        assertEquals(101, prefs().getLong("rowan", 0));
        assertFalse(prefs().getBoolean("xerox", true));
    }

    @Test
    public void offlineAppliesTheLocalConfigWithoutTheDatabase() {
        products local = config();
        local.mammoth = "debug";
        storeLocally(local);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the database is skipped. The local debug config still sets xerox,
        // and nothing is uploaded.
        shadowOf(network).setActiveNetworkInfo(null);
        launch();

        assertTrue(prefs().getBoolean("xerox", false));
        assertNull(remoteConfig());
    }

    /**
     * Shared check for the equal and 999 cases: the local debug marker survives, the version stays
     * 100, and applying it sets xerox.
     */
    private void assertLocalConfigKeptAgainstRemoteVersion(long remoteVersion) {
        storeDebugConfigLocallyAndOtherRemotely(remoteVersion);
        launch();

        assertEquals("debug", storedConfig().mammoth);
        assertEquals(100, prefs().getLong("rowan", 0));
        assertTrue(prefs().getBoolean("xerox", false));
    }

    /**
     * The local copy carries the debug marker, and the remote one carries tote 77, so a download
     * would be visible.
     */
    private static void storeDebugConfigLocallyAndOtherRemotely(long remoteVersion) {
        products local = config();
        local.mammoth = "debug";
        storeLocally(local);
        patrol remote = new patrol();
        remote.fusion = remoteVersion;
        remote.naajy = config();
        remote.naajy.tote = 77;
        // Written to the path that the base class empties before each case.
        FirebaseDatabase.getInstance().getReference(CONFIG_PATH).setValue(remote);
    }

    private static patrol remoteConfig() {
        // The one-element array lets the anonymous listener hand its value out. The method returns
        // it only if onDataChange ran before addListenerForSingleValueEvent returned; otherwise it
        // returns null.
        final patrol[] found = new patrol[1];
        FirebaseDatabase.getInstance().getReference(CONFIG_PATH).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                found[0] = dataSnapshot.getValue(patrol.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return found[0];
    }

    // Config applied (applyConfig) and its slots

    @Test
    public void aPassingFirstSlotRuleLoadsAndShowsAnAdForTheParallelPlacement() {
        products p = config();
        // Caps of 9 and a countdown of 0 let the first slot show straight away for gallery_open,
        // with no countdown screen.
        p.franco21 = "admob,unit-1,9,9,0,1,1000,0";
        storeLocally(p);
        launch();

        assertEquals(1, today("whip", "gallery_open"));
        assertEquals(1, today("whip", "daily_total"));
        // The shown ad leaves its placement in currentPlacement and "ad" in "unless".
        assertEquals("gallery_open", AdHelper.currentPlacement);
        assertEquals("ad", prefs().getString("unless", ""));
    }

    @Test
    public void aRollAboveDungeonsClearsThaiAndTurnsTheSlotsOff() {
        products p = config();
        // dungeons 0 must clear "thai" and keep an otherwise valid first slot from showing.
        p.dungeons = 0;
        p.franco21 = "admob,unit-1,9,9,0,1,1000,0";
        storeLocally(p);
        launch();

        assertFalse(prefs().getBoolean("thai", true));
        assertEquals(0, today("whip", "gallery_open"));
    }

    @Test
    public void theDebugMarkerTurnsOnErrorToastsInsteadOfTheSlots() {
        products p = config();
        p.mammoth = "debug";
        // The same valid rule with mammoth "debug" sets xerox and shows nothing.
        p.franco21 = "admob,unit-1,9,9,0,1,1000,0";
        storeLocally(p);
        launch();

        assertTrue(prefs().getBoolean("xerox", false));
        assertEquals(0, today("whip", "gallery_open"));
    }

    @Test
    public void aShortRuleLeavesItsSlotIdle() {
        products p = config();
        // Only two comma-separated parts, fewer than the eight consider needs. Every number stays
        // 0, the slot never runs, and "unless" stays "main".
        p.franco21 = "admob,unit-1";
        storeLocally(p);
        launch();

        assertEquals(0, today("whip", "gallery_open"));
        assertEquals("main", prefs().getString("unless", ""));
    }

    @Test
    public void todaysShowAndClickCapsStopTheSlotButEarlierDaysDoNot() {
        products p = config();
        // Caps of one show and one click per day.
        p.franco21 = "admob,unit-1,1,1,0,1,1000,0";
        storeLocally(p);
        // Same key shape as today(): java.sql.Date prints year-month-day, the dashes are dropped
        // and the placement is appended.
        String todayKey = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + "gallery_open";

        // Today's show count already at the cap of 1 blocks the slot.
        prefs().edit().putLong("whip" + todayKey, 1).commit();
        launch();
        assertEquals("main", prefs().getString("unless", ""));

        // A click count at its cap blocks it too, even with no shows today.
        prefs().edit().putLong("whip" + todayKey, 0).putLong("sinus" + todayKey, 1).commit();
        launch();
        assertEquals("main", prefs().getString("unless", ""));

        // Counts stored under an earlier day's keys are ignored, so the slot shows and today's
        // show count becomes 1.
        prefs().edit().putLong("sinus" + todayKey, 0).putLong("whip20000101gallery_open", 1)
                .putLong("sinus20000101gallery_open", 1).commit();
        launch();
        assertEquals(1, today("whip", "gallery_open"));
    }

    // Browse

    @Test
    public void selectingAGalleryItemShowsThatWallpaper() {
        chargers screen = launch().get();
        ((Gallery) screen.findViewById(R.id.inline)).setSelection(1);
        // Idling runs the selection callback posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.swingers)).getDrawable()).getBitmap();
        // The second item's image is recognised by a known pixel color.
        assertEquals(Color.rgb(46, 139, 87), shown.getPixel(10, 10));
    }

    @Test
    public void theScrollCheckRunsAfterTotePlusFiveBindingsThenEveryCoastal() {
        products p = config();
        // coastal 4 spaces the later checks, and franco22 supplies the ad for gallery_scroll.
        p.coastal = 4;
        p.franco22 = "facebook,fb-1,9,9,0,1,1000,0";
        storeLocally(p);
        chargers screen = launch().get();
        // tote 3 is stored only after launch, and both counters are zeroed, so bindings made
        // during setup under tote 100 don't count. The counts below follow from tote 3.
        p.tote = 3;
        storeLocally(p);
        Gallery gallery = screen.findViewById(R.id.inline);
        screen.scrollcount = 0;
        screen.scrollChecks = 0;

        // The first check needs more than tote + 5 = 8 bindings: eight give none, and the ninth
        // runs it and shows the ad.
        bind(gallery, 8);
        assertEquals(0, screen.scrollChecks);
        bind(gallery, 1);
        assertEquals(1, screen.scrollChecks);
        assertEquals(1, today("whip", "gallery_scroll"));
        assertEquals("ad", prefs().getString("unless", ""));
        // After the first check, four more bindings give none and the fifth runs the second.
        bind(gallery, 4);
        assertEquals(1, screen.scrollChecks);
        bind(gallery, 1);
        assertEquals(2, screen.scrollChecks);
    }

    private static void bind(Gallery gallery, int times) {
        for (int i = 0; i < times; i++) {
            // Position 0 with a null convertView builds a fresh view each call, and each call
            // counts as one binding.
            gallery.getAdapter().getView(0, null, gallery);
        }
    }

    @Test
    public void returningToTheGalleryReloadsTheAlternateSlotOnlyWhenNoneIsReady() {
        products p = config();
        p.franco22 = "admob,alt-1,9,9,0,1,1000,0";
        storeLocally(p);
        ActivityController<chargers> controller = launch();
        InterstitialAd loaded = AdHelper.adMobInterstitialAlt;
        assertTrue(loaded.isLoaded());

        // A loaded alternate ad survives pause and resume as the same instance.
        controller.pause().resume();
        assertSame(loaded, AdHelper.adMobInterstitialAlt);

        // Clearing it by hand makes the next resume load a new one for gallery_scroll.
        AdHelper.adMobInterstitialAlt = null;
        controller.pause().resume();
        assertTrue(AdHelper.adMobInterstitialAlt.isLoaded());
        assertEquals("gallery_scroll", AdHelper.placementName);
    }

    // Set, save, share

    @Test
    public void setWallpaperAppliesTheImageCountsItAndOpensTheNextScreen() {
        chargers screen = launch().get();
        screen.findViewById(R.id.hardcore).performClick();

        // hardcore sets the system wallpaper from the selected image.
        assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // trainer and barker each count one use. "infinite" receives the "hammad" message that
        // stare shows next.
        assertEquals(1, prefs().getLong("trainer", 0));
        assertEquals(1, prefs().getLong("barker", 0));
        assertEquals(prefs().getString("hammad", "?"), prefs().getString("infinite", ""));
        assertNextScreen(screen, stare.class);
    }

    @Test
    public void saveWithPermissionCopiesTheImageIntoDownloadsAndOpensTheNextScreen() {
        // Permission is granted up front, so lobby saves at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chargers screen = launch().get();
        screen.findViewById(R.id.lobby).performClick();

        // The file exists with content, and "thresholds" counts one save.
        long saved = savedWallpaper().length();
        assertTrue(saved > 0);
        assertEquals(1, prefs().getLong("thresholds", 0));
        // The message is the "ncbi" prefix followed by the saved file's path relative to
        // Downloads.
        assertEquals(prefs().getString("ncbi", "?") + "Wallpapers/_wall_blue_hd.png", prefs().getString("infinite", ""));
        assertNextScreen(screen, stare.class);

        // A second save leaves the file at the same length, so it is replaced rather than appended
        // to.
        screen.findViewById(R.id.lobby).performClick(); // saving again replaces the file
        assertEquals(saved, savedWallpaper().length());
    }

    @Test
    public void saveWithoutPermissionAsksThenIgnoresADenialAndSavesOnceGranted() {
        chargers screen = launch().get();
        screen.findViewById(R.id.lobby).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Drains whatever the launch or click started, so the null check below sees only what the
        // denial starts.
        shadowOf(screen).getNextStartedActivity();

        // On denial, no file is written and no screen opens.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(savedWallpaper().exists());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Granted for the same request code, the save goes through and the follow-up screen opens.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(savedWallpaper().length() > 0);
        assertNextScreen(screen, stare.class);
    }

    private static File savedWallpaper() {
        // Public Downloads directory plus the relative path the app saves under.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Wallpapers/_wall_blue_hd.png");
    }

    @Test
    public void shareWritesTheImageToTheCacheAndOffersItThroughTheFileProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chargers screen = launch().get();
        screen.findViewById(R.id.amor).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the image Uri as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri's authority is the package name, which is what the FileProvider answers to.
        assertEquals(PACKAGE, image.getAuthority());
        assertEquals("image/png", send.getType());
        // The image is first written to shared/image_hd.png under the cache directory.
        assertTrue(new File(screen.getCacheDir(), "shared/image_hd.png").length() > 0);
    }

    static void assertNextScreen(android.app.Activity from, Class<?> screen) {
        // Takes the next queued started activity and compares its class name. If nothing was
        // started, getNextStartedActivity gives null, and this throws NullPointerException instead
        // of failing the assertion. StareTest reuses it.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
