package com.lanrilio.www;

import com.facebook.soloader.SoLoader;

/**
 * The App that Robolectric runs: Robolectric has no native library folder for Fresco's loader,
 * so SoLoader is put in test mode before App starts.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
