/*
 * Robolectric tests of application start-up and teardown. Each test checks the effects of onCreate
 * or onTerminate through the GA log lines, the shared managers, and the Batch and Didomi classes
 * that the app drives. gaHits flushes the main looper before reading the GA log, and
 * startWithSavedLocality reruns start-up with a chosen saved locality.
 */
package com.gardenor.ccgsocle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.batch.android.Batch;
import com.gardenor.ccgsocle.activities.base.UriHandlerActivity;
import com.gardenor.ccgsocle.analytics.ga.HelperGA;
import com.gardenor.ccgsocle.data.LocalityManager;
import com.gardenor.ccgsocle.data.UserManager;
import com.gardenor.ccgsocle.data.UserPreferences;
import com.gardenor.local_sdk.api.classic.ApiObservableCache;
import com.gardenor.local_sdk.model.object.Locality;

import io.didomi.sdk.Didomi;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith( RobolectricTestRunner.class )
public class BaseMainApplicationTest {

    /**
     * Robolectric builds the application named in the manifest and runs its onCreate before each
     * test, so app has already started here.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    /**
     * GA hits are log lines tagged GA. Idling the main looper first lets posted work and queued
     * broadcasts run. The result is "[]" when no hit was logged.
     */
    private static String gaHits() {
        shadowOf( getMainLooper() ).idle();
        return ShadowLog.getLogsForTag( "GA" ).toString();
    }

    /**
     * Calls onCreate a second time on the same application with the given code saved, then returns
     * the code of the locality that start-up settled on.
     */
    private String startWithSavedLocality( String code ) {
        UserPreferences.INSTANCE.setLocality( app, new Locality( code ) );
        app.onCreate();
        return LocalityManager.get().getCurrentLocality().getCode();
    }

    @Test
    public void startEndsWithInstanceSet() {
        assertSame( app, BaseMainApplication.instance );
    }

