// Stand-in for the maker's local SDK.
package com.gardenor.local_sdk.model.object;

import java.util.List;

/** A locality that groups theaters. */
public class Agglomeration extends Locality {
    private final List<Theater> theaters;

    public Agglomeration( String code, List<Theater> theaters ) {
        super( code );
        this.theaters = theaters;
    }

    public List<Theater> getTheaters() {
        return theaters;
    }
}
