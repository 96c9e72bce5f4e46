// Stand-in for the maker's local SDK.
package com.gardenor.local_sdk.api.base;

import android.content.Context;

import com.basesdk.data.IUserManager;

/**
 * Only stores the init arguments, keeping the application context.
 */
public class SdkApi {
    public static final SdkApi INSTANCE = new SdkApi();

    public Context context;
    public int siteId;
    public String applicationId;
    public IUserManager userManager;

    public void init( Context context, int siteId, String applicationId, IUserManager userManager ) {
        this.context = context.getApplicationContext();
        this.siteId = siteId;
        this.applicationId = applicationId;
        this.userManager = userManager;
    }
}
