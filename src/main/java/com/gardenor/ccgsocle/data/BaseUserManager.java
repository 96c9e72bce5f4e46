/*
 * Tracks whether the user is logged in and broadcasts each login event within the app. The login
 * flow calls the on* methods, which set the connected flag and send an intent with an event code,
 * and LoginBroadcastReceiver subclasses registered here turn that intent back into callbacks. init
 * must run before registerListener, unregisterListener or any on* call, because they all use the
 * stored application context.
 */
package com.gardenor.ccgsocle.data;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.basesdk.data.IUserManager;

/** The login screens report here; each report is broadcast to the LoginBroadcastReceivers. */
public class BaseUserManager implements IUserManager {

    private Context mContext;
    private boolean mConnected;

    public void init( Context context ) {
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    public void registerListener( LoginBroadcastReceiver listener ) {
        IntentFilter filter = new IntentFilter( LoginBroadcastReceiver.ACTION_LOGIN_STATE );
        // RECEIVER_NOT_EXPORTED stops other apps from delivering this action to the listeners.
        ContextCompat.registerReceiver( mContext, listener, filter, ContextCompat.RECEIVER_NOT_EXPORTED );
    }

    public void unregisterListener( LoginBroadcastReceiver listener ) {
        mContext.unregisterReceiver( listener );
    }

    public void onLoginSuccess( boolean isSignIn ) {
        mConnected = true;
        send( isSignIn ? LoginBroadcastReceiver.SIGN_IN : LoginBroadcastReceiver.LOGIN );
    }

    public void onLogout() {
        mConnected = false;
        send( LoginBroadcastReceiver.LOGOUT );
    }

    /**
     * The connected flag keeps its current value.
     */
    public void onLoginError() {
        send( LoginBroadcastReceiver.LOGIN_ERROR );
    }

    private void send( int event ) {
        Intent intent = new Intent( LoginBroadcastReceiver.ACTION_LOGIN_STATE ).putExtra( LoginBroadcastReceiver.EXTRA_EVENT, event );
        // setPackage limits delivery to receivers in this app's own package.
        mContext.sendBroadcast( intent.setPackage( mContext.getPackageName() ) );
    }
}
