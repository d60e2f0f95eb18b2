/*
 * Stand-in for the ad SDK's interstitial request (an ad service, not rebuilt here): a request
 * loads an ad at once, with no network.
 */
package com.caramelads.sdk;

import android.content.Context;

public final class c_2 {

    private c_2() {
    }

    /** Requests an ad: loaded follows. */
    public void a() {
        b_2.load();
    }

    /** Builds a request. */
    public static final class a_2 {
        /** Takes the context; the stand-in needs none. */
        public a_2 d(Context context) {
            return this;
        }

        /** An option of the real SDK's builder; the stand-in has nothing to set. */
        public a_2 c() {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
