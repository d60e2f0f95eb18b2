/*
 * Drives CaramelAdScheduler on Robolectric's paused main looper and reads its ad events from log
 * lines tagged "###". The first test expects ready and loaded right after construction. It then
 * expects the ad to open and close exactly one second later, with one more task queued 150 to 240
 * seconds ahead. The second test expects no show and nothing queued when the activity is already
 * finishing.
 */
package com.mitaria.caramel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CaramelAdSchedulerTest {

    private static List<String> adEvents() {
        return ShadowLog.getLogsForTag("###").stream().map(log -> log.msg)
                .collect(Collectors.toList());
    }

    @Test
    public void firstReadyShowsAfterOneSecondThenSchedules150To240SecondsAhead() throws Exception {
        final Field firstLoad = CaramelAdScheduler.class.getDeclaredField("firstLoad");
        firstLoad.setAccessible(true);
        // The static flag is forced to true so the result does not depend on what an earlier
        // scheduler in the same run left in it.
        firstLoad.set(null, true);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CaramelAdScheduler(activity);
        // idle() runs only tasks already due, so the delayed show stays pending. start is read
        // afterwards, so delays are measured from this point.
        shadowOf(Looper.getMainLooper()).idle();
        final long start = SystemClock.uptimeMillis();
        assertEquals(List.of("SDK is ready", "SDK is loaded"), adEvents());

        // 999 ms is one short of the delay, so no event is added yet. The next 1 ms makes the show
        // due, and its opened and closed events run in the same advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(2, adEvents().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("SDK is ready", "SDK is loaded", "SDK is opened", "SDK is closed"),
                adEvents());

        // The time is main-looper uptime in ms, like start, so the difference is the delay of the
        // next show: between 150,000 and 240,000 ms.
        final long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        assertTrue(next - start >= 150_000 && next - start <= 240_000);
    }

    @Test
    public void postsNothingWhileActivityIsFinishing() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        new CaramelAdScheduler(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("SDK is ready", "SDK is loaded"), adEvents());
        // Duration.ZERO means the looper has no queued task at all.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
