package com.drarito.wallpaper.skyhddulalwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: an empty remote config, the stored local config, and today's ad counts. */
@RunWith(RobolectricTestRunner.class)
public abstract class WallpaperTestBase {
    /** The database path of the bundled "thereof" and "heartbeat" preferences. */
    static final String CONFIG_PATH = "config/wallpaper";
    static final String PACKAGE = "com.drarito.wallpaper.skyhddulalwallpaper";

    @Before
    public void emptyTheRemoteConfig() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FirebaseDatabase.getInstance().getReference(CONFIG_PATH).setValue(null);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("keyword", 0);
    }

    /** A config like the bundled defaults, with bounds that the gallery's first bindings stay under. */
    static products config() {
        products p = new products();
        p.dungeons = 100;
        p.tote = 100;
        p.coastal = 100;
        p.graphical = 2;
        p.answer = "yes";
        p.analog = "store";
        p.mammoth = "release";
        p.franco21 = p.franco22 = p.franco31 = p.franco32 = "";
        return p;
    }

    /** Stores the config locally, at the bundled base version. */
    static void storeLocally(products p) {
        prefs().edit().putString("saleem", new Gson().toJson(p)).putLong("rowan", 100).commit();
    }

    static products storedConfig() {
        return new Gson().fromJson(prefs().getString("saleem", ""), products.class);
    }

    static ActivityController<chargers> launch() {
        ActivityController<chargers> controller = Robolectric.buildActivity(chargers.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static stare openStare() {
        return Robolectric.buildActivity(stare.class).setup().get();
    }

    /** Today's "whip" (shows) or "sinus" (clicks) count of a placement. */
    static long today(String kind, String placement) {
        return prefs().getLong(kind + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + placement, 0);
    }
}
