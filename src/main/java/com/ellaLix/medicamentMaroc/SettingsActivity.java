/*
 * Hosts the settings screen. It applies the saved language and toolbar color the same way the home
 * screen does, turns on the up arrow and places one SettingsFragment in settings_container.
 */
package com.ellaLix.medicamentMaroc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

/**
 * Hosts SettingsFragment.
 */
public class SettingsActivity extends AppCompatActivity {
    TinyDB tinydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tinydb = new TinyDB(this);

        Utils.ApplyLanguagePref(this);
        setContentView(R.layout.settings_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (tinydb.getInt(Utils.ColorPref) != 0) {
            toolbar.setBackgroundColor(tinydb.getInt(Utils.ColorPref));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing fragment, and replacing it again would throw that restored
        // instance away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, SettingsFragment.newInstance(null)).commit();
        }
    }
}
