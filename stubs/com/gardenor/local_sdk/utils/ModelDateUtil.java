// Stand-in for the maker's local SDK.
package com.gardenor.local_sdk.utils;

import java.util.Locale;

/** Keeps the locale that the model's dates are read and shown in. */
public class ModelDateUtil {
    public static final ModelDateUtil INSTANCE = new ModelDateUtil();

    public Locale locale = Locale.getDefault();

    public void init( Locale locale ) {
        this.locale = locale;
    }
}
