package com.gardenor.ccgsocle.activities.base;

import android.app.Activity;

/** Where deeplinks lead. */
public class UriHandlerActivity extends Activity {
}
