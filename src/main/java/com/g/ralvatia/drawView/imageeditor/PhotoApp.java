/*
 * Application subclass that stores itself in a static field on creation, so code without a Context
 * can reach the application context through getPhotoApp.
 */
package com.g.ralvatia.drawView.imageeditor;

import android.app.Application;
import android.content.Context;

public class PhotoApp extends Application {
    public static PhotoApp instance;

    public static PhotoApp getPhotoApp() {
        return instance;
    }

    public Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
