/*
 * Scans a medicament barcode with the camera, opens MediDetailBarCode with the decoded text in the
 * "DrugBarCode" extra, and then closes itself; a manual-entry button opens the same screen with an
 * empty code. The camera permission is checked in onCreate, onResume and onPause, so the preview
 * is started and released only while the permission is granted. A refusal of the permission
 * request closes the activity.
 */
package com.ellaLix.medicamentMaroc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

import java.util.Locale;

public class MedicamentBarcode extends AppCompatActivity {
    private CodeScanner mCodeScanner;
    ImageView EnterBarcodeBtn;
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    TinyDB tinydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tinydb = new TinyDB(this);

        // Same language mapping as the other screens: 1 gives Arabic, 2 English and anything else
        // French, applied before the layout is inflated.
        int LangPref = tinydb.getInt(Utils.LanguagePref);
        String lang;
        switch (LangPref) {
            case 1:
                lang = "ar";
                break;
            case 2:
                lang = "en";
                break;
            default:
                lang = "fr";
                break;
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.searchcodebar);

        CodeScannerView scannerView = findViewById(R.id.scanner_view);

        // Sets autofocus on and flash off, wires the decode callback, and binds the scanner to the
        // view from the layout.
        mCodeScanner = CodeScanner.builder().autoFocus(true).flash(false).onDecoded(new DecodeCallback() {

            @Override
            public void onDecoded(@NonNull final Result result) {
                // The decode callback may arrive off the main thread, so starting the next screen
                // is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(MedicamentBarcode.this, MediDetailBarCode.class);
                        i.putExtra("DrugBarCode", result.getText());
                        startActivity(i);
                        // Finishing here means that going back from the detail screen skips the
                        // scanner.
                        finish();
                    }
                });
            }
        }).build(this, scannerView);

        EnterBarcodeBtn = findViewById(R.id.typeCode);

        // Without the permission, the system dialog is requested and its result arrives in
        // onRequestPermissionsResult. The tap listener below is attached only when the permission
        // is already held at this point.
        if (ContextCompat.checkSelfPermission(MedicamentBarcode.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
            ActivityCompat.requestPermissions(MedicamentBarcode.this, new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
        else {

            scannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the scanner view starts the preview again.
                    mCodeScanner.startPreview();
                }
            });
        }

        EnterBarcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MedicamentBarcode.this, MediDetailBarCode.class);
                // An empty string is passed in place of a scanned code.
                i.putExtra("DrugBarCode", "");
                startActivity(i);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so this is where the preview first starts when the
        // permission is held.
        if (ContextCompat.checkSelfPermission(MedicamentBarcode.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCodeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Resources are released only under the same condition that allowed the preview to start
        // in onResume.
        if (ContextCompat.checkSelfPermission(MedicamentBarcode.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCodeScanner.releaseResources();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_REQUEST_CODE) {
            // Only the first result is read, because a single permission was requested. If it is
            // refused, the activity closes; an interrupted request gives no result.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MedicamentBarcode.this, "l'autorisation de la caméra refusée, l'activité va se fermer", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
