/*
 * Application subclass that publishes itself through the static instance field once onCreate runs.
 */
package com.valvivia.framework.app;

import android.app.Application;

public class BaseApplication extends Application {
    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
