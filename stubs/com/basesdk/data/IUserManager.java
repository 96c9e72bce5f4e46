// Stand-in for the maker's base SDK.
package com.basesdk.data;

/** The app's user manager, as the SDK sees it. */
public interface IUserManager {
    boolean isConnected();
}
