/*
 * Drives LauncherSettingsActivity under Robolectric and checks what each control stores or starts.
 * Toggles write boolean preferences; the pin button and the hide-apps toggle go through
 * HideAppSetPin or a pin dialog; the theme and colour screens close settings only on RESULT_OK;
 * and outside links fall back to a toast when nothing resolves them. prefs is the same default
 * SharedPreferences the screen uses, so values put there before open() are what the screen reads.
 */
package com.lanvolio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.lanvolio.launcher.activity.ColorsActivity;
import com.lanvolio.launcher.activity.HideAppSetPin;
import com.lanvolio.launcher.activity.LauncherSettingsActivity;
import com.lanvolio.launcher.activity.ThemeOrLockScreenActivity;
import com.lanvolio.launcher.background.BackgroundSelection;
import com.lumiereduciel.windowlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsActivityTest {
    /**
     * Used both to seed saved state before a screen opens and to read back what the screen stored.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private LauncherSettingsActivity open() {
        return Robolectric.setupActivity(LauncherSettingsActivity.class);
    }

    /**
     * Performs the click, idles the main looper so that any work or dialog posted by the click has
     * run, then pops the next started intent, or returns null when none was started; the
     * system-settings check relies on that null once activity checking is on.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ToggleButton toggle(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void togglesShowSavedStateAndStoreChanges() {
        // Only isShowWidgets is seeded; the other two expected states come from the screen's own
        // defaults, recent apps on and transparent taskbar off.
        prefs.edit().putBoolean("isShowWidgets", true).apply();
        LauncherSettingsActivity activity = open();
        assertTrue(toggle(activity, R.id.cb_widgets).isChecked());
        assertTrue(toggle(activity, R.id.cb_recent_apps).isChecked());
        assertFalse(toggle(activity, R.id.cb_transparent_taskbar).isChecked());

        // setChecked fires the change listeners, so each toggle writes at once; each read below
        // uses the opposite default, so for example isShowWidgets read with default true gives
        // false only if the screen wrote false.
        toggle(activity, R.id.cb_widgets).setChecked(false);
        toggle(activity, R.id.cb_recent_apps).setChecked(false);
        toggle(activity, R.id.cb_transparent_taskbar).setChecked(true);
        toggle(activity, R.id.cb_temp_unit).setChecked(true);
        toggle(activity, R.id.cb_hide_taskbar_icons).setChecked(true);
        assertFalse(prefs.getBoolean("isShowWidgets", true));
        assertFalse(prefs.getBoolean("isRecentAppsEnabled", true));
        assertTrue(prefs.getBoolean("isTransparentTaskBar", false));
        assertTrue(prefs.getBoolean("isFahrenheitUnit", false));
        assertTrue(prefs.getBoolean("isTaskbarIconsHidden", false));
    }

    @Test
    public void pinButtonSetsAPinThenChangesIt() {
        LauncherSettingsActivity activity = open();
        Button pinButton = activity.findViewById(R.id.btn_pin_hide_app);
        pinButton.performClick();
        // With no pin stored, the first click opens HideAppSetPin for a result, in set mode and
        // with request code 14.
        ShadowActivity.IntentForResult setPin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HideAppSetPin.class.getName(), setPin.intent.getComponent().getClassName());
        assertTrue(setPin.intent.getBooleanExtra("isSetPin", false));
        assertEquals(14, setPin.requestCode);

        // Returning even RESULT_CANCELED after a pin is stored turns the label into "Change Pin",
        // so the label follows the stored pin rather than the result code; the next click starts
        // change mode, and a freshly opened screen shows the same label.
        prefs.edit().putString("hideAppPin", "1234").apply();
        shadowOf(activity).receiveResult(setPin.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Change Pin", pinButton.getText().toString());
        assertFalse(click(activity, R.id.btn_pin_hide_app).getBooleanExtra("isSetPin", true));
        assertEquals("Change Pin", ((Button) open().findViewById(R.id.btn_pin_hide_app)).getText().toString());
    }

    @Test
    public void showingHiddenAppsAsksForThePin() {
        LauncherSettingsActivity activity = open();
        ToggleButton hideApps = toggle(activity, R.id.cb_hide_apps);
        // Turning the toggle on while no pin exists is refused: it stays unchecked and the set-pin
        // screen opens instead.
        hideApps.setChecked(true);
        assertFalse(hideApps.isChecked());
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isSetPin", false));

        prefs.edit().putString("hideAppPin", "1234").apply();
        // With "1234" stored, a wrong pin shows the incorrect-pin toast and leaves the toggle off;
        // the right pin turns it on and stores isShowHiddenApp as true.
        enterPin(hideApps, "9999");
        assertEquals("Pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(hideApps.isChecked());
        enterPin(hideApps, "1234");
        assertTrue(hideApps.isChecked());
        assertTrue(prefs.getBoolean("isShowHiddenApp", false));

        // Turning it off needs no pin and stores false; turning it on again and pressing Cancel in
        // the dialog leaves it unchecked.
        hideApps.setChecked(false);
        assertFalse(prefs.getBoolean("isShowHiddenApp", true));
        hideApps.setChecked(true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hideApps.isChecked());
    }

    private static void enterPin(ToggleButton hideApps, String pin) {
        hideApps.setChecked(true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void themeAndColourScreensCloseSettingsOnlyOnResultOk() {
        LauncherSettingsActivity activity = open();
        // Both screens are started before any result comes back; cancelled results from either
        // leave settings open, and RESULT_OK from either one closes it.
        Intent theme = click(activity, R.id.btn_select_theme);
        assertEquals(ThemeOrLockScreenActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("theme_activity", theme.getStringExtra("activity_name"));
        Intent colour = click(activity, R.id.btn_select_color);
        assertEquals(ColorsActivity.class.getName(), colour.getComponent().getClassName());
        shadowOf(activity).receiveResult(theme, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(colour, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(colour, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());

        activity = open();
        shadowOf(activity).receiveResult(click(activity, R.id.btn_select_theme), Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(BackgroundSelection.class.getName(), click(activity, R.id.btn_background).getComponent().getClassName());
        // The apps button opens ThemeOrLockScreenActivity in its other mode, named by this
        // activity_name.
        assertEquals("computer.launcher_apps_activity", click(activity, R.id.btn_computer_launcher_apps).getStringExtra("activity_name"));
    }

    @Test
    public void outsideLinksFallBackWhenNothingHandlesThem() {
        LauncherSettingsActivity activity = open();
        // Share sends the app's store web page as plain text, while rate-us opens the
        // market-scheme page for the same package.
        Intent share = click(activity, R.id.iv_share);
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.lumiereduciel.windowlauncher", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=com.lumiereduciel.windowlauncher", click(activity, R.id.iv_rate_us).getDataString());
        assertEquals(Settings.ACTION_SETTINGS, click(activity, R.id.btn_system_settings).getAction());
        // The notification settings row starts hidden, yet clicking its button still starts the
        // listener-settings action.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_notification_settings).getVisibility());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", click(activity, R.id.btn_notification_settings).getAction());

        // From here on, starting an intent that nothing resolves fails; the lock-screen button
        // ends up starting the web address a browser is registered for, while system settings,
        // with no handler, starts nothing and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String webPage = "http://play.google.com/store/apps/details?id=com.computerlauncher.lock.screen";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
        // Both the resolve info and the component are registered so that the web intent counts as
        // handled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "Browser"));
        assertEquals(webPage, click(activity, R.id.btn_lock_screen).getDataString());
        assertNull(click(activity, R.id.btn_system_settings));
        assertEquals("Settings not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultLauncherButtonShowsTheDialog() {
        // Only checks that a dialog is showing; its choices are covered in ScreensTest.
        click(open(), R.id.btn_default_launcher_settings);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesWithTheLeftSlide() {
        LauncherSettingsActivity activity = open();
        // The back icon finishes with anim_left_out as the exit animation, while the system back
        // press finishes with anim_left_in as the enter animation, so the two paths set different
        // transitions.
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.anim_left_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.anim_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
