/*
 * Application entry point that starts the app's analytics, push, consent and API SDKs in a fixed
 * order in onCreate, then picks the current locality from the network response. Didomi consent
 * changes switch Batch push on or off through the listener field. The activity lifecycle callbacks
 * keep the last started activity so that the consent listener can pass it to Batch. Login
 * callbacks and foreground events update analytics custom dimensions and send events. On Android O
 * and above it also creates the three notification channels, one of which Batch is set to post
 * into.
 */
package com.gardenor.ccgsocle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.basesdk.data.IUserManager;
import com.basesdk.model.ApiRequestParams;
import com.basesdk.model.interfaces.ILocality;
import com.basesdk.model.interfaces.INetwork;
import com.basesdk.rx.subscriber.BaseSubscriber;
import com.batch.android.Batch;
import com.batch.android.BatchDeeplinkInterceptor;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.ccgsocle.activities.base.UriHandlerActivity;
import com.gardenor.ccgsocle.analytics.ga.CustomDimGABuilder;
import com.gardenor.ccgsocle.analytics.ga.HelperGA;
import com.gardenor.ccgsocle.data.BaseUserManager;
import com.gardenor.ccgsocle.data.LocalityManager;
import com.gardenor.ccgsocle.data.LoginBroadcastReceiver;
import com.gardenor.ccgsocle.data.OrderSynchManager;
import com.gardenor.ccgsocle.data.UserManager;
import com.gardenor.ccgsocle.data.UserPreferences;
import com.gardenor.ccgsocle.utils.ReachabilityHelper;
import com.gardenor.core.application.managers.EasyApplicationStateManager;
import com.gardenor.local_sdk.api.base.SdkApi;
import com.gardenor.local_sdk.api.classic.ApiObservableCache;
import com.gardenor.local_sdk.model.object.Agglomeration;
import com.gardenor.local_sdk.model.object.Locality;
import com.gardenor.local_sdk.model.object.Theater;
import com.gardenor.local_sdk.utils.ModelDateUtil;
import com.gardenor.util.collection.IterUtil;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;
import io.didomi.sdk.models.CurrentUserStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseMainApplication extends Application {
    
    /**
     * Key looked up in the Didomi vendor status map; if that vendor is present and enabled, Batch
     * is opted in, otherwise it is opted out.
     */
    public static final String VENDOR_BATCH = "batch-4ncPr3DD";
    
    public static boolean sShouldRequestTokenUserAndStuff = true;
    
    /**
     * Stays null while onCreate runs and is set back to null in onTerminate, so readers must
     * handle null.
     */
    public static BaseMainApplication instance;
    
    private LoginListener    mLoginListener;
    
    /**
     * Registered with EasyApplicationStateManager near the end of onCreate; each time the app
     * comes to the foreground it sends an "Open" event, with custom dimension 11 taken from the
     * opening activity's intent, plus the session dimensions.
     */
    final EasyApplicationStateManager.EasyApplicationStateListener mOnChangeStateActivity = new EasyApplicationStateManager.EasyApplicationStateListener() {
        @Override
        public void onBecameForeground( final Activity activity, long presentTime ) {
            TagManager.ga().event( Category.UX, "Open" ).label( "Open" )
                      .customDimens( 11, HelperGA.getOpenType( activity.getIntent() ) )
                      .customDimens( HelperGA.getSessionCustomDims( getApplicationContext(), true ) ).tag();
        }
        
        @Override
        public void onBecameBackground() {
        }
    };
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        initAdjust();
        
        // Registered before any activity exists, so currentActivity and the Adjust resume/pause
        // calls cover every activity.
        registerActivityLifecycleCallbacks( new ActivityCallbacks() );

        // Batch is configured before Didomi starts because the consent listener calls Batch.optIn
        // or Batch.optOut.
        initBatch( this );

        try {
            // The listener is added before initialize so it is already in place when consent
            // events start arriving.
            Didomi.getInstance().addEventListener(didomiEventListener);
            // Arguments are positional: the API key comes from a string resource, the last one
            // from BuildConfig.DIDOMI_KEY, and the rest are null or false.
            DidomiInitializeParameters didomiInitializeParameters = new DidomiInitializeParameters(getString(R.string.didomi_api_key), null, null, null, false, null, BuildConfig.DIDOMI_KEY);
            Didomi.getInstance().initialize(this, didomiInitializeParameters);
        } catch (Exception e) {
            // didomi not initialized
        }

        ModelDateUtil.INSTANCE.init(Locale.getDefault());

        // The user manager must be initialized before SdkApi, which receives it, and before
        // LoginListener wraps it.
        BaseUserManager userManager = UserManager.INSTANCE;
        userManager.init( this );
        SdkApi.INSTANCE.init(this, BuildConfig.SITE_ID, BuildConfig.APPLICATION_ID, userManager);
        mLoginListener = new LoginListener( userManager );

        OrderSynchManager.INSTANCE.init( this );

        // LocalityManager must be initialized before the getCurrentLocality check below reads from
        // it.
        LocalityManager.get().init( this );

        if( LocalityManager.get().getCurrentLocality() != null ) {
            ApiRequestParams.Builder params = new ApiRequestParams.Builder();
            // With no configured network, the request passes the literal string "null" as the
            // theater code instead of a network filter.
            if ( TextUtils.isEmpty( BuildConfig.NETWORK ) ) {
                params.theaterCode( "null" );
            } else {
                params.network( BuildConfig.NETWORK );
            }
            // If the request fails, neither the locality list nor the current locality changes.
            ApiObservableCache.INSTANCE.localities( params.build() ).subscribe( new BaseSubscriber<INetwork>() {
                @Override
                public void onFailure( Throwable e ) {

                }

                @Override
                public void next( INetwork network ) {
                    LocalityManager localityManager = LocalityManager.get();
                    // The full list is stored even when it is empty; only the selection below is
                    // skipped for an empty list.
                    localityManager.setLocalityList( network.getLocalities() );

                    Locality userLocality = UserPreferences.INSTANCE.getLocality( getApplicationContext() );
                    List<? extends ILocality> localities = network.getLocalities();
                    if (hasLocalities( localities )) {
                        for( ILocality loc : localities ) {
                            // An agglomeration is never matched by its own code, only through its
                            // theaters; afterwards the loop moves on to the next entry.
                            if( loc instanceof Agglomeration ) {
                                Agglomeration agglo = (Agglomeration) loc;
                                // FIXME ugly multiple depth
                                List<Theater> theaters = agglo.getTheaters();
                                if( theaters != null && !theaters.isEmpty() ) {
                                    for( Locality theater : theaters ) {
                                        // A null saved locality never matches, so selection falls
                                        // through to the first-entry default.
                                        if( userLocality != null && userLocality.getCode().equals( theater.getCode() ) ) {
                                            LocalityManager.get().updateCurrentLocality( theater );
                                            return;
                                        }
                                    }
                                }
                                continue;
                            }
                            if( userLocality != null && userLocality.getCode().equals( loc.getCode() ) ) {
                                LocalityManager.get().updateCurrentLocality( loc );
                                return;
                            }
                        }
                        // Fallback when nothing matched the saved code. Example: if the list is
                        // [agglomeration A with theaters T1 and T2, theater T3] and nothing
                        // matched, T1 becomes current. If A has no theaters, A itself becomes
                        // current.
                        ILocality loc = network.getLocalities().get( 0 );
                        if( loc instanceof Agglomeration ) {
                            Agglomeration agglo = (Agglomeration) loc;
                            if( !IterUtil.isEmpty( agglo.getTheaters() ) ) {
                                loc = agglo.getTheaters().get( 0 );
                            }
                        }
                        localityManager.updateCurrentLocality( loc );
                    }
                }
            } );
        }

        TagManager.init( this, true );
        TagManager.INSTANCE.addGATrackerId( getGAId() );
        
        // Registered after TagManager has its tracker id, so the listener's analytics calls run
        // against a configured TagManager.
        userManager.registerListener( mLoginListener );
        
        ReachabilityHelper.startListening( getApplicationContext() );
        EasyApplicationStateManager.get( this ).addStateListener( mOnChangeStateActivity );

        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            createNotificationChannels();
        }

        // Assigned only after every step above has run.
        BaseMainApplication.instance = this;
    }

    private void initAdjust(){
    }
    
    /**
     * Sets the small icon and colour for Batch notifications, routes them to the
     * "notification_channel_promos" channel created in createNotificationChannels, and installs a
     * deeplink interceptor.
     */
    private void initBatch( Context context ) {
        Batch.Push.setSmallIconResourceId( R.drawable.ic_notification );
        Batch.Push.setNotificationsColor( ContextCompat.getColor( context, R.color.colorAccent ) );
        Batch.Push.getChannelsManager().setChannelIdOverride( "notification_channel_promos" );
        Batch.Actions.setDeeplinkInterceptor( new BatchDeeplinkInterceptor() {
            @Override
            public TaskStackBuilder getTaskStackBuilder( final Context context, final String deeplink ) {
                TaskStackBuilder builder = TaskStackBuilder.create( context );
                builder.addParentStack( UriHandlerActivity.class );
                builder.addNextIntent( new Intent( context, UriHandlerActivity.class ) );
                Uri uri = Uri.parse( deeplink );
                Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                intent.setData( uri );
                builder.addNextIntent( intent );
                return builder;
            }

            @Override
            public Intent getIntent( final Context context, final String deeplink ) {
                Uri uri = Uri.parse( deeplink );
                Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                // FLAG_ACTIVITY_NEW_TASK is needed because the given context may not be an
                // activity.
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.setData( uri );
                return intent;
            }
        } );
        
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
        UserManager.INSTANCE.unregisterListener( mLoginListener );
        ReachabilityHelper.stopListening( this );
        BaseMainApplication.instance = null;
    }
    
    @Override
    protected void attachBaseContext( final Context base ) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded when onCreate runs.
        super.attachBaseContext( base );
        MultiDex.install( this );
    }

    @TargetApi( Build.VERSION_CODES.O )
    private void createNotificationChannels(){
        NotificationManager notify = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
        String description;
        String name;
        NotificationChannel channel;

        name = getString( R.string.notification_channel_tickets_description );
        channel = new NotificationChannel( "notification_channel_bookings", name, NotificationManager.IMPORTANCE_HIGH );
        channel.enableLights( true );
        channel.setLightColor( Color.RED );
        channel.enableVibration( true );
        // Android reads this array as alternating off and on durations in milliseconds, starting
        // with a 100 ms delay.
        channel.setVibrationPattern( new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 } );

        description = getString( R.string.notification_channel_release_description );
        NotificationChannel channel2 = new NotificationChannel( "notification_channel_release", description, NotificationManager.IMPORTANCE_DEFAULT );

        description = getString(R.string.notification_channel_promo_description);
        NotificationChannel channel3 = new NotificationChannel("notification_channel_promos", description, NotificationManager.IMPORTANCE_LOW);

        List<NotificationChannel> list = new ArrayList<>();
        list.add(channel);
        list.add(channel2);
        list.add(channel3);

        // getSystemService may return null, and the channels are then not created.
        if( notify != null ) {
            notify.createNotificationChannels( list );
        }

    }
    
    /**
     * Refreshes the login-state session dimension on login success and on logout. The
     * "Account/Connect" event is sent only when isSignIn is false.
     */
    private class LoginListener extends LoginBroadcastReceiver {

        public LoginListener( IUserManager userManager ) {
            super( userManager );
        }
        
        @Override
        public void onLoginSuccess(boolean isSignIn) {
            CustomDimGABuilder.updateSessionCustomDim( getApplicationContext(), CustomDimGABuilder.DIM_LOGIN_STATE );
            if( !isSignIn ) {
                TagManager.ga().event( "Account", "Connect" ).label( "My_Mail_Connect" ).tag();
            }
        }

        @Override
        public void onLogout() {
            CustomDimGABuilder.updateSessionCustomDim( getApplicationContext(), CustomDimGABuilder.DIM_LOGIN_STATE );
        }

        @Override public void onLoginError() { /* no op*/ }
    }

    /**
     * Tracks the last started activity and forwards resume and pause events to Adjust for every
     * activity.
     */
    private class ActivityCallbacks implements ActivityLifecycleCallbacks {


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A later activity may already have replaced the field, so it is cleared only if the
            // destroyed activity is still the one stored.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }

    /**
     * Null before any activity has started and after the tracked activity is destroyed. The
     * consent listener passes this value to Batch.onStart.
     */
    Activity currentActivity = null;

    public Activity getCurrentActivity(){
        return currentActivity;
    }

    /**
     * On each consent change, reads the Batch vendor's status. If it is enabled, Batch is opted
     * in, started and given locality user data. If it is missing or disabled, the user data is
     * cleared and then Batch is opted out. If Didomi is not ready yet, nothing changes.
     */
    DidomiEventListener didomiEventListener = new EventListener() {
        @Override
        public void consentChanged(ConsentChangedEvent event) {
            try {
                Didomi didomi = Didomi.getInstance();

                CurrentUserStatus currentUserStatus = didomi.getCurrentUserStatus();
                Map<String, CurrentUserStatus.VendorStatus> vendorStatuses = currentUserStatus.getVendors();
                CurrentUserStatus.VendorStatus batchStatus = vendorStatuses.get(VENDOR_BATCH);

                if (batchStatus != null && batchStatus.getEnabled()) {
                    Batch.optIn(BaseMainApplication.this);
                    Batch.onStart(BaseMainApplication.this.getCurrentActivity());
                    LocalityManager.get().sendBatchUserData();
                } else {
                    // The user data is cleared while Batch is still opted in, before optOut is
                    // called.
                    LocalityManager.get().clearBatchUserData();
                    Batch.optOut(BaseMainApplication.this);
                }
            } catch (DidomiNotReadyException e) {
                //no op
            }
        }
    };

    /**
     * Guards the get(0) fallback in the locality response handler.
     */
    private boolean hasLocalities( List<? extends ILocality> localities ) {
        return !IterUtil.isEmpty( localities );
    }

    private String getBatchKey(){
        return BuildConfig.BATCH_ID_RELEASE;
    }

    /**
     * Returns the release tracker id in every build; TagManager registers it in onCreate.
     */
    private String getGAId(){
        return BuildConfig.GA_ID_RELEASE;
    }
}
