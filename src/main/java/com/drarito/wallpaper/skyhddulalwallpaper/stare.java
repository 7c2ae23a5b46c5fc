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

/**
 * Screen with two configurable buttons and a rating bar. All texts, package names, URLs and
 * counters come from the "keyword" preferences file, so the layout supplies no text of its own.
 */
public class stare extends Activity {
    long resumeCount;
    String fallbackUrl;
    String browserTag;
    String extraTextH;
    Button secondButton;
    long openCount;
    String prefixUrl;
    String extraTextD;
    String secondaryPkg;
    String secondSiteTag;
    String blank;
    String primaryPkg;
    String storePackage;
    long clickCount;
    int flags;
    products defaultProducts;
    Button firstButton;
    SharedPreferences preferences;
    String gamePkg;
    SharedPreferences.Editor editor;
    String extraTextE;
    String analogCodeB;
    String extraTextF;
    String trialTag;
    String analogCodeA;
    long timesB;
    long countB;
    private InterstitialAd interstitialAd;
    String extraTextA;
    String extraTextG;
    String extraTextB;
    long segment;
    String baseUrl;
    String expectedAnswer;
    String extraTextC;
    String homeTag;
    String defaultFlags;
    long countA;
    long timesA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;

        defaultProducts = new products();
        preferences = getSharedPreferences("keyword", 0);
        homeTag = preferences.getString("quiz", "");
        primaryPkg = preferences.getString("associate", "");
        secondaryPkg = preferences.getString("ivtools", "");
        trialTag = preferences.getString("surfing", "");
        secondSiteTag = preferences.getString("royalty", "");
        browserTag = preferences.getString("small", "");
        gamePkg = preferences.getString("arizona", "");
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

        // The stored "polishing" string is parsed as the flag bits for the browser intent, with
        // defaultFlags used when it is absent. Either value must be a decimal integer, or
        // Integer.parseInt throws NumberFormatException and onCreate fails.
        flags = Integer.parseInt(preferences.getString("polishing", defaultFlags)); // Shared intent flags

        // Mark this activity as the current state
        getSharedPreferences("keyword", 0).edit().putString("unless", homeTag).apply();

        // Load policy
        Gson gson = new Gson();
        String json = preferences.getString("saleem", "");
        // The JSON under "saleem" holds franco31, franco32, graphical, answer and analog, which
        // drive the branches below.
        products policy = gson.fromJson(json, products.class);

        // Counters
        timesA = preferences.getLong("trainer", 0); timesB = preferences.getLong("thresholds", 0);
        countA = preferences.getLong("barker", 0); countB = preferences.getLong("changer", 0);
        segment = preferences.getLong("crack", 0);
        clickCount = preferences.getLong("napoleon", 0);
        openCount = preferences.getLong("apostles", 0);

        setContentView(R.layout.tourism);

        // Buttons
        firstButton = (Button) findViewById(R.id.mallorca);
        firstButton.setText(preferences.getString("smiling", ""));
        secondButton = (Button) findViewById(R.id.pres);
        secondButton.setText(preferences.getString("gotta", ""));
        firstButton.setOnClickListener(new MainClickListener(this));
        secondButton.setOnClickListener(new ContinueListener(this));

