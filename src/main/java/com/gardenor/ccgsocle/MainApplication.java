package com.gardenor.ccgsocle;

/** The app's Application, named in the manifest. */
public class MainApplication extends BaseMainApplication {
}
