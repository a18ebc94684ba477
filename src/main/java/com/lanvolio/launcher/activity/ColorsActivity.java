package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanvolio.launcher.global.Globals;
import com.lumiereduciel.windowlauncher.R;

/**
 * Lists the launcher's colours. The chosen one is stored as launcherColor.
 */
public class ColorsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Globals.showChoiceList(this, R.array.launcher_colors, "launcherColor");
    }
}
