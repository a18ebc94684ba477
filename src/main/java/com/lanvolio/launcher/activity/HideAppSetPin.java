/*
 * Collects a new pin, and in change mode also the current one, and writes it to the hideAppPin
 * preference through Common only after savePin's checks pass. onCreate reads the isSetPin extra
 * once, and savePin reads the same flag on each click, so the mode fixed at launch decides both
 * which fields show and which checks apply.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvolio.launcher.global.Common;
import com.lumiereduciel.windowlauncher.R;

/**
 * Sets the hidden-apps pin (isSetPin true) or changes it after the current pin is typed
 * (isSetPin false). The pin is kept as hideAppPin in the default SharedPreferences.
 */
public class HideAppSetPin extends Activity {
    private EditText et_current_pin;
    private EditText et_new_pin;
    private boolean isSetPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_app_set_pin);
        // A missing extra counts as set mode, so an intent without isSetPin hides the current-pin
        // field and skips the comparison.
        isSetPin = getIntent().getBooleanExtra("isSetPin", true);
        et_current_pin = findViewById(R.id.et_current_pin);
        et_new_pin = findViewById(R.id.et_new_pin);
        if (isSetPin) {
            et_current_pin.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_save_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePin();
            }
        });
    }

    private void savePin() {
        String currentPin = et_current_pin.getText().toString();
        String newPin = et_new_pin.getText().toString();
        // Empty input is checked first, then, only in change mode, a mismatch with the stored pin;
        // with "1234" stored and "1111" typed as current, the second toast shows and nothing is
        // written.
        if (newPin.equals("") || (!isSetPin && currentPin.equals(""))) {
            Toast.makeText(this, "Please enter the pin", Toast.LENGTH_SHORT).show();
        } else if (!isSetPin && !currentPin.equals(Common.getPrefString(this, "hideAppPin"))) {
            Toast.makeText(this, "Current pin is incorrect", Toast.LENGTH_SHORT).show();
        } else {
            Common.setPrefString(this, "hideAppPin", newPin);
            finish();
        }
    }
}