        final Button closeButton = (Button) findViewById(R.id.binoculars);
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.monster);
        // 8 is View.GONE. The rating bar stays hidden unless the rating branch below sets it to 0,
        // which is View.VISIBLE.
        ratingBar.setVisibility(8);
        closeButton.setOnClickListener(new CloseListener(this));

        if (policy.franco31 == null) {
            policy.franco31 = "";
        }
        AdHelper.initPrefs(this);
        consider primaryRules = new consider(policy.franco31);

        // All five checks must hold, including a "napoleon" click count of 0 and the "thai" flag
        // set. Because && short-circuits, AdHelper.shouldShowAd runs only when the earlier checks pass.
        boolean primaryReady = AdHelper.getShowCount(this, primaryPkg) < primaryRules.maxShows
                && AdHelper.getClickCount(this, primaryPkg) < primaryRules.maxClicks
                && preferences.getLong("napoleon", 0) < 1
                && preferences.getBoolean("thai", false)
                && AdHelper.shouldShowAd(this, primaryPkg, primaryRules.ceiling, primaryRules.frequency, primaryRules.maximum);

        // The rating text shows only while the main button has never been clicked and "apostles"
        // is below 5.
        if (AdHelper.getShowCount(this, gamePkg) == 0 && !primaryReady && clickCount < 1 && openCount < 5) {
            ((TextView) findViewById(R.id.recursive)).setText(preferences.getString("devajyoti", ""));
            ratingBar.setVisibility(0);
            policy = new Gson().fromJson(preferences.getString("saleem", ""), products.class);
            if (policy.franco32 == null) {
                policy.franco32 = "";
            }
            new consider(policy.franco32);
            // && binds tighter than ||, so the second clause alone is enough. For example, countA
            // + countB = 16 with timesA + timesB = 2 collapses to one button even when answer
            // differs from expectedAnswer.
            if ((!preferences.getBoolean("thai", false) || AdHelper.getShowCount(this, gamePkg) == 0)
                    && timesA + timesB > policy.graphical && policy.answer.equals(expectedAnswer)
                    || countA + countB > 15 && timesA + timesB > 1) {
                // Hide the second button and center the first one
                ((Button) findViewById(R.id.pres)).setVisibility(View.GONE);
                final Button button = (Button) findViewById(R.id.mallorca);
                RelativeLayout.LayoutParams b = (RelativeLayout.LayoutParams) button.getLayoutParams(); b.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0); b.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE); button.setLayoutParams(b);
                // "apostles" counts single-button showings. Once it reaches 5, the gate at the top
                // of this branch fails on later launches.
                editor = preferences.edit(); editor.putLong("apostles", preferences.getLong("apostles", 0) + 1); editor.apply();
                preferences = getSharedPreferences("keyword", 0);
                // openCount was read before the write, so it is bumped locally to match the stored
                // value.
                openCount += 1;
            }
        } else {
            ((TextView) findViewById(R.id.recursive)).setText(preferences.getString("clamps", ""));
        }
        ((TextView) findViewById(R.id.kevin)).setText(preferences.getString("willing", ""));
        ((TextView) findViewById(R.id.baldev)).setText(preferences.getString("infinite", ""));

        if (primaryReady) {
            AdHelper.setAdNetwork(primaryRules.network);
            AdHelper.loadInterstitial(primaryRules.adId, this, primaryRules.countdown, primaryPkg);
        }

        // Second site
        if (policy.franco32 == null) {
            policy.franco32 = "";
        }
        // This check uses the franco32 rules and, unlike primaryReady, has no AdHelper.shouldShowAd
        // condition.
        consider secondRules = new consider(policy.franco32);
        if (AdHelper.getShowCount(this, secondaryPkg) < secondRules.maxShows && AdHelper.getClickCount(this, secondaryPkg) < secondRules.maxClicks
                && preferences.getLong("napoleon", 0) < 1 && preferences.getBoolean("thai", false)) {
            AdHelper.setAdNetwork(secondRules.network);
            AdHelper.loadInterstitialWithPlacement(secondRules.adId, this, secondaryPkg);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the state tag to homeTag, which onResume accepts as a return.
        getSharedPreferences("keyword", 0).edit().putString("unless", homeTag).apply();
        super.onDestroy();
    }

    class CloseListener implements View.OnClickListener {
        final stare activity;
        CloseListener(stare activity) { this.activity = activity; }
        public void onClick(View v) {
            activity.finish();
        }
    }

    class ContinueListener implements View.OnClickListener {
        final stare activity;
        ContinueListener(stare activity) { this.activity = activity; }
        public void onClick(View v) {
            // Policy is re-read on every click, so changes written to "saleem" after onCreate take
            // effect.
            Gson gson1 = new Gson();
            String json1 = stare.this.preferences.getString("saleem", "");
            products policy = gson1.fromJson(json1, products.class);
            if (policy.franco32 == null) {
                policy.franco32 = "";
            }
            consider rules = new consider(policy.franco32);
            boolean secondReady = AdHelper.getShowCount(activity, stare.this.secondaryPkg) < rules.maxShows
                    && AdHelper.getClickCount(activity, stare.this.secondaryPkg) < rules.maxClicks
                    && stare.this.preferences.getLong("napoleon", 0) < 1
                    && stare.this.preferences.getBoolean("thai", false)
                    && AdHelper.shouldShowAd(activity, stare.this.secondaryPkg, rules.ceiling, rules.frequency, rules.maximum);

            if (secondReady) {
                // If AdHelper.isAdReady is false, the screen closes instead of calling AdHelper.prepareAdFlow.
                if (AdHelper.isAdReady(activity)) {
                    AdHelper.prepareAdFlow(activity, rules.countdown, stare.this.secondaryPkg);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    class MainClickListener implements View.OnClickListener {
        /**
         * Parsed once, when onCreate creates the listener, not on each click.
         */
        products policy = new Gson().fromJson(stare.this.preferences.getString("saleem", ""), products.class);
        final stare activity;
        MainClickListener(stare activity) { this.activity = activity; }
        public void onClick(View v) {
            if (AdHelper.getShowCount(activity, stare.this.gamePkg) == 0 && activity.clickCount < 1 && activity.openCount < 5) {
                try {
                    // Opens the store page for this app's own package. After "napoleon" becomes 1,
                    // primaryReady and both second-package checks fail on every later launch.
                    stare.this.openStorePage(activity, activity.getPackageName());
                    activity.editor = activity.preferences.edit();
                    activity.editor.putLong("napoleon", activity.preferences.getLong("napoleon", 0) + 1);
                    activity.editor.apply();
                    stare.this.preferences = stare.this.getSharedPreferences("keyword", 0);
                    activity.clickCount += 1;
                } catch (ActivityNotFoundException fail) {
                    activity.finish();
                }
            } else if ((activity.timesA + activity.timesB) % 2 == 0
                    && policy.analog.toLowerCase().equals(stare.this.analogCodeA)
                    || policy.analog.toLowerCase().equals(stare.this.analogCodeB)) {
                // Reached when analog matches analogCodeB, or matches analogCodeA with an even
                // timesA + timesB (4 qualifies, 3 falls through to facts). The URL is prefixUrl
                // followed by the stored "names" value.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder(stare.this.prefixUrl).append(activity.preferences.getString("names", "")).toString()));
                browserIntent.addFlags(stare.this.flags);
                try {
                    // Setting browserTag before leaving means that, on return, onResume finishes
                    // this screen unless browserTag equals trialTag, homeTag or secondSiteTag.
                    stare.this.getSharedPreferences("keyword", 0).edit().putString("unless", stare.this.browserTag).apply();
                    activity.startActivity(browserIntent);
                } catch (ActivityNotFoundException fail) {
                    activity.finish();
                }
            } else {
                Intent factsIntent = new Intent(activity, facts.class);
                activity.startActivity(factsIntent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate directly and is skipped, so only later resumes
        // compare the state tag.
        this.resumeCount += 1;
        long launchCount = this.resumeCount;

        if (resumeCount > 1) {
            boolean returned;

            // Compare the stored state with the tags to see which screen just returned
            if (resumeCount > 1) {
                // returned is true for trialTag or homeTag. For secondSiteTag it is true only when
                // AdHelper.currentPlacement equals primaryPkg. Any other tag finishes the activity.
                if (!getSharedPreferences("keyword", 0).getString("unless", "").equals(trialTag)) {
                    if (getSharedPreferences("keyword", 0).getString("unless", "").equals(secondSiteTag)) {
                        if (!AdHelper.currentPlacement.equals(primaryPkg)) {
                            AdHelper.currentPlacement.equals(secondaryPkg);
                            returned = false;
                        } else {
                            returned = true;
                        }
                    } else if (!getSharedPreferences("keyword", 0).getString("unless", "").equals(homeTag)) {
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

            if (returned) {
                String json = preferences.getString("saleem", "");
                products policy = new Gson().fromJson(json, products.class);
                if (policy.franco32 == null) {
                    policy.franco32 = "";
                }
                consider rules = new consider(policy.franco32);

                boolean secondReady = AdHelper.getShowCount(this, secondaryPkg) < rules.maxShows && AdHelper.getClickCount(this, secondaryPkg) < rules.maxClicks
                        && preferences.getLong("napoleon", 0) < 1 && preferences.getBoolean("thai", false);

                if (secondReady) {
                    if (AdHelper.isAdReady(this)) {
                        // When AdHelper.isAdReady holds, the second package is launched only if
                        // AdHelper.placementName differs from secondaryPkg, and AdHelper.destroyAds runs first.
                        if (!AdHelper.placementName.equals(secondaryPkg)) {
                            AdHelper.destroyAds(this);
                            AdHelper.setAdNetwork(rules.network); AdHelper.loadInterstitialWithPlacement(rules.adId, this, secondaryPkg);
                        }
                    } else {
                        AdHelper.setAdNetwork(rules.network); AdHelper.loadInterstitialWithPlacement(rules.adId, this, secondaryPkg);
                    }
                }
            }

            if (!returned) {
                // Both branches reset the tag to homeTag, so the next resume that sees no new tag
                // counts as a return.
                getSharedPreferences("keyword", 0).edit().putString("unless", homeTag).apply();
                finish();
            } else {
                getSharedPreferences("keyword", 0).edit().putString("unless", homeTag).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        AdHelper.onAdActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Opens baseUrl + packageName, pinned to the storePackage handler when it is among the
     * resolved activities. Otherwise it opens fallbackUrl + packageName with no component.
     * ActivityNotFoundException from either start propagates, and the caller finishes the
     * activity.
     */
    public void openStorePage(Context context, String packageName) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder(baseUrl).append(packageName).toString()));

        // Prefer the configured store app if it can handle the link
        boolean launched = false;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

        for (ResolveInfo info : apps) {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName component = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // NEW_TASK is required when the context is not an Activity. The other two flags
                // bring an existing store task back with this page on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);
                context.startActivity(intent);
                launched = true;
                break;
            }
        }

        // Otherwise open the fallback link
        if (!launched)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder(fallbackUrl).append(packageName).toString())));
    }

}
