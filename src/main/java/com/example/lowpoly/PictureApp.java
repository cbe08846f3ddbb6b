/*
 * Calls AppInitializer with the application context when the app process starts.
 */
package com.example.lowpoly;

import android.app.Application;

import com.AppInitializer;

public class PictureApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(getApplicationContext());
    }
}
