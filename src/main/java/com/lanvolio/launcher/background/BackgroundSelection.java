package com.lanvolio.launcher.background;

import android.app.Activity;
import android.os.Bundle;

import com.lanvolio.launcher.global.Globals;
import com.lumiereduciel.windowlauncher.R;

/**
 * Lists the launcher's backgrounds. The chosen one is stored as launcherBackground.
 */
public class BackgroundSelection extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Globals.showChoiceList(this, R.array.launcher_backgrounds, "launcherBackground");
    }
}
