/*
 * Shows a single button that opens the system input method settings and then starts a background
 * watch task, polling every 500 ms, while the user enables the keyboard there.
 */
package com.myphotokeyboard.theme_keyboard.newbicycl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import java.util.Timer;

import unnamed.SettingsWatchTask;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button enable = new Button(this);
        enable.setText("Enable keyboard");
        enable.setOnClickListener(v -> {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            // A new Timer is created on every click, so repeated clicks start several watchers;
            // the first run is after 500 ms, then every 500 ms.
            new Timer().schedule(new SettingsWatchTask(this, true), 500, 500);
        });
        setContentView(enable);
    }
}
