/*
 * Derives GA values from app state: the open type comes from an activity's intent, and the session
 * dimensions come as a copy, with the login-state entry optionally refreshed through
 * CustomDimGABuilder first.
 */
package com.gardenor.ccgsocle.analytics.ga;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.TreeMap;

/** GA values read from the app's state. */
public final class HelperGA {

    /** How an activity was opened: from a link when its intent has data, else directly. */
    public static String getOpenType( Intent intent ) {
        return intent.getData() != null ? "Deeplink" : "Direct";
    }

    /** The session dimensions, recomputed first when refresh is true. */
    public static Map<Integer, String> getSessionCustomDims( Context context, boolean refresh ) {
        if( refresh ) {
            CustomDimGABuilder.updateSessionCustomDim( context, CustomDimGABuilder.DIM_LOGIN_STATE );
        }
        // Returns a TreeMap copy, so callers get the entries in index order and changes they make
        // never reach the shared map.
        return new TreeMap<>( CustomDimGABuilder.sSessionDims );
    }
}
