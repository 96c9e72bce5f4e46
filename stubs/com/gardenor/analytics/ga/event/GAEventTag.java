// Stand-in for the maker's analytics and Google Analytics (hits are log lines).
package com.gardenor.analytics.ga.event;

import com.gardenor.analytics.TagManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * tag() only logs category, action, label and the dimensions, sorted by index, through TagManager;
 * no Google Analytics hit is sent.
 */
public class GAEventTag {

    public static class GAEventTagBuilder {
        private final Map<Integer, String> customDimens = new TreeMap<>();
        private String category;
        private String action;
        private String label;

        public GAEventTagBuilder event( String category, String action ) {
            this.category = category;
            this.action = action;
            return this;
        }

        public GAEventTagBuilder label( String label ) {
            this.label = label;
            return this;
        }

        public GAEventTagBuilder customDimens( int index, String value ) {
            customDimens.put( index, value );
            return this;
        }

        public GAEventTagBuilder customDimens( Map<Integer, String> dimens ) {
            customDimens.putAll( dimens );
            return this;
        }

        public void tag() {
            TagManager.INSTANCE.send( "ec=" + category + " ea=" + action + " el=" + label + " cd=" + customDimens );
        }
    }
}
