/*
 * Settings screen for the launcher that mirrors a set of boolean preferences in toggle buttons and
 * opens other screens for theme, colors, background, PIN and system settings. onCreate reads each
 * toggle's stored state from the default SharedPreferences before attaching its listener, so
 * restoring the state writes nothing back. Each listener then writes through one Editor shared by
 * all of them. The hidden-apps toggle is gated by a PIN: takePinToShowHiddenApps checks the stored
 * PIN, HideAppSetPin (request code 14) stores it, and onActivityResult then relabels the PIN
 * button. The theme and color screens close this screen as well when they return RESULT_OK.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lumiereduciel.windowlauncher.R;
import com.lanvolio.launcher.background.BackgroundSelection;

public class LauncherSettingsActivity extends Activity implements View.OnClickListener {
    /**
     * Default SharedPreferences of the application, read in onCreate and later by the PIN dialog
     * and onActivityResult, so it must be assigned before any listener can fire.
     */
    SharedPreferences sharedPreferences;
    private ToggleButton cb_hide_apps;
    private Button btn_pin_hide_app;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_settings_layout);
        btn_pin_hide_app=findViewById(R.id.btn_pin_hide_app);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One editor serves every listener below, and each listener calls apply right after its
        // put, so no change is left pending.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        ToggleButton cb_widgets = findViewById(R.id.cb_widgets);
        // An empty string means no PIN is stored yet; any other value switches the button label,
        // and the click handler picks its flow from that label.
        String hideAppPin=sharedPreferences.getString("hideAppPin", "");
        if (!hideAppPin.equals(""))
        {
            btn_pin_hide_app.setText("Change Pin");
        }


        if (sharedPreferences.getBoolean("isShowWidgets", false)) {
            cb_widgets.setChecked(true);
        }
        boolean isShowHiddenApp=sharedPreferences.getBoolean("isShowHiddenApp", false);



        cb_widgets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Writes the new state at once; the same put-and-apply pattern repeats for every
                // toggle below.
                if (isChecked) {
                    editor.putBoolean("isShowWidgets", true);
                    editor.apply();

                } else {
                    editor.putBoolean("isShowWidgets", false);
                    editor.apply();
                }
            }
        });


        ToggleButton cb_recent_apps = findViewById(R.id.cb_recent_apps);
        // Unlike the other toggles this one defaults to true, so recent apps count as enabled
        // until the user switches them off.
        if (sharedPreferences.getBoolean("isRecentAppsEnabled", true)) {
            cb_recent_apps.setChecked(true);
        }
        cb_recent_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("isRecentAppsEnabled", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isRecentAppsEnabled", false);
                    editor.apply();
                }
            }
        });
        ToggleButton cb_transparent_taskbar = findViewById(R.id.cb_transparent_taskbar);
        if (sharedPreferences.getBoolean("isTransparentTaskBar", false)) {
            cb_transparent_taskbar.setChecked(true);
        }
        cb_transparent_taskbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("isTransparentTaskBar", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isTransparentTaskBar", false);
                    editor.apply();
                }
            }
        });
        ToggleButton cb_temp_unit = findViewById(R.id.cb_temp_unit);
        if (sharedPreferences.getBoolean("isFahrenheitUnit", false)) {
            cb_temp_unit.setChecked(true);
        }

        cb_temp_unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    editor.putBoolean("isFahrenheitUnit", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isFahrenheitUnit", false);
                    editor.apply();
                }
            }
        });

        ToggleButton cb_hide_taskbar = findViewById(R.id.cb_hide_taskbar_icons);
        if (sharedPreferences.getBoolean("isTaskbarIconsHidden", false)) {
            cb_hide_taskbar.setChecked(true);
        }
        cb_hide_taskbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    editor.putBoolean("isTaskbarIconsHidden", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isTaskbarIconsHidden", false);
                    editor.apply();
                }
            }
        });


        cb_hide_apps = findViewById(R.id.cb_hide_apps);
        // Set before the listener is attached, so restoring a stored true neither opens the PIN
        // prompt nor the set-PIN screen.
        cb_hide_apps.setChecked(isShowHiddenApp);
        cb_hide_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Three cases: turning on with a stored PIN asks for it, turning on without one
                // unchecks the toggle and opens the set-PIN screen, and turning off stores false.
                // isShowHiddenApp becomes true only inside the PIN dialog.
                if (isChecked&&!sharedPreferences.getString("hideAppPin", "").equals("")) {
                    takePinToShowHiddenApps(editor);
                }
                else if (isChecked&&sharedPreferences.getString("hideAppPin", "").equals("")) {

                    // setChecked(false) re-enters this listener synchronously with isChecked
                    // false, so the else branch stores isShowHiddenApp as false before the set-PIN
                    // screen opens; the user must toggle again afterwards to be asked for the new
                    // PIN.
                    cb_hide_apps.setChecked(false);
                    // Request code 14 is shared with the PIN button; onActivityResult relabels the
                    // button once a PIN exists, whatever the result code.
                    startActivityForResult(new Intent(LauncherSettingsActivity.this, HideAppSetPin.class).putExtra("isSetPin",true), 14);
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                } else {
                    editor.putBoolean("isShowHiddenApp", false);
                    editor.apply();
                }
            }
        });


        findViewById(R.id.btn_lock_screen).setOnClickListener(this);
        findViewById(R.id.btn_computer_launcher_apps).setOnClickListener(this);
        findViewById(R.id.btn_select_theme).setOnClickListener(this);
        findViewById(R.id.btn_select_color).setOnClickListener(this);
        findViewById(R.id.btn_background).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_rate_us).setOnClickListener(this);
        findViewById(R.id.btn_default_launcher_settings).setOnClickListener(this);

        // The notification settings row is hidden on KitKat and newer, so its button below is
        // reachable only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.ll_notification_settings).setVisibility(View.GONE);
        }


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });

        btn_pin_hide_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows the visible label: "Set Pin" opens HideAppSetPin with
                // isSetPin true, "Change Pin" with false. If the label is neither, no screen
                // opens, but the slide transition still runs.
                if (btn_pin_hide_app.getText().toString().equals("Set Pin"))
                {
                    startActivityForResult(new Intent(LauncherSettingsActivity.this, HideAppSetPin.class).putExtra("isSetPin",true), 14);

                }
                else if (btn_pin_hide_app.getText().toString().equals("Change Pin"))
                {
                    startActivityForResult(new Intent(LauncherSettingsActivity.this, HideAppSetPin.class).putExtra("isSetPin",false), 14);
                }
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);


            }
        });

        findViewById(R.id.btn_notification_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));

            }
        });
        findViewById(R.id.btn_system_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no activity handles the settings action, a toast is shown instead of
                // letting the exception end the activity.
                try {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                catch (ActivityNotFoundException s)
                {
                    s.printStackTrace();
                    Toast.makeText(LauncherSettingsActivity.this, "Settings not found", Toast.LENGTH_SHORT).show();
                }



            }
        });
    }

    /**
     * Finishes as the default back handling does, then plays the same leftward transition as the
     * back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    public void onClick(View view) {
        // Theme and color screens are started for a result (codes 20 and 19) so they can close
        // this screen too; background and app screens are started plainly and come back here.
        switch (view.getId()) {
            case R.id.btn_select_theme:
                Intent intent = new Intent(this, ThemeOrLockScreenActivity.class);
                intent.putExtra("activity_name", "theme_activity");
                startActivityForResult(intent, 20);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.btn_select_color:
                startActivityForResult(new Intent(this, ColorsActivity.class), 19);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;

            case R.id.btn_background:
                startActivity(new Intent(this, BackgroundSelection.class));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;

            case R.id.btn_computer_launcher_apps:
                startActivity(new Intent(this, ThemeOrLockScreenActivity.class)
                        .putExtra("activity_name", "computer.launcher_apps_activity"));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;

            case R.id.btn_lock_screen:
                // Tries the store app's market scheme first; when nothing handles it, the same
                // listing for the separate lock-screen package is opened as a web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.computerlauncher.lock.screen")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.computerlauncher.lock.screen")));
                }
                break;
            case R.id.iv_share:
                // Shares this app's store page as plain text, built from the running package name,
                // so it follows whatever package the build uses.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationInfo().packageName);
                startActivity(sendIntent);
                break;
            case R.id.iv_rate_us:
                try {
                    // Same store-then-web fallback as the lock-screen button, but for this app's
                    // own listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                            getApplication().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                            ("http://play.google.com/store/apps/details?id=" +
                                    getApplication().getPackageName())));
                }
                break;
            case R.id.btn_default_launcher_settings:
                // Delegates to SetDefaultLauncher, constructed with this activity.
                SetDefaultLauncher setDefaultLauncher = new SetDefaultLauncher(this);
                setDefaultLauncher.launchHomeOrClearDefaultsDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 20 and 19 close this screen only on RESULT_OK; a cancelled pick leaves it open.
        switch (requestCode) {
            case 20:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 19:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 14:


                // The PIN is read from preferences rather than from data, so the label updates
                // whenever HideAppSetPin stored one, even without RESULT_OK. Nothing here ever
                // changes the label back.
                String hideAppPin=sharedPreferences.getString("hideAppPin", "");
                if (!hideAppPin.equals(""))
                {

                    btn_pin_hide_app.setText("Change Pin");
                }
                break;
        }
    }

    /**
     * Asks for the stored pin before hidden apps are shown. A wrong pin, Cancel, back or a tap
     * outside turns the toggle off, which stores isShowHiddenApp as false through the toggle's
     * listener.
     */
    private void takePinToShowHiddenApps(final SharedPreferences.Editor editor) {
        // The ContextThemeWrapper applies the custom dialog style to this dialog only.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LauncherSettingsActivity.this, R.style.AlertDialogCustom));
        builder.setTitle("Enter Pin");
        builder.setMessage("Please enter your pin to show the hidden apps.");
        builder.setIcon(R.drawable.privacy);
        final EditText input = new EditText(LauncherSettingsActivity.this);
        // Numeric password input capped at four characters by the length filter, so the typed PIN
        // has at most four digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setMaxLines(1);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(4);
        input.setFilters(FilterArray);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pin=sharedPreferences.getString("hideAppPin", "");
                if (pin.equals(input.getText().toString())) {
                    // Only this branch writes true; the toggle is already checked by the user, so
                    // no setChecked call is needed.
                    editor.putBoolean("isShowHiddenApp", true);
                    editor.apply();
                    dialog.dismiss();

                } else {
                    Toast.makeText(LauncherSettingsActivity.this, "Pin is incorrect", Toast.LENGTH_SHORT).show();
                    cb_hide_apps.setChecked(false);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel also fires the OnCancelListener, whose setChecked(false) then has no
                // effect because the state is already unchecked.
                cb_hide_apps.setChecked(false);
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cb_hide_apps.setChecked(false);
            }
        });
        // show returns at once, so the toggle stays checked while the dialog is open, and the
        // preference is written only when the user answers.
        builder.create().show();

    }
}
