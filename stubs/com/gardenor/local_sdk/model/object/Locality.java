// Stand-in for the maker's local SDK.
package com.gardenor.local_sdk.model.object;

import com.basesdk.model.interfaces.ILocality;

/**
 * Holds only its code.
 */
public class Locality implements ILocality {
    private final String code;

    public Locality( String code ) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }
}
