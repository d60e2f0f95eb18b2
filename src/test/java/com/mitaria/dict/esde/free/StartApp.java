/*
 * Runs the app's launcher screen under Robolectric from the command line. It finds the launcher
 * activity through the package manager and applies the mode, direction and text system properties
 * to its controls. It then lets the main looper run for five seconds and prints the row count and
 * each row. Log output, including the "###" ad events, also goes to standard output through
 * ShadowLog.stream.
 */
package com.mitaria.dict.esde.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.mitaria.dict.db.DictionaryConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/**
 * The host's part of the start command (not a test, see README): starts the launcher activity
 * of the manifest, types -Dtext, sets -Dmode (1 exact, 2 prefix, 3 contains) and -Ddirection
 * (true Spanish → German, false German → Spanish) on its screen and prints the rows it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        new File(DictionaryConstants.databaseDirectory).mkdirs();
        ShadowLog.stream = System.out;
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity for
        // the package. The next statement would then throw NullPointerException.
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(AppConfig.PACKAGE_NAME);
        // The class is loaded by name from the intent, and asSubclass throws ClassCastException if
        // it is not an Activity. Passing the intent lets the activity see how it was launched.
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();

        ((Spinner) activity.findViewById(R.id.mode))
                .setSelection(Integer.parseInt(System.getProperty("mode", "1")) - 1);
        ((ToggleButton) activity.findViewById(R.id.direction))
                .setChecked(Boolean.parseBoolean(System.getProperty("direction", "true")));
        ((EditText) activity.findViewById(R.id.search)).setText(System.getProperty("text", ""));
        // Five seconds of looper time run any posted or delayed work before the list is read. Mode
        // "3" selected position 2 (contains), and a non-number throws NumberFormatException. Any
        // direction other than "true" counts as false. Empty text prints zero rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // This is the list MainActivity fills through its adapter.
        final ListView list = activity.findViewById(android.R.id.list);
        System.out.println("rows: " + list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(list.getItemAtPosition(i));
        }
    }
}
