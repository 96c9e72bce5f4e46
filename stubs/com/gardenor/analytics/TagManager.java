// Stand-in for the maker's analytics and Google Analytics (hits are log lines).
package com.gardenor.analytics;

import android.content.Context;

import com.gardenor.analytics.ga.event.GAEventTag;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hits reach only the log, one line per added tracker id, never Google Analytics; init ignores
 * both arguments.
 */
public class TagManager {
    public static final TagManager INSTANCE = new TagManager();

    private final Set<String> trackerIds = new CopyOnWriteArraySet<>();

    public static void init( Context context, boolean enabled ) {
    }

    public void addGATrackerId( String trackerId ) {
        trackerIds.add( trackerId );
    }

    public static GAEventTag.GAEventTagBuilder ga() {
        return new GAEventTag.GAEventTagBuilder();
    }

    public void send( String hit ) {
        for( String trackerId : trackerIds ) {
            android.util.Log.i( "GA", "tid=" + trackerId + " " + hit );
        }
    }
}
