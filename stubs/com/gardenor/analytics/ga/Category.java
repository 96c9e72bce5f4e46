// Stand-in for the maker's analytics and Google Analytics (hits are log lines).
package com.gardenor.analytics.ga;

/** GA event categories. */
public final class Category {
    public static final String UX = "UX";
}
