/*
 * Stand-in for the ad SDK's listener (an ad service, not rebuilt here): the callbacks that
 * CaramelAdScheduler implements. b_2 calls them on the main thread.
 */
package com.caramelads.sdk;

public interface a_2 {
    /** The SDK failed. */
    void a();

    /** The SDK is ready. */
    void b();

    /** A show found no ad loaded. */
    void c();

    /** An ad is loaded. */
    void d();

    /** The ad is closed. */
    void e();

    /** The ad is clicked. */
    void f();

    /** The ad is opened. */
    void g();
}
