/*
 * Tests the smaller screens directly: the pin screen's checks, the three choice lists, the apps
 * grid of ThemeOrLockScreenActivity and the default-launcher dialog. The helpers start an activity
 * with a given intent, click a list item by position, or fill in and submit the pin form; each
 * test then reads the default SharedPreferences, the result code or the next started intent.
 */
package com.lanvolio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lanvolio.launcher.activity.ColorsActivity;
import com.lanvolio.launcher.activity.HideAppSetPin;
import com.lanvolio.launcher.activity.LauncherSettingsActivity;
import com.lanvolio.launcher.activity.SetDefaultLauncher;
import com.lanvolio.launcher.activity.ThemeOrLockScreenActivity;
import com.lanvolio.launcher.background.BackgroundSelection;
import com.lanvolio.launcher.global.Common;
import com.lanvolio.launcher.model.AppList;
import com.lumiereduciel.windowlauncher.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points each extras-only intent at the screen under test, and setup takes the
        // activity through to resumed.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void choose(Activity activity, int id, int position) {
        AdapterView<?> list = activity.findViewById(id);
        // A null view is enough because the list listeners here use only the position.
        list.performItemClick(null, position, position);
    }

    private static HideAppSetPin savePin(boolean isSetPin, String currentPin, String newPin) {
        // Each call starts a new activity, so every save begins from an empty form in the chosen
        // mode; isFinishing on the result tells whether the save went through.
        HideAppSetPin activity = start(HideAppSetPin.class, new Intent().putExtra("isSetPin", isSetPin));
        ((EditText) activity.findViewById(R.id.et_current_pin)).setText(currentPin);
        ((EditText) activity.findViewById(R.id.et_new_pin)).setText(newPin);
        activity.findViewById(R.id.btn_save_pin).performClick();
        return activity;
    }

    @Test
    public void pinIsSetThenChangedOnlyWithTheCurrentPin() {
        // In set mode an empty new pin is refused, and the hidden current field is ignored, so ""
        // with "1234" stores 1234 and finishes.
        assertFalse(savePin(true, "", "").isFinishing());
        assertEquals("Please enter the pin", ShadowToast.getTextOfLatestToast());
        assertTrue(savePin(true, "", "1234").isFinishing());
        assertEquals("1234", prefs.getString("hideAppPin", ""));

        // In change mode a wrong current pin leaves 1234 stored; only the matching 1234 lets 5678
        // replace it.
        assertFalse(savePin(false, "1111", "5678").isFinishing());
        assertEquals("Current pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", prefs.getString("hideAppPin", ""));
        assertTrue(savePin(false, "1234", "5678").isFinishing());
        assertEquals("5678", prefs.getString("hideAppPin", ""));
    }

    @Test
    public void themeChoiceIsStoredAndReturnsOk() {
        Activity activity = start(ThemeOrLockScreenActivity.class, new Intent().putExtra("activity_name", "theme_activity"));
        // Position 1 of the theme array is saved by its text, "Dark", then the screen returns
        // RESULT_OK and finishes.
        choose(activity, R.id.lv_choices, 1);
        assertEquals("Dark", prefs.getString("launcherTheme", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appsModeShowsTheSplashListAndOpensTheLink() {
        AppList app = new AppList();
        app.setAppName("Notes");
        app.setAppUrl("market://details?id=notes");
        // The static list is replaced before start because both the grid adapter and the click
        // handler read Common.splashAppList; one entry gives a count of 1, and tapping position 0
        // opens its URL.
        Common.splashAppList = new ArrayList<>();
        Common.splashAppList.add(app);
        Activity activity = start(ThemeOrLockScreenActivity.class, new Intent().putExtra("activity_name", "computer.launcher_apps_activity"));
        assertEquals(1, ((AdapterView<?>) activity.findViewById(R.id.gv_launcher_apps)).getCount());
        choose(activity, R.id.gv_launcher_apps, 0);
        assertEquals("market://details?id=notes", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void colourAndBackgroundChoicesAreStored() {
        Activity colours = start(ColorsActivity.class, new Intent());
        // Position 2 of the colours and position 0 of the backgrounds store their entry text, so
        // these values depend on the order of the string arrays.
        choose(colours, R.id.lv_choices, 2);
        assertEquals("#D32F2F", prefs.getString("launcherColor", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(colours).getResultCode());

        Activity backgrounds = start(BackgroundSelection.class, new Intent());
        choose(backgrounds, R.id.lv_choices, 0);
        assertEquals("Sky", prefs.getString("launcherBackground", ""));
        assertTrue(backgrounds.isFinishing());
    }

    /**
     * Shows the dialog on the given activity, presses one button, and returns whatever that
     * started; the dialog must be closed after either button.
     */
    private static Intent answerDefaultLauncherDialog(Activity activity, int button) {
        new SetDefaultLauncher(activity).launchHomeOrClearDefaultsDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void defaultLauncherDialogAsksForHomeOrOpensAppDetails() {
        Activity activity = Robolectric.setupActivity(LauncherSettingsActivity.class);
        // Cancel starts nothing; with nothing registered for the home intent, OK counts as not
        // default and starts the home intent itself.
        assertNull(answerDefaultLauncherDialog(activity, AlertDialog.BUTTON_NEGATIVE));
        Intent home = answerDefaultLauncherDialog(activity, AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // Registering this package as the home intent's resolution makes isDefault true, so OK now
        // opens this package's details screen with a package URI.
        ResolveInfo thisLauncher = new ResolveInfo();
        thisLauncher.activityInfo = new ActivityInfo();
        thisLauncher.activityInfo.packageName = activity.getPackageName();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(home, thisLauncher);
        Intent details = answerDefaultLauncherDialog(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.lumiereduciel.windowlauncher", details.getDataString());
    }
}
