/*
 * Keeps the GA session custom dimensions in a static map ordered by dimension index.
 * updateSessionCustomDim rewrites one entry from UserManager's login state, and HelperGA reads the
 * map.
 */
package com.gardenor.ccgsocle.analytics.ga;

import android.content.Context;

import com.gardenor.ccgsocle.data.UserManager;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/** Computes and keeps the session custom dimensions that GA hits carry. */
public final class CustomDimGABuilder {

    public static final int DIM_LOGIN_STATE = 14;

    static final Map<Integer, String> sSessionDims = new ConcurrentSkipListMap<>();

    /** Recomputes the session dimension at that index and keeps it. */
    public static void updateSessionCustomDim( Context context, int index ) {
        // Any other index is ignored, so its entry is never written here.
        if( index == DIM_LOGIN_STATE ) {
            sSessionDims.put( index, UserManager.INSTANCE.isConnected() ? "Connected" : "Not_Connected" );
        }
    }
}
