/*
 * Creates the splash and settings screens through their full start-up and checks that each shows
 * the layout it is expected to, by looking up one view per screen. A null from findViewById fails
 * the test.
 */
package com.lanvolio.launcher;

import static org.junit.Assert.assertNotNull;

import com.lanvolio.launcher.activity.LauncherSettingsActivity;
import com.lanvolio.launcher.activity.SplashActivity;
import com.lumiereduciel.windowlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void bothScreensOpenWithTheirLayouts() {
        assertNotNull(Robolectric.setupActivity(SplashActivity.class).findViewById(R.id.rv_exit_apps));
        assertNotNull(Robolectric.setupActivity(LauncherSettingsActivity.class).findViewById(R.id.btn_pin_hide_app));
    }
}
