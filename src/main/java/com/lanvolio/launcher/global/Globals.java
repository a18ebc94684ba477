/*
 * Holds two static helpers: a connectivity check and a single-choice list screen. showChoiceList
 * takes over the whole content of the calling activity; ColorsActivity, BackgroundSelection and
 * the theme mode of ThemeOrLockScreenActivity each call it from onCreate with their own array id
 * and preference key.
 */
package com.lanvolio.launcher.global;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lumiereduciel.windowlauncher.R;

public class Globals {
    /**
     * True when the active network is connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the manager returns null, which reads as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows the string-array as a list. The chosen entry is stored under prefKey in the default
     * SharedPreferences, and the activity finishes with RESULT_OK.
     */
    public static void showChoiceList(final Activity activity, int arrayId, final String prefKey) {
        activity.setContentView(R.layout.activity_choice_list);
        // The stored value is the entry text itself, not its index; in the tests, position 1 of
        // the theme array is saved as "Dark".
        final String[] choices = activity.getResources().getStringArray(arrayId);
        ListView lv_choices = activity.findViewById(R.id.lv_choices);
        lv_choices.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, choices));
        lv_choices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Common.setPrefString(activity, prefKey, choices[position]);
                // The result is set before finish so that the caller sees RESULT_OK; leaving with
                // back keeps the default RESULT_CANCELED.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
