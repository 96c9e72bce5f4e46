// Stand-in for the maker's local SDK.
package com.gardenor.local_sdk.model.object;

public class Theater extends Locality {
    public Theater( String code ) {
        super( code );
    }
}
