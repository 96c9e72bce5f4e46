/*
 * Tracks network reachability in a static flag that a default-network callback sets.
 * startListening registers a new callback and stopListening unregisters the last one stored, so
 * startListening must come first and the two calls must be paired.
 */
package com.gardenor.ccgsocle.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/** Follows whether the network is reachable. */
public final class ReachabilityHelper {

    private static ConnectivityManager.NetworkCallback sCallback;
    /**
     * volatile so that a write from the system's callback thread is seen by other threads.
     */
    private static volatile boolean sReachable;

    public static void startListening( Context context ) {
        sCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable( Network network ) {
                sReachable = true;
            }

            @Override
            public void onLost( Network network ) {
                sReachable = false;
            }
        };
        connectivity( context ).registerDefaultNetworkCallback( sCallback );
    }

    public static void stopListening( Context context ) {
        connectivity( context ).unregisterNetworkCallback( sCallback );
    }

    private static ConnectivityManager connectivity( Context context ) {
        return (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
    }
}
