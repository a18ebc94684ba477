/*
 * Creates one instance lazily around the default SharedPreferences and returns that same instance
 * on every later call, whatever context is passed.
 */
package com.lanvolio.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One shared handle on the app's default SharedPreferences.
 */
public class PreferencesUtils {
    private static PreferencesUtils instance;
    private final SharedPreferences sharedPreferences;

    private PreferencesUtils(Context context) {
        // Taking the application context keeps the shared instance from holding on to whichever
        // activity first asked for it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static PreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtils(context);
        }
        return instance;
    }
}
