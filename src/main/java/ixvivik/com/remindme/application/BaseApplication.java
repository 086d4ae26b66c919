/*
 * Creates the single otto Bus when the process starts. Until onCreate has run, getEventBus returns
 * null.
 */
package ixvivik.com.remindme.application;

import android.app.Application;

import com.squareup.otto.Bus;

/**
 * The app's application class. It holds the one otto Bus through which screens are refreshed.
 */
public class BaseApplication extends Application {

    private static Bus eventBus;

    @Override
    public void onCreate() {
        super.onCreate();
        eventBus = new Bus();
    }

    public static Bus getEventBus() {
        return eventBus;
    }
}
