/*
 * Singleton that keeps the application context passed to init.
 */
package com.gardenor.ccgsocle.data;

import android.content.Context;

/** Synchronises the user's orders. */
public final class OrderSynchManager {

    public static final OrderSynchManager INSTANCE = new OrderSynchManager();

    private Context mContext;

    public void init( Context context ) {
        mContext = context.getApplicationContext();
    }
}
