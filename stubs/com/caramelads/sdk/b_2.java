/*
 * Stand-in for the ad SDK's entry point (an ad service, not rebuilt here): no network and no
 * ad is drawn. It keeps whether an ad is loaded and reports to the listener as the SDK does,
 * on the main thread after the call has returned.
 */
package com.caramelads.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class b_2 {
    private static a_2 listener;
    private static boolean loaded;

    private b_2() {
    }

    /** Starts the SDK: ready follows. */
    public static void b(Context context) {
        report(() -> listener.b());
    }

    /** Sets the listener. */
    public static void d(a_2 adListener) {
        listener = adListener;
    }

    /** Whether an ad is loaded. */
    public static boolean c() {
        return loaded;
    }

    /** Shows the loaded ad over the activity. */
    public static void a(Activity activity) {
        f();
    }

    /** Shows the loaded ad: opened, then closed; with none loaded, the c() event. */
    public static void f() {
        if (loaded) {
            loaded = false;
            report(() -> listener.g());
            report(() -> listener.e());
        } else {
            report(() -> listener.c());
        }
    }

    static void load() {
        loaded = true;
        report(() -> listener.d());
    }

    private static void report(Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }
}
