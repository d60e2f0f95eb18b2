/*
 * Counts how many times this list screen has been created, keeping the total in the default
 * SharedPreferences, and from the sixth creation on asks CaramelAdScheduler to show an ad on every
 * create. lastInterstitialTime is read in onCreate, moved only by updateLastAdTime and written
 * back in onDestroy. callCount is static, so it counts calls across every instance in the process,
 * while numExecs persists across runs.
 */
package com.mitaria.ads;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.mitaria.caramel.CaramelAdScheduler;

/**
 * Base ListActivity that counts executions and keeps track of the last interstitial time.
 */
public class InterstitialAdListActivity extends ListActivity {

    protected static final int execThreshold = 5;
    private static final int execLimit = 6;
    private static int callCount = 0;

    protected SharedPreferences prefs;
    protected int numExecs = 0;
    private long lastInterstitialTime = 0;

    private boolean isIntervalElapsed(int numHours) {
        // The millisecond product is int arithmetic: 24 hours gives 86,400,000, which fits in an
        // int.
        return lastInterstitialTime + (numHours * 60 * 60 * 1000) < System.currentTimeMillis();
    }

    protected void updateLastAdTime() {
        callCount++;
        // Example: the first call in the process resets the time only if 24 hours have passed, the
        // third only after 12 hours, and calls 6, 12, 18 and so on always reset it.
        if ((isIntervalElapsed(24) && callCount == 1)
                || (isIntervalElapsed(12) && callCount == 3)
                || callCount % execLimit == 0) {

            lastInterstitialTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // total accumulated executions
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        // Defaulting to now means that on a first run neither interval check passes until that
        // many hours have gone by.
        lastInterstitialTime = prefs.getLong("mLastInterstitialTime",
                System.currentTimeMillis());
        numExecs = prefs.getInt("num_execs", 0);
        numExecs++;
        editor.putInt("num_execs", numExecs);
        editor.apply();

        // With execThreshold 5, this is true from the sixth creation onward.
        if (numExecs > execThreshold) {
            showInterstitial();
        }
    }

    @Override
    protected void onDestroy() {
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            // Stores the time that updateLastAdTime last recorded.
            editor.putLong("mLastInterstitialTime", lastInterstitialTime);
            editor.apply();
        }

        super.onDestroy();
    }

    private void showInterstitial() {
        // updateLastAdTime runs whether or not the SDK reported itself ready.
        CaramelAdScheduler.showIfReady();
        updateLastAdTime();
    }

}
