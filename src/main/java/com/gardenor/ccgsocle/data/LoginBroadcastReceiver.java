/*
 * Base receiver for the login broadcasts that BaseUserManager sends. onReceive reads the event
 * code and calls the matching abstract callback, so subclasses registered through registerListener
 * only implement the three callbacks.
 */
package com.gardenor.ccgsocle.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.basesdk.data.IUserManager;

/** Turns the login broadcasts of the user manager into callbacks. */
public abstract class LoginBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_LOGIN_STATE = "com.gardenor.ccgsocle.LOGIN_STATE";
    public static final String EXTRA_EVENT = "event";
    public static final int LOGIN = 0, SIGN_IN = 1, LOGOUT = 2, LOGIN_ERROR = 3;

    public LoginBroadcastReceiver( IUserManager userManager ) {
    }

    @Override
    public void onReceive( Context context, Intent intent ) {
        // A broadcast without the extra counts as an error. Any code other than LOGOUT or
        // LOGIN_ERROR counts as a success, and only SIGN_IN makes it a sign-in; for example, 0
        // gives onLoginSuccess(false).
        int event = intent.getIntExtra( EXTRA_EVENT, LOGIN_ERROR );
        if( event == LOGOUT ) {
            onLogout();
        } else if( event == LOGIN_ERROR ) {
            onLoginError();
        } else {
            onLoginSuccess( event == SIGN_IN );
        }
    }

    public abstract void onLoginSuccess( boolean isSignIn );

    public abstract void onLogout();

    public abstract void onLoginError();
}
