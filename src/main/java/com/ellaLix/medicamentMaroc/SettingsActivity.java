package com.ellaLix.medicamentMaroc;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

import java.util.Locale;

/**
 * Hosts SettingsFragment.
 */
public class SettingsActivity extends AppCompatActivity {
    TinyDB tinydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tinydb = new TinyDB(this);

        // Language preference: 2 selects English, 1 selects Arabic, any other value keeps French.
        int TLang = tinydb.getInt(Utils.LanguagePref);
        String myLanguage = "fr";
        if (TLang == 2) {
            myLanguage = "en";
        } else if (TLang == 1) {
            myLanguage = "ar";
        }
        Configuration config = new Configuration();
        config.locale = new Locale(myLanguage);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.settings_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (tinydb.getInt(Utils.ColorPref) != 0) {
            toolbar.setBackgroundColor(tinydb.getInt(Utils.ColorPref));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, SettingsFragment.newInstance(null)).commit();
        }
    }
}
