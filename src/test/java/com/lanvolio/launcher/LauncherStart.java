/*
 * start fires a first connectivity broadcast to set off the fetch, then waits for both Common
 * lists to fill, and prints their sizes and the approval flag. After a pause and resume it fires a
 * second broadcast, by which time exitAppList can be shown, and prints the name on each exit-grid
 * tile.
 */
package com.lanvolio.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvolio.launcher.activity.SplashActivity;
import com.lanvolio.launcher.global.Common;
import com.lumiereduciel.windowlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * No test: the host's part of the README's start command. It launches SplashActivity as Android
 * would, delivers the connectivity broadcasts that Android sends when the receiver registers, and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {
    @Test
    public void start() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        deliverConnectivityBroadcast(controller.get());
        // Polls up to 100 times, 100 ms apart, about ten seconds, idling the main looper each time
        // so that results posted from the background fetch get applied; it stops early once both
        // lists have entries and prints whatever arrived either way.
        for (int i = 0; i < 100 && (Common.exitAppList.isEmpty() || Common.splashAppList.isEmpty()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Fetched " + Common.splashAppList.size() + " splash app(s) and "
                + Common.exitAppList.size() + " exit app(s); approved: " + Common.isApproved);

        // The second broadcast comes after the lists have loaded, as a later broadcast does in
        // SplashActivityTest, so the grid shows exitAppList.
        controller.pause().resume();
        deliverConnectivityBroadcast(controller.get());
        GridView grid = controller.get().findViewById(R.id.rv_exit_apps);
        System.out.println("Exit grid shows " + grid.getChildCount() + " tile(s):");
        // Only the children the grid has laid out are counted, and each name is read from the
        // tile's txtname view.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.txtname)).getText());
        }
    }

    private static void deliverConnectivityBroadcast(SplashActivity activity) {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receiver's work on the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
