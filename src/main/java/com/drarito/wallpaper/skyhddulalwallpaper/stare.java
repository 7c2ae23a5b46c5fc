/*
 * Builds a two-button screen whose labels, URLs, tags and ad rules all come from the "keyword"
 * SharedPreferences, and decides which of two interstitial slots to load through AdHelper.
 * onCreate parses the "saleem" JSON into products, builds consider rules from its franco31 and
 * franco32 strings, and checks per-placement show and click counts to get primaryReady. It may
 * then show a rating bar, collapse the screen to one button and load ads. The "unless" preference
 * is shared state: steps write a tag into it, and onResume reads it back to decide whether to
 * reload the second slot or finish.
 */
package com.drarito.wallpaper.skyhddulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class stare extends Activity {
    /**
     * Counts onResume calls for this instance only. The first resume after onCreate makes it 1, so
     * the return-handling logic in onResume runs from the second resume onward.
     */
    long resumeCount;
    String fallbackUrl;
    String browserTag;
    String extraTextH;
    Button secondButton;
    long singleButtonCount;
    String prefixUrl;
    String extraTextD;
    String secondaryPlacement;
    String adShownTag;
    String blank;
    String primaryPlacement;
    String storePackage;
    long clickCount;
    /**
     * Parsed once in onCreate and added to the browser intent that MainClickListener builds.
     */
    int flags;
    products defaultProducts;
    Button firstButton;
    SharedPreferences preferences;
    String totalPlacement;
    SharedPreferences.Editor editor;
    String extraTextE;
    String analogCodeB;
    String extraTextF;
    String countdownTag;
    String analogCodeA;
    long savesThisLaunch;
    long totalSaves;
    private InterstitialAd interstitialAd;
    String extraTextA;
    String extraTextG;
    String extraTextB;
    long launchCount;
    String baseUrl;
    String expectedAnswer;
    String extraTextC;
    String homeTag;
    String defaultFlags;
    long totalSets;
    long setsThisLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;

        defaultProducts = new products();
        preferences = getSharedPreferences("keyword", Context.MODE_PRIVATE);
        homeTag = preferences.getString("quiz", "");
        primaryPlacement = preferences.getString("associate", "");
        secondaryPlacement = preferences.getString("ivtools", "");
        countdownTag = preferences.getString("surfing", "");
        adShownTag = preferences.getString("royalty", "");
        browserTag = preferences.getString("small", "");
        totalPlacement = preferences.getString("arizona", "");
        analogCodeA = preferences.getString("randolph", "");
        analogCodeB = preferences.getString("liquidity", "");
        storePackage = preferences.getString("vail", "");
        blank = "";
        extraTextA = preferences.getString("weeds", "");
        extraTextB = preferences.getString("boyd", "");
        extraTextC = preferences.getString("empowering", "");
        extraTextD = preferences.getString("este", "");
        extraTextE = preferences.getString("dreams", "");
        extraTextF = preferences.getString("geometric", "");
        extraTextG = preferences.getString("backpack", "");
        baseUrl = preferences.getString("ngos", "");
        fallbackUrl = preferences.getString("checking", "");
        prefixUrl = preferences.getString("conserved", "");
        extraTextH = preferences.getString("smell", "");
        defaultFlags = preferences.getString("vagina", "");
        expectedAnswer = preferences.getString("balloon", "");

        // Integer.parseInt throws NumberFormatException when the stored text is not a decimal
        // integer, and that would stop onCreate before the layout is set.
        flags = Integer.parseInt(preferences.getString("polishing", defaultFlags)); // Shared intent flags

        // Mark this activity as the current state
        getSharedPreferences("keyword", Context.MODE_PRIVATE).edit().putString("unless", homeTag).apply();

        // Load policy
        Gson gson = new Gson();
        String json = preferences.getString("saleem", "");
        // Its franco31 string feeds primaryRules below, and the rating branch may replace this
        // object with a fresh parse.
        products policy = gson.fromJson(json, products.class);

        // Counters
        setsThisLaunch = preferences.getLong("trainer", 0); savesThisLaunch = preferences.getLong("thresholds", 0);
        // These totals are added to setsThisLaunch and savesThisLaunch in the one-button test
        // below.
        totalSets = preferences.getLong("barker", 0); totalSaves = preferences.getLong("changer", 0);
        launchCount = preferences.getLong("crack", 0);
        clickCount = preferences.getLong("napoleon", 0);
        singleButtonCount = preferences.getLong("apostles", 0);

        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.tourism);

        // Buttons
        firstButton = findViewById(R.id.mallorca);
        firstButton.setText(preferences.getString("smiling", ""));
        secondButton = findViewById(R.id.pres);
        secondButton.setText(preferences.getString("gotta", ""));
        // MainClickListener parses "saleem" in its field initializer, so its policy is fixed at
        // this moment and is not re-read per click.
        firstButton.setOnClickListener(new MainClickListener(this));
        secondButton.setOnClickListener(new ContinueListener(this));

        final Button closeButton = findViewById(R.id.binoculars);
        final RatingBar ratingBar = findViewById(R.id.monster);
        // The rating bar stays hidden unless the rating branch below makes it visible.
        ratingBar.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseListener(this));

        // The consider constructor always receives a non-null string, with an empty string in
        // place of null.
        if (policy.franco31 == null) {
            policy.franco31 = "";
        }
        // Called before any AdHelper count or readiness lookup in this method.
        AdHelper.initPrefs(this);
        // Its maxShows, maxClicks, ceiling, frequency, maximum, network, adId and countdown fields
        // drive the primary-slot checks and load.
        consider primaryRules = new consider(policy.franco31);

        // All five checks must hold, including a "napoleon" click count of 0 and the "thai" flag
        // set. Because && short-circuits, AdHelper.shouldShowAd runs only when the earlier checks pass.
        boolean primaryReady = AdHelper.getShowCount(this, primaryPlacement) < primaryRules.maxShows
                && AdHelper.getClickCount(this, primaryPlacement) < primaryRules.maxClicks
                && preferences.getLong("napoleon", 0) < 1
                && preferences.getBoolean("thai", false)
                && AdHelper.shouldShowAd(this, primaryPlacement, primaryRules.ceiling, primaryRules.frequency, primaryRules.maximum);

        // The rating branch needs no recorded show on totalPlacement, primaryReady false, no store
        // click yet and fewer than five one-button layouts. For example, singleButtonCount 4
        // enters the branch and 5 takes the else branch.
        if (AdHelper.getShowCount(this, totalPlacement) == 0 && !primaryReady && clickCount < 1 && singleButtonCount < 5) {
            ((TextView) findViewById(R.id.recursive)).setText(preferences.getString("devajyoti", ""));
            ratingBar.setVisibility(View.VISIBLE);
            // The earlier franco31 default is lost with this reparse, so only franco32 is
            // defaulted here; the null check further down covers the path that skips this branch.
            policy = new Gson().fromJson(preferences.getString("saleem", ""), products.class);
            if (policy.franco32 == null) {
                policy.franco32 = "";
            }
            // && binds tighter than ||, so the second clause alone is enough. For example,
            // totalSets + totalSaves = 16 with setsThisLaunch + savesThisLaunch = 2 collapses to one
            // button even when answer differs from expectedAnswer.
            if ((!preferences.getBoolean("thai", false) || AdHelper.getShowCount(this, totalPlacement) == 0)
                    && setsThisLaunch + savesThisLaunch > policy.graphical && policy.answer.equals(expectedAnswer)
                    || totalSets + totalSaves > 15 && setsThisLaunch + savesThisLaunch > 1) {
                // Hide the second button and center the first one
                findViewById(R.id.pres).setVisibility(View.GONE);
                final Button button = findViewById(R.id.mallorca);
                // Removing ALIGN_PARENT_RIGHT first keeps it from conflicting with
                // CENTER_IN_PARENT, and setLayoutParams applies the edited rules.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams(); params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0); params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE); button.setLayoutParams(params);
                // Persists the one-button count so the singleButtonCount < 5 test in this branch
                // and in MainClickListener stops passing after five such layouts across launches.
                editor = preferences.edit(); editor.putLong("apostles", preferences.getLong("apostles", 0) + 1); editor.apply();
                // Re-reads the preferences handle so later reads use the "keyword" file after the
                // apply.
                preferences = getSharedPreferences("keyword", Context.MODE_PRIVATE);
                // singleButtonCount was read before the write, so it is bumped locally to match the
                // stored value.
                singleButtonCount += 1;
            }
        } else {
            ((TextView) findViewById(R.id.recursive)).setText(preferences.getString("clamps", ""));
        }
        ((TextView) findViewById(R.id.kevin)).setText(preferences.getString("willing", ""));
        ((TextView) findViewById(R.id.baldev)).setText(preferences.getString("infinite", ""));

        // primaryReady is evaluated once, before any click, so a store click made later in this
        // session does not cancel this load.
        if (primaryReady) {
            AdHelper.setAdNetwork(primaryRules.network);
            // Unlike the second slot, this load passes primaryRules.countdown along with the
            // placement.
            AdHelper.loadInterstitial(primaryRules.adId, this, primaryRules.countdown, primaryPlacement);
        }

        // Second slot
        if (policy.franco32 == null) {
            // Needed when the rating branch did not run, because policy is then the first parse
            // and franco32 was never defaulted.
            policy.franco32 = "";
        }
        // This check uses the franco32 rules and, unlike primaryReady, has no AdHelper.shouldShowAd
        // condition.
        consider secondRules = new consider(policy.franco32);
        if (AdHelper.getShowCount(this, secondaryPlacement) < secondRules.maxShows && AdHelper.getClickCount(this, secondaryPlacement) < secondRules.maxClicks
                && preferences.getLong("napoleon", 0) < 1 && preferences.getBoolean("thai", false)) {
            AdHelper.setAdNetwork(secondRules.network);
            // Preloads the second slot that ContinueListener shows; no countdown is passed at load
            // time.
            AdHelper.loadInterstitialWithPlacement(secondRules.adId, this, secondaryPlacement);
        }
    }

    @Override
    protected void onDestroy() {
        // Restores homeTag so any screen that checks "unless" afterwards sees the home state
        // rather than a tag left by this screen.
        getSharedPreferences("keyword", Context.MODE_PRIVATE).edit().putString("unless", homeTag).apply();
        super.onDestroy();
    }

    class CloseListener implements View.OnClickListener {
        final stare activity;
        /**
         * Closes this screen without touching "unless"; onDestroy resets it afterwards.
         */
        CloseListener(stare activity) { this.activity = activity; }
        public void onClick(View v) {
            activity.finish();
        }
    }

    class ContinueListener implements View.OnClickListener {
        final stare activity;
        ContinueListener(stare activity) { this.activity = activity; }
        public void onClick(View v) {
            // Reparses "saleem" on every click, so edits to the stored policy since onCreate apply
            // here, unlike MainClickListener's fixed copy.
            Gson gson = new Gson();
            String json = stare.this.preferences.getString("saleem", "");
            products policy = gson.fromJson(json, products.class);
            if (policy.franco32 == null) {
                policy.franco32 = "";
            }
            consider rules = new consider(policy.franco32);
            // Unlike the load check in onCreate, this adds AdHelper.shouldShowAd, so a preloaded
            // ad can still be withheld at click time.
            boolean secondReady = AdHelper.getShowCount(activity, stare.this.secondaryPlacement) < rules.maxShows
                    && AdHelper.getClickCount(activity, stare.this.secondaryPlacement) < rules.maxClicks
                    && stare.this.preferences.getLong("napoleon", 0) < 1
                    && stare.this.preferences.getBoolean("thai", false)
                    && AdHelper.shouldShowAd(activity, stare.this.secondaryPlacement, rules.ceiling, rules.frequency, rules.maximum);

            if (secondReady) {
                // If AdHelper.isAdReady is false, the screen closes instead of calling AdHelper.prepareAdFlow.
                if (AdHelper.isAdReady(activity)) {
                    // The ad flow is given rules.countdown and the second placement; this screen
                    // stays open while it runs.
                    AdHelper.prepareAdFlow(activity, rules.countdown, stare.this.secondaryPlacement);
                } else {
                    activity.finish();
                }
            } else {
                // Any failed condition, including a store click that set "napoleon" to 1 or more,
                // closes the screen.
                activity.finish();
            }
        }
    }

    class MainClickListener implements View.OnClickListener {
        /**
         * This initializer runs when the listener is constructed inside onCreate, so it reads
         * stare.this.preferences as it was then.
         */
        products policy = new Gson().fromJson(stare.this.preferences.getString("saleem", ""), products.class);
        final stare activity;
        MainClickListener(stare activity) { this.activity = activity; }
        public void onClick(View v) {
            // Same gate as the rating branch except for primaryReady, so a first click here
            // normally goes to the store.
            if (AdHelper.getShowCount(activity, stare.this.totalPlacement) == 0 && activity.clickCount < 1 && activity.singleButtonCount < 5) {
                try {
                    // openStorePage's fallback startActivity can throw ActivityNotFoundException,
                    // which is caught below, so the "napoleon" increment runs only after a launch
                    // succeeds.
                    stare.this.openStorePage(activity, activity.getPackageName());
                    activity.editor = activity.preferences.edit();
                    // Once "napoleon" reaches 1, every ad readiness test in this class fails,
                    // because each one requires it to be below 1.
                    activity.editor.putLong("napoleon", activity.preferences.getLong("napoleon", 0) + 1);
                    activity.editor.apply();
                    stare.this.preferences = stare.this.getSharedPreferences("keyword", Context.MODE_PRIVATE);
                    // The local copy is bumped so the next click here skips the store branch
                    // without re-reading preferences.
                    activity.clickCount += 1;
                } catch (ActivityNotFoundException fail) {
                    activity.finish();
                }
            } else if ((activity.setsThisLaunch + activity.savesThisLaunch) % 2 == 0
                    && policy.analog.toLowerCase().equals(stare.this.analogCodeA)
                    || policy.analog.toLowerCase().equals(stare.this.analogCodeB)) {
                // Reached when analog matches analogCodeB, or matches analogCodeA with an even
                // setsThisLaunch + savesThisLaunch (4 qualifies, 3 falls through to facts). The URL
                // is prefixUrl followed by the stored "names" value.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder(stare.this.prefixUrl).append(activity.preferences.getString("names", "")).toString()));
                // Uses the flags parsed from "polishing" in onCreate.
                browserIntent.addFlags(stare.this.flags);
                try {
                    // Setting browserTag before leaving means that, on return, onResume finishes
                    // this screen unless browserTag equals countdownTag, homeTag or adShownTag.
                    stare.this.getSharedPreferences("keyword", Context.MODE_PRIVATE).edit().putString("unless", stare.this.browserTag).apply();
                    activity.startActivity(browserIntent);
                } catch (ActivityNotFoundException fail) {
                    activity.finish();
                }
            } else {
                // Nothing is written to "unless" here, so on return onResume sees whatever tag is
                // stored when facts finishes.
                Intent factsIntent = new Intent(activity, facts.class);
                activity.startActivity(factsIntent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Incremented before the check, so the resume that follows onCreate sees 1 and does
        // nothing else.
        this.resumeCount += 1;

        if (resumeCount > 1) {
            boolean returned;

            // Compare the stored state with the tags to see which screen just returned
            if (resumeCount > 1) {
                // returned is true for countdownTag or homeTag. For adShownTag it is true only when
                // AdHelper.currentPlacement equals primaryPlacement. Any other tag finishes the
                // activity.
                if (!getSharedPreferences("keyword", Context.MODE_PRIVATE).getString("unless", "").equals(countdownTag)) {
                    if (getSharedPreferences("keyword", Context.MODE_PRIVATE).getString("unless", "").equals(adShownTag)) {
                        if (!AdHelper.currentPlacement.equals(primaryPlacement)) {
                            returned = false;
                        } else {
                            returned = true;
                        }
                    } else if (!getSharedPreferences("keyword", Context.MODE_PRIVATE).getString("unless", "").equals(homeTag)) {
                        returned = false;
                    } else {
                        returned = true;
                    }
                } else {
                    returned = true;
                }
            } else {
                returned = false;
            }

            // Only a recognised return refreshes the second slot, reloading its ad after the
            // previous one was possibly consumed.
            if (returned) {
                String json = preferences.getString("saleem", "");
                products policy = new Gson().fromJson(json, products.class);
                if (policy.franco32 == null) {
                    policy.franco32 = "";
                }
                consider rules = new consider(policy.franco32);

                // Mirrors the onCreate second-slot check, without shouldShowAd.
                boolean secondReady = AdHelper.getShowCount(this, secondaryPlacement) < rules.maxShows && AdHelper.getClickCount(this, secondaryPlacement) < rules.maxClicks
                        && preferences.getLong("napoleon", 0) < 1 && preferences.getBoolean("thai", false);

                if (secondReady) {
                    if (AdHelper.isAdReady(this)) {
                        // When AdHelper.isAdReady holds, the second slot is loaded again only if
                        // AdHelper.placementName differs from secondaryPlacement, and
                        // AdHelper.destroyAds runs first.
                        if (!AdHelper.placementName.equals(secondaryPlacement)) {
                            AdHelper.destroyAds(this);
                            AdHelper.setAdNetwork(rules.network); AdHelper.loadInterstitialWithPlacement(rules.adId, this, secondaryPlacement);
                        }
                    } else {
                        // No ad is ready, so the second slot is loaded without first calling
                        // AdHelper.destroyAds.
                        AdHelper.setAdNetwork(rules.network); AdHelper.loadInterstitialWithPlacement(rules.adId, this, secondaryPlacement);
                    }
                }
            }

            // Both branches reset "unless" to homeTag, and only an unrecognised tag also finishes.
            // For example, returning from the browser leaves browserTag stored, so returned is
            // false and the screen closes.
            if (!returned) {
                getSharedPreferences("keyword", Context.MODE_PRIVATE).edit().putString("unless", homeTag).apply();
                finish();
            } else {
                getSharedPreferences("keyword", Context.MODE_PRIVATE).edit().putString("unless", homeTag).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        // Every activity result is handed to AdHelper, whatever its request code.
        AdHelper.onAdActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Builds baseUrl plus the package name and looks for an installed activity able to view it
     * whose package equals storePackage.
     */
    public void openStorePage(Context context, String packageName) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder(baseUrl).append(packageName).toString()));

        // Prefer the configured store app if it can handle the link
        boolean launched = false;
        PackageManager pm = context.getPackageManager();
        // Flags 0 returns all activities that match the implicit intent, not only default ones.
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

        for (ResolveInfo info : apps) {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName component = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // The explicit component pins the link to the storePackage app, and
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);
                context.startActivity(intent);
                launched = true;
                // Stops at the first match so the store is launched at most once.
                break;
            }
        }

        // Otherwise open the fallback link
        if (!launched)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder(fallbackUrl).append(packageName).toString())));
    }

}
