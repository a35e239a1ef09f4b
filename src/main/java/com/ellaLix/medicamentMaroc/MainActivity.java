package com.ellaLix.medicamentMaroc;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

import java.util.Locale;

/**
 * The main screen: one button for each of the app's screens.
 */
public class MainActivity extends AppCompatActivity {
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
        setContentView(R.layout.main_activity);
        // The title was read before the language was applied: the first screen reads it again.
        setTitle(R.string.app_name);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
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

    private View.OnClickListener open(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        };
    }
}
