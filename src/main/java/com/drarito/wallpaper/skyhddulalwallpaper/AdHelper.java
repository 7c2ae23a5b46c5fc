/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads.
 * The network is chosen by matching the name given to setAdNetwork against network names stored in
 * the "keyword" preferences. initPrefs must run first, because it loads those names, the date
 * separator and the request code that every other method uses. A primary ad shows itself once it
 * is ready. An alternate ad loads silently and is shown later through prepareAdFlow, either at
 * once or after a dhevan activity returns RESULT_OK to onAdActivityResult. All state is static and
 * shared, and daily per-placement counters ("whip" for requests, "sinus" for clicks) live in the
 * same preferences.
 */
package com.drarito.wallpaper.skyhddulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Used only through static members, so every caller shares one set of fields; a second load
 * replaces the ad objects, activity and placement left by the first.
 */
public class AdHelper {

    /**
     * Reassigned from the passed activity at the start of most methods; the listeners and
     * showLoadedAd read whichever instance was assigned last.
     */
    private static SharedPreferences prefs;
    /**
     * Application context, set only by prepareAdFlow; isAdReady, prepareAdFlow and showLoadedAd
     * use it for their toasts.
     */
    private static Context appContext;
    /**
     * Activity of the most recent load call of either kind. isAdReady and prepareAdFlow compare
     * its local class name with the caller's, and launchAdFlow and the Unity shows run on it.
     */
    private static Activity adActivity;
    /**
     * Activity that called prepareAdFlow; it is the one that starts dhevan for the alternate flow.
     */
    private static Activity pendingActivity;
    private static String adNetwork;
    /**
     * Incremented by every load call of either kind and reset to zero only by the first initPrefs;
     * isAdReady reports nothing ready while it is zero.
     */
    private static int loadCount = 0;
    /**
     * Request code for the dhevan activity; onAdActivityResult ignores any result that carries a
     * different code.
     */
    private static int adRequestCode;
    /**
     * Removed from java.sql.Date text (yyyy-mm-dd, local time zone) to build the day stamp inside
     * counter keys, so counters roll over at local midnight. It is null until initPrefs runs, and
     * String.replace then throws NullPointerException.
     */
    private static String dateSeparator;
    /**
     * Default for every preference read here and the replacement for the date separator in counter
     * keys.
     */
    private static String emptyString;
    /**
     * Read from preferences and appended to load error codes and exception messages in logs and
     * toasts.
     */
    private static String errorSuffix;
    private static String swissDefault;
    /**
     * Network names read from preferences in initPrefs; adNetwork is compared with each of them
     * using exact, case-sensitive equals.
     */
    private static String facebookNetwork;
    private static String adMobNetwork;
    private static String unityNetwork;
    /**
     * Chooses the ad that showLoadedAd displays: true after launchAdFlow (primary), false after
     * prepareAdFlow (alternate). Because it is shared, a flow started between a dhevan launch and
     * its result changes which ad appears.
     */
    private static boolean showPrimary;
    /**
     * Activity from the latest load call, used for toasts in the load listeners and in
     * launchAdFlow.
     */
    private static Context toastContext;
    public static String currentPlacement;
    /**
     * Unity game and placement ids for the primary ad, split from an adId of the form
     * gameId#placementId; both are cleared on each primary Unity load.
     */
    public static String unityPlacementId = "";
    public static String unityGameId = "";
    /**
     * Alternate Unity ids, filled the same way by loadInterstitialWithPlacement and shown or
     * polled through isAdReady and showLoadedAd.
     */
    public static String unityPlacementIdAlt = "";
    public static String unityGameIdAlt = "";
    /**
     * Placement of the most recent load, whether primary or alternate.
     */
    public static String lastPlacement;
    /**
     * Placement credited by the alternate ad's click counters. The listeners read it when they
     * fire, not when they are created.
     */
    public static String placementName;
    /**
     * Placement credited by the primary ad's click counters, read when a listener fires, so a
     * later primary load redirects credit for an earlier ad.
     */
    public static String placementId;

    /**
     * Primary ads, at most one per network, replaced on each primary load.
     */
    private static com.facebook.ads.InterstitialAd facebookAd;
    private static InterstitialAd adMobInterstitial;
    private static AdRequest adMobRequest;

    /**
     * Alternate ads, kept loaded until showLoadedAd shows them with showPrimary false.
     */
    private static com.facebook.ads.InterstitialAd facebookAdAlt;
    public static InterstitialAd adMobInterstitialAlt;

