/*
 * Saves and restores the user's locality code in the private SharedPreferences file
 * "user_preferences". Only the code is stored.
 */
package com.gardenor.ccgsocle.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.basesdk.model.interfaces.ILocality;
import com.gardenor.local_sdk.model.object.Locality;

/** The user's saved choices. */
public final class UserPreferences {

    public static final UserPreferences INSTANCE = new UserPreferences();

    private static final String KEY_LOCALITY_CODE = "locality_code";

    /** The saved locality, or null when none is saved. */
    public Locality getLocality( Context context ) {
        String code = prefs( context ).getString( KEY_LOCALITY_CODE, null );
        // A restored locality never keeps its subtype; for example, a saved Agglomeration comes
        // back as a plain Locality with the same code.
        return code == null ? null : new Locality( code );
    }

    public void setLocality( Context context, ILocality locality ) {
        // A null locality throws here, because getCode is called on it.
        prefs( context ).edit().putString( KEY_LOCALITY_CODE, locality.getCode() ).apply();
    }

    private static SharedPreferences prefs( Context context ) {
        return context.getSharedPreferences( "user_preferences", Context.MODE_PRIVATE );
    }
}
