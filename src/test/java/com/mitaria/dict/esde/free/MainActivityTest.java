/*
 * Robolectric tests of the launcher screen. Typed text fills the list with "word — translation"
 * rows, and an emptied field clears it. Six full launches show the loaded interstitial only on the
 * sixth, with "num_execs" counting the launches. Destroying the activity closes the dictionary
 * query and leaves a stored interstitial time unchanged. Each test first creates the folder the
 * database is copied into.
 */
package com.mitaria.dict.esde.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.mitaria.dict.db.DictionaryConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void makeDataFolder() {
        new File(DictionaryConstants.databaseDirectory).mkdirs();
    }

    private static boolean adOpened() {
        return ShadowLog.getLogsForTag("###").stream().anyMatch(log -> log.msg.equals("SDK is opened"));
    }

    @Test
    public void screenShowsRowsForTypedWordAndNoneForEmptyField() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final EditText search = activity.findViewById(R.id.search);

        // Capital C and the accent are folded to "cancion" before the search. The row still shows
        // "canción", because column 0 is not the folded form.
        search.setText("Canción");
        assertEquals(1, activity.getListView().getCount());
        assertEquals("canción — Lied", activity.getListView().getItemAtPosition(0));

        // setText calls afterTextChanged at once, so the list is already empty when checked.
        search.setText("");
        assertEquals(0, activity.getListView().getCount());
    }

    @Test
    public void sixthLaunchShowsLoadedInterstitial() {
        // The check runs before each launch, so no ad has opened after launches one to five. Each
        // setup() to destroy() cycle is one full launch.
        for (int launch = 1; launch <= 6; launch++) {
            assertFalse(adOpened());
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        assertTrue(adOpened());
        // Six launches give num_execs 6, so every launch counts once.
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getInt("num_execs", 0));
    }

    @Test
    public void destroyClosesDictionaryAndStoresLastInterstitialTime() {
        // Seeding 1000 shows whether this single launch writes a new time; the last assertion
        // expects it not to.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putLong("mLastInterstitialTime", 1000).commit();
        final ActivityController<MainActivity> controller
                = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().destroy();

        // Searching a closed SQLiteDatabase throws IllegalStateException, so this proves onDestroy
        // closed the query.
        assertThrows(IllegalStateException.class, () -> controller.get().query
                .search("casa", DictionaryConstants.exactMode, true));
        assertEquals(1000, PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getLong("mLastInterstitialTime", 0));
    }
}