    /**
     * The name is lowercased, so a match needs the stored network names to be lowercase as well; a
     * null name throws NullPointerException here.
     */
    public static void setAdNetwork(String network) {
        adNetwork = network.toLowerCase();
    }

    /**
     * Runs its block once. After the first pass facebookNetwork holds the stored value or the
     * empty default, never null, so later calls do nothing. If the "swiss" value, or the "knit"
     * value it falls back to, is not an integer, NumberFormatException propagates. Because
     * facebookNetwork is already set by then, a later call does not run the block again.
     */
    public static void initPrefs(Activity activity) {
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("weeds", emptyString);
            swissDefault = prefs.getString("knit", emptyString);
            facebookNetwork = prefs.getString("punita", emptyString);
            adMobNetwork = prefs.getString("mystic", emptyString);
            unityNetwork = prefs.getString("undef", emptyString);
            adRequestCode = Integer.parseInt(prefs.getString("swiss", swissDefault));
            dateSeparator = "-";
        }
    }


    /**
     * Returns today's request count for baseName, stored under "whip" + day stamp (yyyymmdd
     * digits) + baseName, or 0 when the key is absent. Only prepareAdFlow and launchAdFlow write
     * these keys.
     */
    public static long getShowCount(Activity activity, String baseName) {
        String whipPrefName = "whip" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + baseName;
        prefs = activity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
        return prefs.getLong(whipPrefName, 0);
    }

    /**
     * Returns today's click count for baseName under "sinus" + day stamp + baseName, or 0 when
     * absent. The keys are written only by the click, leave-application and Unity finish
     * listeners.
     */
    public static long getClickCount(Activity activity, String baseName) {
        String sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + baseName;
        prefs = activity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
        return prefs.getLong(sinusPrefName, 0);
    }

    /**
     * Each call bumps the persisted "beginning"+name counter. It then allows an ad once the
     * counter passes ceiling, on every frequency-th call after that, while the "cardio"+name count
     * stays below maximum. Example: ceiling 2 and frequency 3 give true on calls 3, 6 and 9
     * (divAmount 0, 3, 6) and false on calls 4 and 5.
     */
    public static Boolean shouldShowAd(Activity activity, String name, Long ceiling, Long frequency, Long maximum) {
        prefs = activity.getSharedPreferences("keyword", Context.MODE_PRIVATE);

        Long beginCount = 0L;
        Long timesShown = 0L;

        //Increment Beginning
        SharedPreferences.Editor editor = prefs.edit();
        String beginningName = "beginning" + name;
        beginCount = prefs.getLong(beginningName, 0);
        beginCount++;
        editor.putLong(beginningName, beginCount);
        editor.apply();

        prefs = activity.getSharedPreferences("keyword", Context.MODE_PRIVATE);

        String shownName = "cardio" + name;
        // No method of this class writes the "cardio" key; here it is only read.
        timesShown = prefs.getLong(shownName, 0);

        // divAmount counts calls beyond the first one above ceiling. A frequency of zero makes the
        // long remainder throw ArithmeticException, and null arguments fail when unboxed.
        Long divAmount = beginCount - ceiling;
        divAmount--;
        if ((beginCount > ceiling) && (divAmount % frequency == 0) && (timesShown < maximum)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Loads the primary ad and arranges for it to show once ready. AdMob goes through launchAdFlow
     * with the given countdown, Facebook shows at once on load, and Unity shows when the placement
     * is or becomes ready. Any exception, including a null adNetwork when setAdNetwork was never
     * called, is printed and toasted when "xerox" is set.
     */
    public static void loadInterstitial(final String adId, Activity adActivity, Long countdown, final String placement) {
        // Assigned before the try so that the catch block can read it.
        prefs = adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
        try {
            AdHelper.adActivity = adActivity;
            AdHelper.toastContext = adActivity;
            AdHelper.placementId = placement;
            AdHelper.lastPlacement = placement;
            loadCount++;
            if (adNetwork.equals(adMobNetwork)) {
                adMobInterstitial = new InterstitialAd(adActivity);
                adMobInterstitial.setAdUnitId(adId);
                adMobRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                    }
                    // AdMob reports a click as leaving the app. The click is credited to today's
                    // counter for the current placementId and to the counter named by the
                    // "arizona" preference, through one editor so both are applied together.
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();

                        String sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + placementId;
                        Long clickCount = prefs.getLong(sinusPrefName, 0);
                        clickCount++;
                        editor.putLong(sinusPrefName, clickCount);

                        sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + prefs.getString("arizona", emptyString);
                        clickCount = prefs.getLong(sinusPrefName, 0);
                        clickCount++;
                        editor.putLong(sinusPrefName, clickCount);

                        editor.apply();
                        AdHelper.prefs = AdHelper.adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                        }

                    @Override
                    public void onAdLoaded() {
                        if (adMobInterstitial != null) {
                            // launchAdFlow records the request and then shows the ad through
                            // dhevan or directly, using the countdown captured from this
                            // loadInterstitial call.
                            launchAdFlow(AdHelper.adActivity, countdown, placement);
                        }
                        }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // The "xerox" flag gates every toast in this class.
                        if (prefs.getBoolean("xerox", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                });

                adMobInterstitial.loadAd(adMobRequest);
            }
            else if (adNetwork.equals(facebookNetwork)) {
                facebookAd = new com.facebook.ads.InterstitialAd(adActivity, adId);

                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("xerox", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Unlike AdMob, the Facebook primary ad shows as soon as it loads, so no
                        // "whip" request is recorded and the countdown is not used.
                        if (facebookAd != null) {
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Credits the click to both daily "sinus" counters, the same way the AdMob
                        // branch does.
                        SharedPreferences.Editor editor = prefs.edit();

                        String sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + placementId;
                        Long clickCount = prefs.getLong(sinusPrefName, 0);
                        clickCount++;
                        editor.putLong(sinusPrefName, clickCount);

                        sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + prefs.getString("arizona", emptyString);
                        clickCount = prefs.getLong(sinusPrefName, 0);
                        clickCount++;
                        editor.putLong(sinusPrefName, clickCount);

                        editor.apply();
                        AdHelper.prefs = AdHelper.adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookAd.loadAd();
            }
            else if (adNetwork.equals(unityNetwork)) {
                // The ad id holds "gameId#placementId"
                String[] adIdPieces = adId.split("#");
                // Cleared first so that a malformed id leaves no ids behind from an earlier load.
                unityGameId = "";
                unityPlacementId = "";
                // Only an id that splits into exactly two pieces is used; an id without "#" gives
                // one piece and ends at the "furnished" toast below.
                if (adIdPieces.length == 2) {
                    unityGameId = adIdPieces[0];
                    unityPlacementId = adIdPieces[1];
                    // If the placement is already ready, it is shown at once without initialising.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        // The last argument is Unity's test-mode flag, taken from the same "xerox"
                        // preference that enables toasts.
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // The ad shows only when the ready placement is the requested one.
                                // This listener's placementId parameter hides the static field of
                                // the same name.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(AdHelper.adActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // There is no click callback here, so a completed view and an
                                // error finish both count in the "sinus" counters; a skipped view
                                // does not. AdHelper.placementId is written out because the
                                // parameter shadows the field.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor editor = prefs.edit();

                                            String sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + AdHelper.placementId;
                                            Long clickCount = prefs.getLong(sinusPrefName, 0);
                                            clickCount++;
                                            editor.putLong(sinusPrefName, clickCount);

                                            sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + prefs.getString("arizona", emptyString);
                                            clickCount = prefs.getLong(sinusPrefName, 0);
                                            clickCount++;
                                            editor.putLong(sinusPrefName, clickCount);

                                            editor.apply();
                                    AdHelper.prefs = AdHelper.adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
                                }
                                else if (finishState == UnityAds.FinishState.SKIPPED) {
                                }
                                else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + AdHelper.placementId;
                                    Long clickCount = prefs.getLong(sinusPrefName, 0);
                                    clickCount++;
                                    editor.putLong(sinusPrefName, clickCount);

                                    sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + prefs.getString("arizona", emptyString);
                                    clickCount = prefs.getLong(sinusPrefName, 0);
                                    clickCount++;
                                    editor.putLong(sinusPrefName, clickCount);

                                    editor.apply();
                                    AdHelper.prefs = AdHelper.adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("xerox", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("xerox", false));
                    }
                    else {
                        UnityAds.show(adActivity, unityPlacementId);
                    }
                }
                else {
                    if (prefs.getBoolean("xerox", false)) {
                        Toast.makeText(toastContext, prefs.getString("furnished", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception ex) {
            // Catches everything thrown in the branches above, including NullPointerException from
            // an unset adNetwork or network names.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("xerox", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Loads the alternate ad without showing it. It stays in place until prepareAdFlow leads to
     * showLoadedAd with showPrimary false.
     */
    public static void loadInterstitialWithPlacement(final String adId, Activity adActivity, final String placement) {
        prefs = adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
        try {
            AdHelper.adActivity = adActivity;
            AdHelper.toastContext = adActivity;
            // Alternate clicks are credited to placementName, leaving the placementId of a primary
            // load untouched.
            AdHelper.placementName = placement;
            AdHelper.lastPlacement = placement;
            loadCount++;
            if (adNetwork.equals(adMobNetwork)) {
                adMobInterstitialAlt = new InterstitialAd(adActivity);
                adMobInterstitialAlt.setAdUnitId(adId);
                adMobRequest = new AdRequest.Builder().build();
                adMobInterstitialAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        }

                    @Override
                    public void onAdOpened() {
                    }
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();

                        String sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + placementName;
                        Long clickCount = prefs.getLong(sinusPrefName, 0);
                        clickCount++;
                        editor.putLong(sinusPrefName, clickCount);

                        sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + prefs.getString("arizona", emptyString);
                        clickCount = prefs.getLong(sinusPrefName, 0);
                        clickCount++;
                        editor.putLong(sinusPrefName, clickCount);

                        editor.apply();
                        AdHelper.prefs = AdHelper.adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                        }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("steering", errorCode + errorSuffix);
                        if (prefs.getBoolean("xerox", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                });

                adMobInterstitialAlt.loadAd(adMobRequest);
            }
            else if (adNetwork.equals(facebookNetwork)) {
                facebookAdAlt = new com.facebook.ads.InterstitialAd(adActivity, adId);

                facebookAdAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Unlike the primary path, errors here go to Log.e with the errorSuffix
                        // appended.
                        Log.e("steering", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("xerox", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();

                        String sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + placementName;
                        Long clickCount = prefs.getLong(sinusPrefName, 0);
                        clickCount++;
                        editor.putLong(sinusPrefName, clickCount);

                        sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + prefs.getString("arizona", emptyString);
                        clickCount = prefs.getLong(sinusPrefName, 0);
                        clickCount++;
                        editor.putLong(sinusPrefName, clickCount);

                        editor.apply();
                        AdHelper.prefs = AdHelper.adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookAdAlt.loadAd();
            }
            else if (adNetwork.equals(unityNetwork)) {
                // The ad id holds "gameId#placementId"
                String[] adIdPieces = adId.split("#");
                // Unlike the primary path, a malformed id here only leaves both alternate ids
                // empty, with no toast.
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if (adIdPieces.length == 2) {
                    unityGameIdAlt = adIdPieces[0];
                    unityPlacementIdAlt = adIdPieces[1];
                    // An already-ready placement is left alone until showLoadedAd. onUnityAdsReady
                    // below is empty, so initialising never shows the ad either.
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(adActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Completed and error finishes are counted against placementName
                                // and the "arizona" counter, as in the primary listener.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + AdHelper.placementName;
                                    Long clickCount = prefs.getLong(sinusPrefName, 0);
                                    clickCount++;
                                    editor.putLong(sinusPrefName, clickCount);

                                    sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + prefs.getString("arizona", emptyString);
                                    clickCount = prefs.getLong(sinusPrefName, 0);
                                    clickCount++;
                                    editor.putLong(sinusPrefName, clickCount);

                                    editor.apply();
                                    AdHelper.prefs = AdHelper.adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
                                }
                                else if (finishState == UnityAds.FinishState.SKIPPED) {
                                }
                                else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + AdHelper.placementName;
                                    Long clickCount = prefs.getLong(sinusPrefName, 0);
                                    clickCount++;
                                    editor.putLong(sinusPrefName, clickCount);

                                    sinusPrefName = "sinus" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + prefs.getString("arizona", emptyString);
                                    clickCount = prefs.getLong(sinusPrefName, 0);
                                    clickCount++;
                                    editor.putLong(sinusPrefName, clickCount);

                                    editor.apply();
                                    AdHelper.prefs = AdHelper.adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("xerox", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("xerox", false));
                    }
                }
            }
            else {
                if (prefs.getBoolean("xerox", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("keyword", Context.MODE_PRIVATE).getString("furnished", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("steering", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("xerox", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * True only when an alternate ad is loaded for the current network, at least one load has run,
     * and the caller's activity has the same local class name as the latest loading activity. The
     * primary ad is never checked, and any exception yields false.
     */
    public static boolean isAdReady(Activity adActivity) {
        if (AdHelper.adActivity == null) {
            return false;
        }
        if (adActivity == null) {
            return false;
        }
        prefs = adActivity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
        // Class names are compared, not instances, so a recreated instance of the same activity
        // still matches.
        if (!AdHelper.adActivity.getLocalClassName().equals(adActivity.getLocalClassName())) {
            return false;
        }
        try {
            if (loadCount == 0) {
                return false;
            }
            else {
                if (adNetwork.equals(adMobNetwork)) {
                    if (adMobInterstitialAlt == null) {
                        return false;
                    }
                    else {
                        if (adMobInterstitialAlt.isLoaded()) {
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                }
                else if (adNetwork.equals(facebookNetwork)) {
                    if (facebookAdAlt == null) {
                        return false;
                    }
                    else {
                        if (facebookAdAlt.isAdLoaded()) {
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                }
                else if (adNetwork.equals(unityNetwork)) {
                    // Readiness is read from the alternate placement.
                    if (UnityAds.isReady(unityPlacementIdAlt)) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                else {
                    if (prefs.getBoolean("xerox", false)) {
                        Toast.makeText(appContext, prefs.getString("furnished", emptyString), Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            }
        }
        catch (Exception ex) {
            Log.e("steering", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("xerox", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the alternate ad from the activity that loaded it. It records a request in today's
     * "whip" counters, then launches dhevan with the countdown or shows the ad at once. adActivity
     * must have been set by an earlier load, otherwise the NullPointerException is caught and only
     * logged. A caller of a different activity class gets the "assigns" toast, and no counters
     * change.
     */
    public static void prepareAdFlow(Activity activity, long countdown, String placement) {
        prefs = activity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
        // Set before anything can fail, so that a later showLoadedAd, whether direct or after
        // dhevan, picks the alternate ad.
        showPrimary = false;
        try {
            pendingActivity = activity;
            appContext = activity.getApplicationContext();
            if (!adActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
                if (prefs.getBoolean("xerox", false)) {
                    Toast.makeText(appContext, prefs.getString("assigns", emptyString), Toast.LENGTH_LONG).show();
                }
            }
            else {
                currentPlacement = placement;
                SharedPreferences.Editor editor = prefs.edit();

                // Example: placement "home" gives "whip" + today's eight digits + "home". The
                // second counter, under the "arizona" name, is bumped on every request whatever
                // the placement.
                String whipPrefName = "whip" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + placement;
                Long requestCount = prefs.getLong(whipPrefName, 0);
                requestCount++;
                editor.putLong(whipPrefName, requestCount);

                whipPrefName = "whip" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + prefs.getString("arizona", emptyString);
                requestCount = prefs.getLong(whipPrefName, 0);
                requestCount++;
                editor.putLong(whipPrefName, requestCount);

                editor.apply();
                prefs = activity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
                // A nonzero countdown routes through dhevan first. The ad is then shown by
                // onAdActivityResult when dhevan returns RESULT_OK. Zero shows the ad immediately.
                if (countdown != 0) {
                    Intent dhevanIntent = new Intent(appContext, dhevan.class);
                    // The countdown travels in the "rusty" extra as a long, alongside the "racer"
                    // preference string.
                    dhevanIntent.putExtra("rusty", countdown);
                    dhevanIntent.putExtra("racer", prefs.getString("racer", emptyString));

                    // The result returns to pendingActivity; the ad appears only if that result
                    // reaches onAdActivityResult with adRequestCode and RESULT_OK.
                    pendingActivity.startActivityForResult(dhevanIntent, adRequestCode);
                }
                else {
                    showLoadedAd();
                }
            }
        }
        catch (Exception ex) {
            Log.e("steering", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("xerox", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Primary counterpart of prepareAdFlow, called from the AdMob primary listener. It records the
     * request and then shows the primary ad directly or after dhevan. It performs no activity
     * class check and starts dhevan from adActivity, the latest loading activity, not from the
     * activity passed in.
     */
    public static void launchAdFlow(Activity activity, long countdown, String placement) {
        prefs = activity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
        showPrimary = true;
        try {
            currentPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();

            String whipPrefName = "whip" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + placement;
            Long requestCount = prefs.getLong(whipPrefName, 0);
            requestCount++;
            editor.putLong(whipPrefName, requestCount);

            whipPrefName = "whip" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + prefs.getString("arizona", emptyString);
            requestCount = prefs.getLong(whipPrefName, 0);
            requestCount++;
            editor.putLong(whipPrefName, requestCount);

            editor.apply();
            prefs = activity.getSharedPreferences("keyword", Context.MODE_PRIVATE);
            if (countdown != 0) {
                // Before dhevan starts, "unless" is set to the "surfing" value; showLoadedAd
                // overwrites it with the "royalty" value when the ad is shown.
                prefs.edit().putString("unless", prefs.getString("surfing", emptyString)).apply();
                Intent dhevanIntent = new Intent(toastContext, dhevan.class);
                dhevanIntent.putExtra("rusty", countdown);
                dhevanIntent.putExtra("racer", prefs.getString("racer", emptyString));

                adActivity.startActivityForResult(dhevanIntent, adRequestCode);
            }
            else {
                showLoadedAd();
            }
        }
        catch (Exception ex) {
            // This catch only toasts and writes no log.
            if (prefs.getBoolean("xerox", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
}


    /**
     * Releases the current network's ads. AdMob references are simply dropped, Facebook ads are
     * destroyed but their fields keep the references, and Unity has nothing to release. Nothing
     * happens while adNetwork is null, and the parameter, which shadows the static field, is used
     * only for toasts.
     */
    public static void destroyAds(Activity adActivity) {
        try {
            if (adNetwork != null) {
                if (adNetwork.equals(adMobNetwork)) {
                    if (adMobInterstitialAlt != null) {
                        adMobInterstitialAlt = null;
                    }
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                }
                else if (adNetwork.equals(facebookNetwork)) {
                    if (facebookAdAlt != null) {
                        facebookAdAlt.destroy();
                    }
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                }
                else if (adNetwork.equals(unityNetwork)) {
                }
                else {
                    if (prefs.getBoolean("xerox", false)) {
                        Toast.makeText(adActivity, prefs.getString("furnished", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception ex) {
            Log.e("steering", ex.getMessage());
            if (prefs.getBoolean("xerox", false)) {
                Toast.makeText(adActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Entry point for the dhevan result. Other request codes and any result other than RESULT_OK
     * are ignored, leaving the loaded ad unshown. It is package-private, so the forwarding call
     * must come from this package.
     */
    static void onAdActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == adRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Shows the primary or alternate ad of the current network according to showPrimary, first
     * storing the "royalty" value under "unless". A null AdMob or Facebook ad is skipped silently,
     * and Unity's show is called without a readiness check. It relies on the static prefs and
     * adActivity left by earlier calls.
     */
    static void showLoadedAd() {
        try {
        String adShownTag = prefs.getString("royalty", emptyString);
        if (adNetwork.equals(adMobNetwork)) {
            if (showPrimary) {
                if (adMobInterstitial != null) {
                    prefs.edit().putString("unless", adShownTag).apply();
                    adMobInterstitial.show();
                }
            }
            else {
                if (adMobInterstitialAlt != null) {
                    prefs.edit().putString("unless", adShownTag).apply();
                    adMobInterstitialAlt.show();
                }
            }
        }
        else if (adNetwork.equals(facebookNetwork)) {
            if (showPrimary) {
                if (facebookAd != null) {
                    prefs.edit().putString("unless", adShownTag).apply();
                    facebookAd.show();
                }
            }
            else {
                if (facebookAdAlt != null) {
                    prefs.edit().putString("unless", adShownTag).apply();
                    facebookAdAlt.show();
                }
            }
        }
        else if (adNetwork.equals(unityNetwork)) {
            if (showPrimary) {
                prefs.edit().putString("unless", adShownTag).apply();
                // Unity keeps separate primary and alternate placement ids, chosen by
                // showPrimary.
                UnityAds.show(adActivity, unityPlacementId);
            }
            else {
                prefs.edit().putString("unless", adShownTag).apply();
                UnityAds.show(adActivity, unityPlacementIdAlt);
            }
        }
        else {
            if (prefs.getBoolean("xerox", false)) {
                Toast.makeText(appContext, prefs.getString("furnished", emptyString), Toast.LENGTH_LONG).show();
            }
        }
        }
        catch (Exception ex) {
            Log.e("steering", ex.getMessage());
            if (prefs.getBoolean("xerox", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