    @Test
    public void startCreatesNotificationChannels() {
        NotificationManager manager = app.getSystemService( NotificationManager.class );
        NotificationChannel bookings = manager.getNotificationChannel( "notification_channel_bookings" );
        assertEquals( app.getString( R.string.notification_channel_tickets_description ), bookings.getName() );
        assertEquals( NotificationManager.IMPORTANCE_HIGH, bookings.getImportance() );
        assertEquals( Color.RED, bookings.getLightColor() );
        assertArrayEquals( new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 }, bookings.getVibrationPattern() );
        assertEquals( NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel( "notification_channel_release" ).getImportance() );
        assertEquals( NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel( "notification_channel_promos" ).getImportance() );
    }

    /**
     * The expected codes depend on the networks file that ApiObservableCache reads when its URL
     * property is unset. A saved theater or plain locality is kept, while an agglomeration code is
     * replaced by another locality's code.
     */
    @Test
    public void startPicksSavedTheaterOrLocalityButNeverAnAgglomerationCode() {
        assertEquals( "VEO_LYON_2", startWithSavedLocality( "VEO_LYON_2" ) );
        assertEquals( "VEO_ANNECY", startWithSavedLocality( "VEO_ANNECY" ) );
        assertEquals( "VEO_LYON_1", startWithSavedLocality( "AGGLO_LYON" ) );
    }

    @Test
    public void startWithoutMatchPicksFirstEntryAndAFailedFetchChangesNothing() throws Exception {
        // Nothing is saved when a test starts, so start-up has chosen no locality.
        assertNull( LocalityManager.get().getCurrentLocality() );
        File data = File.createTempFile( "networks", ".json" );
        // One network with localities A and B, which org.json reads despite the single quotes. The
        // network code must be the one the app asks for, because fetch skips other codes and
        // throws when none matches.
        Files.writeString( data.toPath(), "{'networks':[{'code':'VEO','localities':[{'code':'A'},{'code':'B'}]}]}" );
        try {
            System.setProperty( ApiObservableCache.URL_PROPERTY, data.toURI().toString() );
            // X matches neither entry, so start-up falls back to the first entry, A.
            assertEquals( "A", startWithSavedLocality( "X" ) );
            // The cache key includes the URL, so this fetch is not served from the earlier result.
            // It fails on the absent file, and the saved X stays current.
            System.setProperty( ApiObservableCache.URL_PROPERTY, data.toURI() + ".missing" );
            assertEquals( "X", startWithSavedLocality( "X" ) );
        } finally {
            System.clearProperty( ApiObservableCache.URL_PROPERTY );
        }
    }

    @Test
    public void foregroundTagsOpenWithHowTheActivityWasOpened() {
        Robolectric.buildActivity( UriHandlerActivity.class, new Intent( Intent.ACTION_VIEW, Uri.parse( "veo://home" ) ) ).setup();
        // Dimensions print in index order because the builder keeps them in a TreeMap. The check
        // stops at "14=", so either login state passes.
        assertTrue( gaHits().contains( "ec=UX ea=Open el=Open cd={11=Deeplink, 14=" ) );
    }

    @Test
    public void loginTagsConnectUnlessSignInAndLogoutOnlyRecomputesLoginState() {
        // A sign-in logs no GA hit, yet the login-state dimension changes: reading with refresh
        // false shows the stored value.
        UserManager.INSTANCE.onLoginSuccess( true );
        assertEquals( "[]", gaHits() );
        assertEquals( "Connected", HelperGA.getSessionCustomDims( app, false ).get( 14 ) );
        UserManager.INSTANCE.onLogout();
        assertEquals( "[]", gaHits() );
        assertEquals( "Not_Connected", HelperGA.getSessionCustomDims( app, false ).get( 14 ) );
        // Only a plain login, with isSignIn false, tags Account/Connect.
        UserManager.INSTANCE.onLoginSuccess( false );
        assertTrue( gaHits().contains( "ec=Account ea=Connect el=My_Mail_Connect" ) );
    }

    @Test
    public void consentToBatchOptsInWithLocalityAndRefusalClearsIt() {
        LocalityManager.get().updateCurrentLocality( new Locality( "VEO_ANNECY" ) );
        BaseMainApplication.instance = null; // as while onCreate runs
        // Didomi calls its listeners synchronously, so the app's consent handling has already run
        // before the asserts.
        Didomi.getInstance().setUserConsent( BaseMainApplication.VENDOR_BATCH, true );
        assertTrue( Batch.optedIn );
        assertEquals( "VEO_ANNECY", Batch.User.attributes.get( "locality" ) );
        Didomi.getInstance().setUserConsent( BaseMainApplication.VENDOR_BATCH, false );
        assertFalse( Batch.optedIn );
        assertNull( Batch.User.attributes.get( "locality" ) );
    }

    @Test
    public void currentActivityIsTheLastStartedUntilThatOneIsDestroyed() {
        ActivityController<UriHandlerActivity> older = Robolectric.buildActivity( UriHandlerActivity.class ).setup();
        ActivityController<UriHandlerActivity> newer = Robolectric.buildActivity( UriHandlerActivity.class ).setup();
        // Destroying the older activity must not clear the current activity, because the newer one
        // started later.
        older.pause().stop().destroy();
        assertSame( newer.get(), app.getCurrentActivity() );
        newer.pause().stop().destroy();
        assertNull( app.getCurrentActivity() );
    }

    @Test
    public void pushDeeplinksLeadToUriHandlerActivity() {
        assertEquals( R.drawable.ic_notification, Batch.Push.smallIconResourceId );
        assertEquals( "notification_channel_promos", Batch.Push.channelIdOverride );
        // The intent is flagged NEW_TASK because it is started from a context that is not an
        // activity.
        Intent intent = Batch.Actions.deeplinkInterceptor.getIntent( app, "veo://movie" );
        assertEquals( Intent.ACTION_VIEW, intent.getAction() );
        assertNotEquals( 0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK );
        Intent[] stack = Batch.Actions.deeplinkInterceptor.getTaskStackBuilder( app, "veo://movie" ).getIntents();
        assertEquals( UriHandlerActivity.class.getName(), stack[0].getComponent().getClassName() );
        assertEquals( "veo://movie", stack[1].getDataString() );
    }

    @Test
    public void terminateClearsInstanceAndLoginListener() {
        // After onTerminate the login receiver is unregistered, so the plain login that tags a hit
        // in the login test logs nothing here.
        app.onTerminate();
        assertNull( BaseMainApplication.instance );
        UserManager.INSTANCE.onLoginSuccess( false );
        assertEquals( "[]", gaHits() );
        app.onCreate(); // the host terminates the app again after each test
    }
}
