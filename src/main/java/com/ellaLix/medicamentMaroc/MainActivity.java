/*
 * Builds the home screen. It applies the saved language before inflating the layout, tints the
 * toolbar with the saved color and shows the banner ad. It then wires five buttons through open so
 * that each one starts a single screen. The only state it keeps is the TinyDB handle made in
 * onCreate.
 */
package com.ellaLix.medicamentMaroc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

/**
 * The main screen: one button for each of the app's screens.
 */
public class MainActivity extends AppCompatActivity {
    TinyDB tinydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tinydb = new TinyDB(this);

        // This must run before setContentView so that the inflated views resolve their strings in
        // the chosen locale.
        Utils.ApplyLanguagePref(this);
        setContentView(R.layout.main_activity);
        // The title was read before the language was applied: the first screen reads it again.
        setTitle(R.string.app_name);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // TinyDB returns 0 for a missing key, so 0 is read as "no color chosen" and the toolbar
        // keeps the color from its layout.
        if (tinydb.getInt(Utils.ColorPref) != 0) {
            toolbar.setBackgroundColor(tinydb.getInt(Utils.ColorPref));
        }

        Utils.ShowBannerAds(this, R.id.appodealBannerView);

        findViewById(R.id.MedicamentListBtn).setOnClickListener(open(MedicamentAllList.class));
        findViewById(R.id.BarcodeBtn).setOnClickListener(open(MedicamentBarcode.class));
        findViewById(R.id.SavedListBtn).setOnClickListener(open(SavedMedicament.class));
        findViewById(R.id.SettingsBtn).setOnClickListener(open(SettingsActivity.class));
        findViewById(R.id.AboutBtn).setOnClickListener(open(WebViewActivity.class));
    }

    /**
     * Returns a new listener that starts the given activity class from this activity, so each
     * button gets its own listener.
     */
    private View.OnClickListener open(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        };
    }
}
