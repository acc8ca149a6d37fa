package com.misanor.kdcc.utils;

import android.app.Activity;
import android.app.Application;

/**
 * The application object. Screens record themselves in currentActivity while they are in front, so
 * that app-wide dialogs such as the session timeout show on the screen the user sees.
 */
public class JnkApplication extends Application {

    public static JnkApplication instance;
    public static Activity currentActivity;

    public static JnkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
