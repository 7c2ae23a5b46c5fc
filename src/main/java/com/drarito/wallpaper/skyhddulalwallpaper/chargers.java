/*
 * Shows a gallery of bundled wallpaper images, previews the selected one, and lets the user set it
 * as wallpaper, copy it to the public Downloads folder or share it. Before building the UI,
 * onCreate decodes a bundled raw file into the private "keyword" preferences, reads its string
 * settings from there, and resets per-launch counters and random rolls. It then compares the
 * locally stored config version with a "fusion" value in Firebase Realtime Database, and either
 * applies the local config, downloads the remote one or uploads the defaults. applyConfig,
 * checkScrollAd and onResume read that config to decide whether AdHelper loads interstitials. The
 * gallery adapter counts item views to trigger scroll checks, and ImageLoadTask decodes full
 * images off the UI thread.
 */
package com.drarito.wallpaper.skyhddulalwallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Listens to gallery selection to preview images and to three buttons for set, save and share;
 * almost every field is filled in onCreate and is expected to be set before any other method runs.
 */
public class chargers extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private Gallery mGallery;
    private ImageView mImageView;
    /**
     * Bitmap currently shown in mImageView; ImageLoadTask recycles the previous one before
     * replacing it.
     */
    private Bitmap mBitmap;
    /**
     * Latest preview decode; it is cancelled when a new item is selected or the activity is
     * destroyed, and set to null after a successful display.
     */
    private ImageLoadTask mTask;
    /**
     * Full-image resource ids. The adapter's count comes from mThumbs while selection positions
     * index mImages, so the two lists are expected to line up entry for entry.
     */
    private ArrayList<Integer> mImages;
    private ArrayList<Integer> mThumbs;
    boolean mTooltip;
    /**
     * All state lives in the "keyword" preferences; after each apply the code fetches a fresh
     * handle before reading again.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    FirebaseDatabase database;
    DatabaseReference dbRef;

    boolean fusionChecked;
    /**
     * model holds the default config built by the two default builders; currentConfig is the last
     * config parsed from "saleem", overwritten by applyConfig, checkScrollAd and the adapter's
     * getView.
     */
    products model;
    products currentConfig;
    /**
     * fusion is the local config version and fusion2 the remote one read from the database's
     * "fusion" child.
     */
    Long fusion, fusion2;
    /**
     * remoteData is the whole node fetched by downloadConfig; localData is built in onCreate from
     * the stored JSON.
     */
    patrol remoteData;
    patrol localData;

    // number of times the activity was resumed
    long resumeCount;
    // number of times the scroll check has fired
    long scrollChecks;
    /**
     * getView calls since the last scroll check; reset in onCreate, setupGallery and after each
     * check.
     */
    int scrollcount = 0;

    /**
     * Parsed from "punishment"; it bounds every random roll and is also passed as the PNG quality
     * in share.
     */
    int randomBound;
    long randomRoll;
    /**
     * Default config version, parsed from the same "punishment" setting as randomBound.
     */
    long baseFusion;
    long favor;

    /**
     * Fallback for "punishment" and "favor", so it must itself be a decimal number whenever either
     * key is missing.
     */
    String knit;
    String hiddenValue;
    String overview;
    String estonianValue;
    String restValue;
    String imposedValue;
    String parallelValue;
    String ridgeValue;
    String quizValue;
    String associateValue;
    String ivtoolsValue;
    String deniesValue;
    String provincesValue;
    String povertyValue;
    /**
     * Joined with the "heartbeat" setting to form the database node that holds this config.
     */
    String dbPathPrefix;
    String royaltyValue;
    String surfingValue;
    String dancersValue;
    String linkageValue;
    String weedsValue;
    String boydValue;
    /**
     * shareFolder, nameSuffix, filePrefix, shareExtension and saveExtension are the pieces share,
     * saveToDownloads and recordSave concatenate into file names.
     */
    String shareFolder;
    String nameSuffix;
    String filePrefix;
    String esteValue;
    String dreamsValue;
    String shareExtension;
    String saveExtension;
    String primitiveValue;
    String summersValue;
    String connorValue;
    String balloonValue;
    /**
     * Resource type passed to getIdentifier when names are turned into ids.
     */
    String resourceType;
    String chooserTitle;
    /**
     * Name of the last image saved; set by saveToDownloads and read by recordSave.
     */
    String selectedName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;
        scrollChecks = 0;

        // loadPreferences must run before the reads below, because it is what fills these keys
        // from the bundled file.
        prefs = getSharedPreferences("keyword", Context.MODE_PRIVATE);

        editor = prefs.edit();

        loadPreferences();

        // Every read defaults to an empty string when the key is absent.
        knit = prefs.getString("knit", "");
        hiddenValue = prefs.getString("vagina", "");
        overview = prefs.getString("overview", "");
        estonianValue = prefs.getString("estonian", "");
        restValue = prefs.getString("rest", "");
        imposedValue = prefs.getString("imposed", "");
        parallelValue = prefs.getString("parallel", "");
        ridgeValue = prefs.getString("ridge", "");
        quizValue = prefs.getString("quiz", "");
        associateValue = prefs.getString("associate", "");
        ivtoolsValue = prefs.getString("ivtools", "");
        deniesValue = prefs.getString("denies", "");
        provincesValue = prefs.getString("provinces", "");
        povertyValue = prefs.getString("poverty", "");
        dbPathPrefix = prefs.getString("thereof", "");
        royaltyValue = prefs.getString("royalty", "");
        surfingValue = prefs.getString("surfing", "");
        dancersValue = prefs.getString("dancers", "");
        linkageValue = prefs.getString("linkage", "");
        weedsValue = prefs.getString("weeds", "");
        boydValue = prefs.getString("boyd", "");
        shareFolder = prefs.getString("pillar", "");
        nameSuffix = prefs.getString("empowering", "");
        filePrefix = prefs.getString("kalith", "");
        esteValue = prefs.getString("este", "");
        dreamsValue = prefs.getString("dreams", "");
        shareExtension = prefs.getString("geometric", "");
        saveExtension = prefs.getString("backpack", "");
        primitiveValue = prefs.getString("primitive", "");
        summersValue = prefs.getString("summers", "");
        connorValue = prefs.getString("connor", "");
        balloonValue = prefs.getString("balloon", "");
        resourceType = prefs.getString("belts", "");
        chooserTitle = prefs.getString("playing", "");

        // parseLong throws NumberFormatException if neither "punishment" nor knit holds a decimal
        // number, which ends onCreate.
        baseFusion = Long.parseLong(prefs.getString("punishment", knit));
        favor = Long.parseLong(prefs.getString("favor", knit));

        // Random.nextInt needs a positive bound, so "punishment" must be at least 1 here or the
        // rolls below throw IllegalArgumentException.
        this.randomBound = Integer.parseInt(prefs.getString("punishment", knit));

        try {
            int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.scrollcount = 0;
        // Runs before any path below can reach the AdHelper calls in applyConfig.
        AdHelper.initPrefs(this);
        // randomRoll lies in 1..randomBound, e.g. 1..100 when randomBound is 100. applyConfig compares
        // it with the config's dungeons value.
        randomRoll = new Random().nextInt(randomBound) + 1;

        // A fresh editor batches all per-launch writes below into a single apply.
        editor = prefs.edit();

        editor.putString("unless", imposedValue);
        // "crack" counts launches across runs. The three counters after it restart at zero on each
        // launch; recordSave and recordWallpaperSet increment "thresholds" and "trainer".
        editor.putLong("crack", prefs.getLong("crack", 0) + 1);
        editor.putLong("trainer", 0);
        editor.putLong("thresholds", 0);
        editor.putLong("apostles", 0);

        // Each "cardio" key gets its own independent roll in 1..randomBound. The keys are plain
        // concatenations, so if two of these values are equal, for example both empty, the later
        // write wins.
        int roll = new Random().nextInt(randomBound) + 1;
        editor.putLong("cardio" + estonianValue, roll);
        roll = new Random().nextInt(randomBound) + 1;
        editor.putLong("cardio" + restValue, roll);
        roll = new Random().nextInt(randomBound) + 1;
        editor.putLong("cardio" + parallelValue, roll);
        roll = new Random().nextInt(randomBound) + 1;
        editor.putLong("cardio" + ridgeValue, roll);
        roll = new Random().nextInt(randomBound) + 1;
        editor.putLong("cardio" + associateValue, roll);
        roll = new Random().nextInt(randomBound) + 1;
        editor.putLong("cardio" + ivtoolsValue, roll);
        roll = new Random().nextInt(randomBound) + 1;
        editor.putLong("cardio" + provincesValue, roll);
        roll = new Random().nextInt(randomBound) + 1;
        editor.putLong("cardio" + povertyValue, roll);

        // Both flags are reset on every launch. "thai" starts true and applyConfig may clear it.
        // "xerox" starts false, gates the error toasts, and only applyConfig sets it.
        editor.putBoolean("thai", true);
        editor.putBoolean("xerox", false);
        editor.putString("racer", prefs.getString("permits", ""));
        editor.apply();
        // Refetched so the reads below see the per-launch values just applied.
        prefs = getSharedPreferences("keyword", Context.MODE_PRIVATE);
        // The gallery is built before the config check, so the UI appears whether or not the
        // network calls finish.
        this.setupGallery();

        Gson gson = new Gson();
        // "saleem" holds the config as products JSON and "rowan" holds its version. storeDefaultConfig and
        // downloadConfig always write both together.
        String configJson = prefs.getString("saleem", "");
        // localData stays empty unless a stored config exists.
        localData = new patrol();
        fusion = 0L;
        if (!configJson.equals("")) {
            localData.naajy = gson.fromJson(configJson, products.class);
            fusion = prefs.getLong("rowan", 0);

            localData.fusion = fusion;
        }

        // Zero means no config is stored yet. On a first launch "saleem" is empty, fusion stays 0,
        // defaults are written at version baseFusion and fusion becomes baseFusion, which passes
        // every fusion >= baseFusion check below.
        if (fusion == 0) {
            this.storeDefaultConfig();
            fusion = this.baseFusion;
        }
        // Without a network, the stored config is applied only if its version is at least
        // baseFusion.
        if (isNetworkConnected()) {
            try {
                if (this.isPlayServicesAvailable(this)) {
                    fusion2 = null;

                    database = FirebaseDatabase.getInstance();
                    // The node dbPathPrefix + "heartbeat" holds a patrol object; only its "fusion"
                    // child is read here to compare versions cheaply.
                    dbRef = database.getReference(dbPathPrefix + prefs.getString("heartbeat", "")).child("fusion");
                    fusionChecked = false;

                    // A single-value listener reads the value once and does not keep watching for
                    // changes.
                    dbRef.addListenerForSingleValueEvent(new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            fusionChecked = true;

                            // getValue yields null when the node or child does not exist.
                            fusion2 = dataSnapshot.getValue(Long.class);
                            if (fusion2 == null) {
                                // no stored value yet for this user, upload the defaults
                                uploadDefaultConfig();
                                fusion2 = baseFusion;
                            }
                            // Compared through longValue because boxed Long objects would
                            // otherwise be compared by reference. Example: local 5 and remote 5
                            // apply the local copy; remote 999 with local 5 and baseFusion 3 also
                            // applies it without downloading; remote 7 with local 5 downloads.
                            if (fusion2.longValue() == fusion.longValue()) {
                                applyConfig();
                            } else if (fusion2.longValue() == 999 && fusion >= baseFusion) {
                                applyConfig();
                            } else {
                                downloadConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                            fusionChecked = true;

                            // Since onCreate reset "xerox" to false this launch, the message
                            // appears only if applyConfig has already set it.
                            SharedPreferences prefs3 = getSharedPreferences("keyword", Context.MODE_PRIVATE);
                            if (prefs3.getBoolean("xerox", false)) {
                                Toast.makeText(chargers.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // On a read error the stored config is still used, under the same
                            // version check as the offline path.
                            if (fusion >= baseFusion) {
                                applyConfig();
                            }
                        }
                    });
                } else {
                    // Play Services unavailable: Firebase is not touched and the stored config is
                    // used instead.
                    SharedPreferences prefs3 = getSharedPreferences("keyword", Context.MODE_PRIVATE);
                    if (prefs3.getBoolean("xerox", false)) {
                        Toast.makeText(chargers.this, "furnace", Toast.LENGTH_LONG).show();
                    }
                    if (fusion >= baseFusion) {
                        applyConfig();
                    }
                }

            } catch (Exception e2) {

                // Any exception while setting up the database read falls back to the stored config
                // in the same way.
                SharedPreferences prefs3 = getSharedPreferences("keyword", Context.MODE_PRIVATE);
                if (prefs3.getBoolean("xerox", false)) {
                    Toast.makeText(chargers.this, e2.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (fusion >= baseFusion) {
                    applyConfig();
                }
            }

        } else {
            if (fusion >= baseFusion) {
                applyConfig();
            }
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts; every other status, such as missing or needing an
     * update, returns false.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    private void setupGallery() {
        scrollcount = 0;
        // Must run before setAdapter, because the adapter's count reads mThumbs.
        this.registerallimage();
        setContentView(R.layout.planned);
        mGallery = findViewById(R.id.inline);
        mGallery.setAdapter(new ImageAdapter(this));
        mGallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected waits until a fling stops, so intermediate
        // items do not each start a decode.
        mGallery.setCallbackDuringFling(false);
        // hardcore sets the wallpaper, lobby saves to Downloads and amor shares, as dispatched in
        // onClick.
        findViewById(R.id.hardcore).setOnClickListener(this);
        findViewById(R.id.lobby).setOnClickListener(this);
        findViewById(R.id.amor).setOnClickListener(this);
        mImageView = findViewById(R.id.swingers);
    }

    /**
     * Builds the default config from the local preferences and writes it to the database.
     */
    private void uploadDefaultConfig() {
        // Must build the same defaults as storeDefaultConfig, so local and remote start out equal at
        // version baseFusion. "biomedical", "blacks", "paintball" and "sesso" must hold decimal
        // numbers.
        model = new products();
        model.dungeons = Long.parseLong(prefs.getString("biomedical", ""));
        model.bathroom = 0L;
        model.tote = Long.parseLong(prefs.getString("blacks", ""));
        model.coastal = Long.parseLong(prefs.getString("paintball", ""));
        model.graphical = Long.parseLong(prefs.getString("sesso", ""));
        model.answer = prefs.getString("amazing", "");
        model.analog = prefs.getString("mukul", "");
        model.seth = prefs.getString("names", "");
        model.mammoth = linkageValue;
        model.franco11 = "";
        model.franco12 = "";
        model.franco21 = "";
        model.franco22 = "";
        model.franco31 = "";
        model.franco32 = "";
        model.franco41 = "";
        model.franco42 = "";
        patrol newPatrol = new patrol();
        newPatrol.fusion = baseFusion;
        newPatrol.naajy = model;
        // Writes the whole node, replacing whatever was there; its fusion child becomes
        // baseFusion, so the next launch finds local and remote versions equal.
        database.getReference(dbPathPrefix + prefs.getString("heartbeat", "")).setValue(newPatrol);
    }

    /**
     * Builds the default config from the local preferences and stores it locally.
     */
    private void storeDefaultConfig() {
        model = new products();
        model.dungeons = Long.parseLong(prefs.getString("biomedical", ""));
        model.bathroom = 0L;
        model.tote = Long.parseLong(prefs.getString("blacks", ""));
        model.coastal = Long.parseLong(prefs.getString("paintball", ""));
        model.graphical = Long.parseLong(prefs.getString("sesso", ""));
        model.answer = prefs.getString("amazing", "");
        model.analog = prefs.getString("mukul", "");
        model.seth = prefs.getString("names", "");
        model.mammoth = linkageValue;
        model.franco11 = "";
        model.franco12 = "";
        model.franco21 = "";
        model.franco22 = "";
        model.franco31 = "";
        model.franco32 = "";
        model.franco41 = "";
        model.franco42 = "";
        String json = new Gson().toJson(model);
        // Version and JSON go into the same apply, so they are stored together.
        editor.putLong("rowan", baseFusion);
        editor.putString("saleem", json);
        editor.apply();
        prefs = getSharedPreferences("keyword", Context.MODE_PRIVATE);
    }

    /**
     * Fetches the stored config from the database, saves it locally and applies it.
     */
    private void downloadConfig() {
        // If the node is empty, nothing is saved or applied. applyConfig runs only after the
        // downloaded copy is stored, because it reads the config back from "saleem".
        database.getReference(dbPathPrefix + prefs.getString("heartbeat", ""))
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Maps the whole node onto patrol; null when the node has no data.
                remoteData = dataSnapshot.getValue(patrol.class);
                if (remoteData != null) {
                    editor = prefs.edit();
                    String json = new Gson().toJson(remoteData.naajy);
                    editor.putString("saleem", json);
                    editor.putLong("rowan", remoteData.fusion);
                    editor.apply();
                    prefs = getSharedPreferences("keyword", Context.MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the other error paths, this message is shown whether or not "xerox" is
                // set.
                Toast.makeText(chargers.this, "deluxe", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Applies the locally stored config.
     */
    private void applyConfig() {
        // "saleem" must already hold a config. Every caller runs after storeDefaultConfig or a
        // stored or downloaded copy has put it there.
        currentConfig = new Gson().fromJson(prefs.getString("saleem", ""), products.class);
        // With randomBound 100 and dungeons 30, rolls 1..30 leave "thai" true and rolls 31..100
        // clear it, which blocks every ad slot for the rest of this launch.
        if (randomRoll > currentConfig.dungeons) {
            editor.putBoolean("thai", false);
            editor.apply();
            prefs = getSharedPreferences("keyword", Context.MODE_PRIVATE);
        }
        // A match sets "xerox" and skips both slots. The default config sets mammoth to
        // linkageValue, so defaults match only when linkageValue equals dancersValue.
        if (currentConfig.mammoth.equals(dancersValue)) {
            editor.putBoolean("xerox", true);
            editor.apply();
            prefs = getSharedPreferences("keyword", Context.MODE_PRIVATE);
        } else {
            // consider is given an empty string rather than null when the slot is absent.
            if (currentConfig.franco21 == null) {
                currentConfig.franco21 = "";
            }
            consider first = new consider(currentConfig.franco21);
            // The first slot uses parallelValue and also requires AdHelper.shouldShowAd; the second slot, on
            // ridgeValue, does not check it here. Both slots need "napoleon" below 1 and "thai"
            // true.
            if (AdHelper.getShowCount(this, parallelValue) < first.maxShows
                    && AdHelper.getClickCount(this, parallelValue) < first.maxClicks
                    && prefs.getLong("napoleon", 0) < 1
                    && prefs.getBoolean("thai", false)
                    && AdHelper.shouldShowAd(this, parallelValue, first.ceiling, first.frequency, first.maximum)) {
                // The network is set from this slot's rules before its interstitial is loaded.
                AdHelper.setAdNetwork(first.network);
                AdHelper.loadInterstitial(first.adId, this, first.countdown, parallelValue);
            }
            if (currentConfig.franco22 == null) {
                currentConfig.franco22 = "";
            }
            // Second slot, keyed by ridgeValue and parsed from franco22; onResume and
            // checkScrollAd use the same rules.
            consider second = new consider(currentConfig.franco22);
            if (AdHelper.getShowCount(this, ridgeValue) < second.maxShows
                    && AdHelper.getClickCount(this, ridgeValue) < second.maxClicks
                    && prefs.getLong("napoleon", 0) < 1
                    && prefs.getBoolean("thai", false)) {
                AdHelper.setAdNetwork(second.network);
                AdHelper.loadInterstitialWithPlacement(second.adId, this, ridgeValue);
            }
        }
    }

    private void checkScrollAd() {
        // Uses the same gate as the second slot in applyConfig, plus AdHelper.shouldShowAd and AdHelper.isAdReady,
        // and calls AdHelper.prepareAdFlow instead of AdHelper.loadInterstitialWithPlacement.
        currentConfig = new Gson().fromJson(prefs.getString("saleem", ""), products.class);
        if (currentConfig.franco22 == null) {
            currentConfig.franco22 = "";
        }
        consider rules = new consider(currentConfig.franco22);
        if (AdHelper.getShowCount(this, ridgeValue) < rules.maxShows
                && AdHelper.getClickCount(this, ridgeValue) < rules.maxClicks
                && prefs.getLong("napoleon", 0) < 1
                && prefs.getBoolean("thai", false)
                && AdHelper.shouldShowAd(this, ridgeValue, rules.ceiling, rules.frequency, rules.maximum)
                && AdHelper.isAdReady(this)) {
            AdHelper.prepareAdFlow(this, rules.countdown, ridgeValue);
        }
    }

    /**
     * Records a download and opens the next screen.
     */
    public void recordSave() {
        editor = prefs.edit();
        // selectedName here is the one saveToDownloads just set.
        editor.putString("infinite", prefs.getString("ncbi", "") + prefs.getString("tells", "") + filePrefix
                + selectedName + nameSuffix + saveExtension);
        // "thresholds" restarts at zero on each launch, while "changer" is never reset and keeps
        // counting across launches.
        editor.putLong("thresholds", prefs.getLong("thresholds", 0) + 1);
        editor.putLong("changer", prefs.getLong("changer", 0) + 1);

        editor.apply();
        prefs = getSharedPreferences("keyword", Context.MODE_PRIVATE);

        // A stare screen opens after each save.
        Intent i = new Intent(chargers.this, stare.class);
        startActivity(i);
    }

    @Override
    public void onClick(final View v) {

        final int id = v.getId();
        if (id == R.id.hardcore) {

            applychoice(mGallery.getSelectedItemPosition());

        } else if (id == R.id.lobby) {

            // Runtime permission checks apply from API 23; older versions grant storage at
            // install, so the action runs directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.hasStoragePermission()) {
                    // recordSave must follow a working saveToDownloads, because it builds its
                    // string from selectedName, which saveToDownloads sets.
                    if (this.saveToDownloads(mGallery.getSelectedItemPosition())) recordSave();
                } else {
                    // pendingAction tells onRequestPermissionsResult which action to resume once
                    // the user answers.
                    pendingAction = 1;
                    requestStoragePermission();
                }
            } else {
                if (this.saveToDownloads(mGallery.getSelectedItemPosition())) recordSave();
            }
        } else if (id == R.id.amor) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.hasStoragePermission()) {
                    this.share(mGallery.getSelectedItemPosition());
                } else {
                    pendingAction = 2;
                    requestStoragePermission();
                }
            } else {
                this.share(mGallery.getSelectedItemPosition());
            }
        }
    }

    /**
     * Writes the selected image to the cache folder and opens a share chooser for it.
     */
    private void share(int position) {
        // The raw resource is decoded to a Bitmap and rewritten as PNG into the cache folder.
        InputStream imageStream = getResources().openRawResource(mImages.get(position));
        Bitmap src = BitmapFactory.decodeStream(imageStream);

        try {
            imageStream.close();
            File imagepath = new File(getCacheDir(), shareFolder);

            imagepath.mkdirs();

            // The output path is built by string concatenation onto the folder's path, while the
            // URI below is built from the folder and a child name.
            FileOutputStream fos = new FileOutputStream(imagepath + dreamsValue + boydValue + nameSuffix + shareExtension);
            // PNG is lossless, so Bitmap.compress ignores the quality argument for this format.
            src.compress(Bitmap.CompressFormat.PNG, randomBound, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(getCacheDir(), shareFolder);
        File newFile = new File(imagePath, boydValue + nameSuffix + shareExtension);
        // The authority must match a FileProvider declared in the manifest, and getUriForFile
        // throws IllegalArgumentException for a file outside its configured paths.
        Uri contentUri = FileProvider.getUriForFile(this, "com.drarito.wallpaper.skyhddulalwallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the provider, based on the file name.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    private void applychoice(int position) {
        try {
            // Context.setWallpaper replaces the system wallpaper with the raw image stream.
            setWallpaper(getResources().openRawResource(mImages.get(position)));
            // recordWallpaperSet runs only if setWallpaper did not throw.
            setResult(RESULT_OK);
            recordWallpaperSet();
        } catch (IOException localIOException) {
            // On failure nothing is recorded and no screen opens.
            Log.e("laurel", localIOException.getMessage());
        }
    }

    /**
     * Records a wallpaper change and opens the next screen.
     */
    public void recordWallpaperSet() {
        editor = prefs.edit();
        // Overwrites "infinite" with the "hammad" value, replacing any string recordSave stored.
        editor.putString("infinite", prefs.getString("hammad", ""));
        // "trainer" restarts at zero each launch; "barker" is never reset.
        editor.putLong("trainer", prefs.getLong("trainer", 0) + 1);
        editor.putLong("barker", prefs.getLong("barker", 0) + 1);

        editor.apply();
        prefs = getSharedPreferences("keyword", Context.MODE_PRIVATE);

        Intent i = new Intent(chargers.this, stare.class);
        startActivity(i);
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // An unfinished decode is cancelled first, so only the newest selection reaches the
        // preview.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancelDecode();
        }

        if (!mTooltip) {
            // The new task is kept in mTask so the next selection or onDestroy can cancel it.
            mTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onDestroy() {
        // Ads are released before the activity is torn down.
        AdHelper.destroyAds(this);
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so the decode cannot touch this activity's
        // views after destroy.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched so values written by other screens while this one was paused are seen.
        prefs = getSharedPreferences("keyword", Context.MODE_PRIVATE);
        // resumeCount is 1 on the first resume after onCreate, which does nothing. Every later
        // return to this screen runs the slot check.
        this.resumeCount++;
        if (resumeCount > 1) {
            boolean returned = false;
            if (resumeCount == 2) {
                returned = true;
            }
            if (resumeCount > 2) {
                returned = true;
            }

            if (returned) {
                // currentConfig must already be set here. It is assigned in applyConfig, checkScrollAd
                // and the adapter's getView.
                if (currentConfig.franco22 == null) {
                    currentConfig.franco22 = "";
                }
                consider rules = new consider(currentConfig.franco22);

                // Same four conditions as the second slot in applyConfig.
                if (AdHelper.getShowCount(this, ridgeValue) < rules.maxShows
                        && AdHelper.getClickCount(this, ridgeValue) < rules.maxClicks
                        && prefs.getLong("napoleon", 0) < 1
                        && prefs.getBoolean("thai", false)) {
                    // When AdHelper.isAdReady is true, the slot runs only if AdHelper.placementName differs from
                    // ridgeValue, and AdHelper.destroyAds is called first.
                    if (AdHelper.isAdReady(this)) {
                        if (!AdHelper.placementName.equals(ridgeValue)) {
                            AdHelper.destroyAds(this);

                            AdHelper.setAdNetwork(rules.network);
                            AdHelper.loadInterstitialWithPlacement(rules.adId, this, ridgeValue);
                        }
                    } else {
                        AdHelper.setAdNetwork(rules.network);

                        AdHelper.loadInterstitialWithPlacement(rules.adId, this, ridgeValue);
                    }
                }
            }

            if (!returned) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to AdHelper; no other result is handled here.
        AdHelper.onAdActivityResult(requestCode, resultCode, data);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    // 1 = save after permission is granted, 2 = share after permission is granted
    int pendingAction;
    /**
     * Sent as the request code; onRequestPermissionsResult does not check it, so any permission
     * result can resume the pending action.
     */
    int permissionRequestCode;

    /**
     * Returns whether the app may write to external storage.
     */
    public boolean hasStoragePermission() {
        // Only write access is checked; grantResults[0] in the callback answers this same
        // permission.
        return (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestStoragePermission() {
        String[] permissions = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE, the first entry
        // requested. If it is denied, nothing happens.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (this.pendingAction == 1) {
                if (saveToDownloads(mGallery.getSelectedItemPosition())) recordSave();
            }
            if (this.pendingAction == 2) {
                share(mGallery.getSelectedItemPosition());
            }
        }
    }

    /**
     * Initializes the lists of full images and thumbnails.
     */
    private void registerallimage() {
        // 24 is only the starting capacity; the lists grow to fit every resolved name.
        this.mThumbs = new ArrayList<Integer>(24);
        this.mImages = new ArrayList<Integer>(24);
        // riyaz lists full-image names and unaware lists thumbnail names.
        collectResourceIds(this.getResources(), this.getApplication().getPackageName(), R.array.riyaz,
                R.array.unaware);
    }

    /**
     * Adds to #mImages and #mThumbs a set of full images and thumbnails,
     * respectively, identified by their resource names.
     *
     * @param r the apps resources
     * @param pkg the apps package name
     * @param imagesResName the full image resources array identifier
     * @param thumbsResName the thumbnail resources array identifier
     */
    private void collectResourceIds(Resources r, String pkg,
                                    int imagesResName, int thumbsResName) {
        String[] images = r.getStringArray(imagesResName);
        for (String image : images) {
            // getIdentifier returns 0 for an unknown name, and that entry is skipped, which shifts
            // later positions in this list relative to the names in the array.
            int res = r.getIdentifier(image, resourceType, pkg);
            if (res != 0) mImages.add(res);
        }

        String[] thumbs = r.getStringArray(thumbsResName);
        for (String thumb : thumbs) {
            int res = r.getIdentifier(thumb, resourceType, pkg);
            if (res != 0) mThumbs.add(res);
        }
    }

    /**
     * Copies the stream into the destination file.
     */
    public void copyFile(InputStream inputStream, File destFile) throws IOException {
        // Creates missing parent folders, such as the Downloads folder on a fresh device.
        destFile.getParentFile().mkdirs();
        destFile.createNewFile();
        // An existing file with the same name is replaced.
        FileOutputStream out = new FileOutputStream(destFile);

        // Copies 1024 chars at a time; the loop ends when read returns -1 at the end of the
        // stream.
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            // Both streams are closed even if a read or write throws, so the caller hands over
            // ownership of inputStream.
            inputStream.close();
            out.close();
        }
    }

    /**
     * Copies the selected image into the public downloads folder and returns whether the copy worked.
     */
    private boolean saveToDownloads(int position) {
        BitmapFactory.decodeStream(getResources().openRawResource(mImages.get(position)));
        // Indexes the raw names array directly, so it matches mImages only when collectResourceIds
        // skipped no name before this position.
        selectedName = this.getResources().getStringArray(R.array.riyaz)[position];
        // The file name is joined from preference pieces onto the Downloads path, and recordSave
        // rebuilds the same pieces for "infinite".
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + dreamsValue + prefs.getString("tells", "") + filePrefix + selectedName + nameSuffix + saveExtension;

        File file = new File(path);

        // The image is reopened by name rather than through mImages, so the saved file follows the
        // name just read.
        final InputStream reader = getResources().openRawResource(getResources().getIdentifier(
                selectedName,
                resourceType,
                getPackageName()
        ));

        try {
            copyFile(reader, file);
            // true lets the caller run recordSave; false, after a logged IOException, skips it.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void insertMediaImage(File x) {
        ContentValues values = new ContentValues();
        values.put(filePrefix + primitiveValue, x.getAbsolutePath());
        values.put(connorValue, boydValue + "/*");
        values.put(summersValue, System.currentTimeMillis());
        this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Creates the directory if it does not exist yet.
     */
    public static boolean makeDirectory(String fileSystemPath) {
        // Returns true if the folder already exists or mkdirs creates it; false only when creation
        // fails.
        File destDir = new File(fileSystemPath);
        if (!destDir.exists() && !destDir.mkdirs()) {
            Log.e("indicates :: ", "suday");
            return false;
        }

        return true;
    }

    private static final String TAG = "ContentValues";

    /**
     * Decodes the bundled preference file and stores its entries in the shared preferences.
     */
    private String loadPreferences() {
        String res = "";
        BufferedReader bfrd = null;
        try {
            InputStream inputStream =
                    getResources().openRawResource(R.raw.pleasure);

            bfrd = new BufferedReader(
                    new InputStreamReader(inputStream));
            // The buffer is sized from available(), and the single read fills at most that many
            // chars.
            char[] inputBuffer = new char[inputStream.available()];
            bfrd.read(inputBuffer);
            bfrd.close();

            String preferencesString = new String(inputBuffer);
            // The key is the hex text toHexXor produces from the two fixed strings, and
            // applyXorKey then uses that hex text's characters as its key.
            String magic_key = toHexXor("com.drarito.wallpaper.skyhddulalwallpapergoogle", "repapllawlaluddhyks.repapllaw.dhyks.moc");
            // The file content must be pairs of hex digits; the decoded text holds one entry per
            // line.
            preferencesString = applyXorKey(preferencesString, magic_key);
            editor = prefs.edit();

            String[] lines = preferencesString.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String l = lines[i];
                // A line such as "k" = "v" splits on quotes into "", "k", " = ", "v", so parts[1]
                // is the key and parts[3] the value; lines with fewer than four parts are skipped.
                String[] parts = l.split("\"");
                String key, value;
                if (parts.length > 3) {
                    key = parts[1];
                    value = parts[3];
                    editor.putString(key, value);
                }
            }
            // Every entry is stored as a string, so numeric settings are parsed later with
            // parseLong or parseInt.
            editor.apply();
            prefs = getSharedPreferences("keyword", Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                if (bfrd != null) {
                    bfrd.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return res;
    }

    private static String applyXorKey(String hexString, String key) {
        int hexValue;
        String encodedValue;

        StringBuilder tempSB = new StringBuilder();

        // The key is doubled until it has at least one char per output char, so key.charAt(i / 2)
        // stays in range; hex "4142" gives two output chars, so key "k" becomes "kk".
        while (key.length() < hexString.length() / 2) {
            key += key;
        }

        for (int i = 0; i < hexString.length(); i += 2) {
            // Each two-digit pair becomes one value from 0 to 255; non-hex digits throw
            // NumberFormatException, and an odd-length string throws on the last substring.
            hexValue = Integer.parseInt(hexString.substring(i, i + 2), 16);
            encodedValue = Character.toString((char) (hexValue ^ key.charAt(i / 2)));
            tempSB.append(encodedValue);
        }

        return tempSB.toString();
    }

    private static String toHexXor(String data, String key) {
        String encodedValue = "";

        // Repeats the key until it is at least as long as the data, so each data char has a key
        // char.
        while (key.length() < data.length()) {
            key += key;
        }

        for (int i = 0; i < data.length(); i++) {
            Integer val1 = Integer.valueOf(data.charAt(i));
            Integer val2 = Integer.valueOf(key.charAt(i));
            String hexStr = Integer.toHexString(val1 ^ val2);
            // Pads to two digits so the output parses back in pairs: a XOR result of 0xa gives "a"
            // and becomes "0a".
            if (hexStr.length() < 2) {
                hexStr = "0" + hexStr;
            }
            if (i == 0) {
                encodedValue = hexStr;
            } else {
                encodedValue += hexStr;
            }
        }

        return encodedValue;
    }

    private class ImageAdapter extends BaseAdapter {

        ImageAdapter(Context c) {
            // The Context argument is not used; the inflater comes from the enclosing activity.
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The item count comes from the thumbnail list.
            return mThumbs.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Counts every getView call, including redraws of items already seen, not just new
            // ones.
            scrollcount++;

            currentConfig = new Gson().fromJson(prefs.getString("saleem", ""), products.class);
            // null when "saleem" is empty, in which case no scroll check runs.
            if (currentConfig != null) {
                // the first check waits a few extra items, later ones use a separate interval
                if (scrollChecks == 0) {
                    // The first check fires once scrollcount exceeds tote by more than 5; tote 10
                    // fires on the 16th call. After that, scrollChecks is nonzero and every later check
                    // uses coastal: coastal 20 fires on the 21st call after each reset.
                    if (scrollcount - 5 > currentConfig.tote) {
                        checkScrollAd();
                        scrollcount = 0;
                        scrollChecks++;
                    }
                } else if (scrollcount > currentConfig.coastal) {
                    checkScrollAd();
                    scrollcount = 0;
                    scrollChecks++;
                }
            }

            ImageView i;

            // Reuses the recycled view when the Gallery passes one, and inflates a new one
            // otherwise.
            if (convertView == null) {
                i = (ImageView) mInflater.inflate(R.layout.claimed, parent, false);
            } else {
                i = (ImageView) convertView;
            }

            int resid = mThumbs.get(position);
            // Thumbnails come straight from resources; the full image is decoded separately by
            // ImageLoadTask.
            i.setImageResource(resid);
            Drawable d = i.getDrawable();
            if (d != null) {
                d.setDither(true);
            } else {
                Log.e("defendant", String.format("ratish", resid, position));
            }

            return i;
        }

        /**
         * Set in the constructor and reused for every inflated item.
         */
        private LayoutInflater mInflater;
    }

    /**
     * Lets ImageLoadTask update the activity's preview bitmap.
     */
    static void setCurrentBitmap(chargers mainActivity, Bitmap bmp) {
        mainActivity.mBitmap = bmp;
    }

    /**
     * ImageLoadTask calls this with null after it shows its result.
     */
    static void setImageTask(chargers mainActivity, ImageLoadTask imageLoadTask) {
        mainActivity.mTask = imageLoadTask;
    }

    /** Decodes the selected full image off the UI thread and shows it. */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Shared with cancelDecode, which marks these options to abort a decode already running.
         */
        BitmapFactory.Options options;
        chargers a;

        ImageLoadTask(chargers activity) {
            a = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // ARGB_8888 keeps full color depth for the preview instead of a smaller format.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // Stops an in-progress decodeResource as well as marking the task cancelled.
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {

            // A task cancelled before it starts returns without decoding.
            if (this.isCancelled()) return null;

            Bitmap b;
            try {
                b = BitmapFactory.decodeResource(a.getResources(),
                        a.mImages.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                b = null;
            }

            return b;
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) {
                return;
            }
            // mCancel is true once requestCancelDecode has run, so an aborted decode is not shown
            // even if it returned a bitmap.
            if (!this.isCancelled() && !this.options.mCancel) {
                // The old bitmap is recycled before the new one replaces it, so only one full
                // image is held at a time.
                if (a.mBitmap != null) {
                    a.mBitmap.recycle();
                }
                final ImageView view = a.mImageView;
                view.setImageBitmap(b);

                chargers.setCurrentBitmap(a, b);
                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();
                chargers.setImageTask(a, null);
            } else {
                // A decoded bitmap that will not be shown is recycled at once.
                b.recycle();
            }
        }
    }
}
