/*
 * Serves two screens from one activity, picked in onCreate by the activity_name extra. One screen
 * is a choice list built by Globals. The other is a grid over the shared Common.splashAppList,
 * where a tapped tile opens that entry's app URL through a VIEW intent.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lanvolio.launcher.global.Common;
import com.lanvolio.launcher.global.Globals;
import com.lanvolio.launcher.receiver.AppListAdapter;
import com.lumiereduciel.windowlauncher.R;

/**
 * With activity_name "theme_activity" it lists the launcher's themes, and the chosen one is stored
 * as launcherTheme. Otherwise it shows the maker's apps from the splash list in a grid.
 */
public class ThemeOrLockScreenActivity extends Activity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("theme_activity".equals(getIntent().getStringExtra("activity_name"))) {
            Globals.showChoiceList(this, R.array.launcher_themes, "launcherTheme");
            // Returning here skips setContentView and the grid setup, so in this case the activity
            // sets no layout of its own.
            return;
        }
        setContentView(R.layout.activity_launcher_apps);
        GridView gv_launcher_apps = findViewById(R.id.gv_launcher_apps);
        // The adapter and onItemClick both read Common.splashAppList, so a click position indexes
        // the same list the grid shows.
        gv_launcher_apps.setAdapter(new AppListAdapter(this, Common.splashAppList, false));
        gv_launcher_apps.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Common.splashAppList.get(position).getAppUrl())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
