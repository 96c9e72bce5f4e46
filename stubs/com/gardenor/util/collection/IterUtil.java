// Stand-in for the maker's utility library (com.gardenor.util).
package com.gardenor.util.collection;

import java.util.Collection;

public final class IterUtil {
    public static boolean isEmpty( Collection<?> collection ) {
        return collection == null || collection.isEmpty();
    }
}
