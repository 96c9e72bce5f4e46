// Stand-in for the Batch push SDK: it keeps and logs what it is given.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each call's argument in a public static field and logs it under the tag "Batch", instead
 * of reaching the Batch service as the real SDK does; getChannelsManager gives a new Push each
 * time.
 */
public final class Batch {
    public static boolean optedIn;
    public static Activity startedActivity;

    static void log( String call ) {
        Log.i( "Batch", call );
    }

    public static void optIn( Context context ) {
        optedIn = true;
        log( "optIn" );
    }

    public static void optOut( Context context ) {
        optedIn = false;
        log( "optOut" );
    }

    public static void onStart( Activity activity ) {
        startedActivity = activity;
        log( "onStart " + activity );
    }

    public static final class Push {
        public static int smallIconResourceId;
        public static int notificationsColor;
        public static String channelIdOverride;

        public static void setSmallIconResourceId( int resourceId ) {
            smallIconResourceId = resourceId;
            log( "small icon " + resourceId );
        }

        public static void setNotificationsColor( int color ) {
            notificationsColor = color;
            log( "color " + Integer.toHexString( color ) );
        }

        public static Push getChannelsManager() {
            return new Push();
        }

        public void setChannelIdOverride( String channelId ) {
            channelIdOverride = channelId;
            log( "channel override " + channelId );
        }
    }

    public static final class Actions {
        public static BatchDeeplinkInterceptor deeplinkInterceptor;

        public static void setDeeplinkInterceptor( BatchDeeplinkInterceptor interceptor ) {
            deeplinkInterceptor = interceptor;
            log( "deeplink interceptor set" );
        }
    }

    public static final class User {
        public static final Map<String, String> attributes = new ConcurrentHashMap<>();

        public static void setAttribute( String key, String value ) {
            attributes.put( key, value );
            log( "user attribute " + key + "=" + value );
        }

        public static void removeAttribute( String key ) {
            attributes.remove( key );
            log( "user attribute " + key + " removed" );
        }
    }
}
