/*
 * Finds which activity the system would open for the home intent and builds a two-button dialog
 * whose message and OK action depend on whether that activity belongs to this package. The
 * activity passed to the constructor supplies the package manager, hosts the dialog and starts
 * either intent.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

/**
 * Asks to make this app the default home app, or, when it already is, to clear its defaults in
 * its details settings.
 */
public class SetDefaultLauncher {
    private final Activity activity;

    public SetDefaultLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launchHomeOrClearDefaultsDialog() {
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // A null result, a null activityInfo or any other package all count as not default.
        final boolean isDefault = resolveInfo != null && resolveInfo.activityInfo != null
                && activity.getPackageName().equals(resolveInfo.activityInfo.packageName);
        // Cancel has no listener, so it only dismisses the dialog and starts nothing.
        new AlertDialog.Builder(activity)
                .setTitle("Default Launcher")
                .setMessage(isDefault ? "This launcher is the default. Clear its defaults in the app settings?"
                        : "Choose this launcher as the default home app?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isDefault is captured when the dialog is built, so OK follows the state
                        // at that moment, not at the time of the click.
                        if (isDefault) {
                            // The details screen is addressed by a package URI built from this
                            // app's own package name.
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null)));
                        } else {
                            activity.startActivity(homeIntent);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
