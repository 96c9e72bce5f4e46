// Stand-in for the Batch push SDK: it keeps and logs what it is given.
package com.batch.android;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

/** Builds what a push's deeplink opens. */
public interface BatchDeeplinkInterceptor {
    TaskStackBuilder getTaskStackBuilder( Context context, String deeplink );

    Intent getIntent( Context context, String deeplink );
}
