/*
 * Creates the SdkManager when the application starts, keeps it in a public field, and calls its
 * appcation_destroy on termination.
 */
package com.norvetra.qipa;

import android.app.Application;

import com.mellerel.sdk.SdkManager;

public class MyApplication extends Application {

    public SdkManager manager;

    public void onCreate() {

        super.onCreate();
        manager = SdkManager.init(MyApplication.this);
    }
    
    @Override
    public void onTerminate() {
    	super.onTerminate();
    	manager.appcation_destroy();
    }
}
