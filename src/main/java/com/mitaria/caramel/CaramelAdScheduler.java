/*
 * Wraps the b_2 ad SDK. The constructor initialises it and registers an a_2 listener. Most
 * listener callbacks post showAdRunnable on the handler after a delay, and that runnable hands the
 * context, cast to Activity, back to b_2. firstLoad, lastDelayMs, random and the SDK flags are
 * static, so they are shared by all instances. destroy must be called when the activity goes away
 * to drop any pending post.
 */
package com.mitaria.caramel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.caramelads.sdk.a_2;
import com.caramelads.sdk.b_2;
import com.caramelads.sdk.c_2;

import java.util.Random;

public class CaramelAdScheduler {
    private static final int minDelayMs = 150_000; // 2:30
    private static final int maxDelayMs = 240_000; // 4:00
    /**
     * 240,000 minus 150,000 gives a 90,000 ms range.
     */
    private static final int delayRangeMs = maxDelayMs - minDelayMs; // 1:30
    private static boolean firstLoad = true;
    private static int lastDelayMs;
    private static Random random;
    private static final int firstLoadDelayMs = 1000;
    private static boolean sdkLoaded;
    private static boolean sdkFailed;
    /**
     * Handler() binds to the Looper of the constructing thread, so the scheduler must be created
     * on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();
    private Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            // The context must be an Activity, or this cast throws ClassCastException.
            b_2.a((Activity) context);
        }
    };
    private Context context;

    public CaramelAdScheduler(Context context) {
        this.context = context;
        initSdk();
        // random is static and is replaced by each new instance.
        random = new Random();
    }

    private void initSdk() {
        // Init
        b_2.b(context);

        // Listener
        b_2.d(new a_2() {
            @Override
            public void a() {
                if (!((Activity) context).isFinishing()) {
                    // nextInt(90,001) yields 0 to 90,000; adding 150,000 gives 150,000 to 240,000
                    // ms. For example, a draw of 30,000 means 180,000 ms, three minutes.
                    lastDelayMs = random.nextInt(delayRangeMs + 1) + minDelayMs;
                    handler.postDelayed(showAdRunnable, lastDelayMs);
                }
                Log.d("###", "SDK is failed");
            }

            @Override
            public void b() {
                new c_2.a_2().d(context)
                        .c()
                        .a()
                        .a();

                // The first ready event in the process shows after firstLoadDelayMs. Later ones
                // wait the random 2:30–4:00 delay.
                if (!((Activity) context).isFinishing()) {
                    // firstLoad is static, so only the first callback in the whole process gets
                    // the one-second delay.
                    if (firstLoad) {
                        handler.postDelayed(showAdRunnable, firstLoadDelayMs);
                        firstLoad = false;
                    } else {
                        lastDelayMs = random.nextInt(delayRangeMs + 1) + minDelayMs;
                        handler.postDelayed(showAdRunnable, lastDelayMs);
                    }
                }
                Log.d("###", "SDK is ready");
            }

            @Override
            public void c() {
                // A finishing activity gets no new post, so nothing is queued against it.
                if (!((Activity) context).isFinishing()) {
                    lastDelayMs = random.nextInt(delayRangeMs + 1) + minDelayMs;
                    handler.postDelayed(showAdRunnable, lastDelayMs);
                }
            }

            @Override
            public void d() {
                if (!((Activity) context).isFinishing()) {
                    lastDelayMs = random.nextInt(delayRangeMs + 1) + minDelayMs;
                    handler.postDelayed(showAdRunnable, lastDelayMs);
                }
                Log.d("###", "SDK is loaded");
            }

            @Override
            public void e() {
                Log.d("###", "SDK is closed");
            }

            @Override
            public void f() {
                Log.d("###", "SDK is clicked");
            }

            @Override
            public void g() {
                Log.d("###", "SDK is opened");
            }


        });

    }

    public static void showIfReady() {
        // The method is static, so it works without any scheduler instance and only forwards to
        // b_2.
        if (b_2.c()) {
            b_2.f();
        }
    }

    /**
     * Drops a pending show, so that none runs against the activity once it is destroyed.
     */
    public void destroy() {
        handler.removeCallbacks(showAdRunnable);
    }

    public void setContext(Context context) {
        // The runnable and the listener read this field when they run, so a new context also
        // applies to posts that are already queued.
        this.context = context;
    }
}
