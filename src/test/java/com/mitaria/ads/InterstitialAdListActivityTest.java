/*
 * Checks when InterstitialAdListActivity.updateLastAdTime stores a new "mLastInterstitialTime" in
 * the default shared preferences. The outcome depends on a static call counter and on how many
 * hours ago the stored time lies. Each case seeds the preferences, creates the activity, makes the
 * calls, destroys it and compares the stored time. The counter carries over between cases unless
 * it is reset by reflection.
 */
package com.mitaria.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdListActivityTest {
    private final SharedPreferences prefs
            = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Whether the given calls, with the last interstitial hoursAgo, record a new time. */
    private boolean recorded(long hoursAgo, int calls) {
        // The long literal keeps the product in long: 25 hours gives 90,000,000 ms before now.
        final long last = System.currentTimeMillis() - hoursAgo * 3_600_000L;
        // commit() writes at once, so the activity created next reads these values. num_execs
        // starts at 0 for each case.
        prefs.edit().putLong("mLastInterstitialTime", last).putInt("num_execs", 0).commit();
        final ActivityController<InterstitialAdListActivity> controller
                = Robolectric.buildActivity(InterstitialAdListActivity.class).create();
        for (int call = 0; call < calls; call++) {
            controller.get().updateLastAdTime();
        }
        controller.destroy();
        // True when the stored time differs from the seeded one, that is, when a new time was
        // recorded.
        return prefs.getLong("mLastInterstitialTime", 0) != last;
    }

    @Test
    public void updateLastAdTimeRecordsByCallCount() throws Exception {
        final Field callCount = InterstitialAdListActivity.class.getDeclaredField("callCount");
        callCount.setAccessible(true);
        // callCount is static, so this reset and the one below make the next case call 1 again.
        // The later cases rely on it carrying over: call 2 at 25 hours records nothing, call 3
        // needs only 12 hours, and call 6 records at any time.
        callCount.set(null, 0);
        assertFalse(recorded(23, 1)); // call 1 within 24 hours
        callCount.set(null, 0);
        assertTrue(recorded(25, 1)); // call 1 after 24 hours
        assertFalse(recorded(25, 1)); // call 2
        assertTrue(recorded(13, 1)); // call 3 after 12 hours
        assertFalse(recorded(13, 2)); // calls 4 and 5
        assertTrue(recorded(1, 1)); // call 6, whatever the time
    }
}
