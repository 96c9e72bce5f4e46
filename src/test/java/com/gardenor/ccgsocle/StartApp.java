/*
 * Runs the app through Robolectric and launches UriHandlerActivity with a VIEW deeplink intent,
 * without any assertion, so that start-up and its log output can be watched.
 */
package com.gardenor.ccgsocle;

import android.content.Intent;
import android.net.Uri;

import com.gardenor.ccgsocle.activities.base.UriHandlerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its host would (see README); not a test. */
@RunWith( RobolectricTestRunner.class )
public class StartApp {
    @Test
    public void start() {
        Robolectric.buildActivity( UriHandlerActivity.class, new Intent( Intent.ACTION_VIEW, Uri.parse( "veo://home" ) ) ).setup();
    }
}
