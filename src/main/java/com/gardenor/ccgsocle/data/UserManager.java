/*
 * Single shared BaseUserManager that the rest of the app uses.
 */
package com.gardenor.ccgsocle.data;

/** The app's one user manager. */
public final class UserManager extends BaseUserManager {

    public static final UserManager INSTANCE = new UserManager();
}
