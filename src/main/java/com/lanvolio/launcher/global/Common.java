package com.lanvolio.launcher.global;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lanvolio.launcher.model.AppList;

import java.util.ArrayList;

/**
 * State shared across screens: the fetched app lists, the links and approval from the splash
 * JSON, and string preferences in the app's default SharedPreferences.
 */
public class Common {
    public static ArrayList<AppList> exitAppList = new ArrayList<AppList>();
    public static ArrayList<AppList> splashAppList = new ArrayList<AppList>();
    public static String privacyPolicy;
    public static String accountLink;
    public static boolean isApproved;

    public static String getPrefString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
