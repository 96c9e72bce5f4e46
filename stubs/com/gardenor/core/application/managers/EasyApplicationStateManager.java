// Stand-in for the maker's core library.
package com.gardenor.core.application.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts started activities per Application and tells listeners on the first start (foreground,
 * with the current time) and on the last stop (background); created, resumed, paused and destroyed
 * events do nothing here.
 */
public class EasyApplicationStateManager implements Application.ActivityLifecycleCallbacks {

    public interface EasyApplicationStateListener {
        void onBecameForeground( Activity activity, long presentTime );

        void onBecameBackground();
    }

    private static final Map<Application, EasyApplicationStateManager> MANAGERS = new WeakHashMap<>();

    private final List<EasyApplicationStateListener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    public static synchronized EasyApplicationStateManager get( Context context ) {
        Application application = (Application) context.getApplicationContext();
        EasyApplicationStateManager manager = MANAGERS.get( application );
        if( manager == null ) {
            manager = new EasyApplicationStateManager();
            application.registerActivityLifecycleCallbacks( manager );
            MANAGERS.put( application, manager );
        }
        return manager;
    }

    public void addStateListener( EasyApplicationStateListener listener ) {
        listeners.add( listener );
    }

    @Override
    public void onActivityStarted( Activity activity ) {
        if( startedActivities++ == 0 ) {
            for( EasyApplicationStateListener listener : listeners ) {
                listener.onBecameForeground( activity, System.currentTimeMillis() );
            }
        }
    }

    @Override
    public void onActivityStopped( Activity activity ) {
        if( --startedActivities == 0 ) {
            for( EasyApplicationStateListener listener : listeners ) {
                listener.onBecameBackground();
            }
        }
    }

    @Override public void onActivityCreated( Activity activity, Bundle savedInstanceState ) { }
    @Override public void onActivityResumed( Activity activity ) { }
    @Override public void onActivityPaused( Activity activity ) { }
    @Override public void onActivitySaveInstanceState( Activity activity, Bundle outState ) { }
    @Override public void onActivityDestroyed( Activity activity ) { }
}
