/*
 * Shows the details of one medicine, looked up by the barcode passed in the "DrugBarCode" intent
 * extra. onCreate first applies the language stored in TinyDB and then binds the views. It
 * attaches a Firebase value listener to the database root; each snapshot is read as a list,
 * scanned for the barcode, and the match is kept in MedicamentListMain. refreshDataList then shows
 * either the result panel or the no-result panel. The copy, share and add-to-cart icons read from
 * MedicamentListMain and the filled text views. A nested AsyncTask does the same lookup against a
 * bundled spreadsheet asset and fills the views itself.
 */
package com.ellaLix.medicamentMaroc;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.ellaLix.medicamentMaroc.Adaptors.CustomExpandableListAdapter;
import com.ellaLix.medicamentMaroc.Adaptors.MedicamentListChildItem;
import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * The search button restarts this same activity with a new barcode, and the return button goes
 * back to MedicamentBarcode; both finish the current instance.
 */
public class MediDetailBarCode extends AppCompatActivity {

    /**
     * NoAvailbleResLL and ResaultLL are kept mutually exclusive: one is VISIBLE while the other is
     * GONE, depending on whether MedicamentListMain is null.
     */
    LinearLayout NoAvailbleResLL, ResaultLL;
    EditText BarCodeET;
    Button SubmitBarCodeBtn, ReturnBackBarcodeBtn;
    TextView MediTitle, MediDosage, MediCodeBar, MediForm, MediClass,
            MediPG, MediPPV, MediPPVBR, MediPH, MediPHBR;
    ImageView MediAddToCart, MediCopy, MediShare;
    /**
     * The matched medicine, or null while no match has been found; refreshDataList, onPostExecute
     * and the cart and share handlers all read it.
     */
    MedicamentListChildItem MedicamentListMain;
    /**
     * Compared with equals against Firebase entries, and with equalsIgnoreCase against the
     * reformatted spreadsheet codes.
     */
    String BarCode;
    TinyDB tinydb;
    /**
     * Shown only when a non-empty barcode arrives, and dismissed from whichever listener callback
     * runs first.
     */
    private ProgressDialog dataProDialog;
    private DatabaseReference mDatabase;
    /**
     * Kept so onDestroy can detach exactly this listener from mDatabase.
     */
    private ValueEventListener mDataListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Manage Language Based on Shared pref
        tinydb = new TinyDB(this);
        // Stored value 2 selects English and 1 selects Arabic; any other value keeps French.
        int TLang = tinydb.getInt(Utils.LanguagePref);
        String myLanguage = "fr";
        if (TLang == 2) {
            myLanguage = "en";
        } else if (TLang == 1) {
            myLanguage = "ar";
        }


        Locale locale = new Locale(myLanguage);
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;

        // This must run before setContentView below, so the layout and every getString call
        // resolve in the chosen language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.drugdetail);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Set either by the caller or by this screen's own search button, which relaunches the
        // activity with a new value.
        BarCode = getIntent().getStringExtra("DrugBarCode");

        //Color of the ToolBar from share Pref
        if (tinydb.getInt(Utils.ColorPref) != 0)
            mToolbar.setBackgroundColor(
                    tinydb.getInt(Utils.ColorPref));

        //Show Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //To show Back Button : setDisplayShowHomeEnabled(true)
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Utils.ShowBannerAds(this, R.id.appodealBannerView);

        //Init Layouts
        NoAvailbleResLL = findViewById(R.id.NoAvailbleResLL);
        ResaultLL = findViewById(R.id.ResaultLL);
        //Init EditText
        BarCodeET = findViewById(R.id.CodeBarET);
        //Init Buttons
        SubmitBarCodeBtn = findViewById(R.id.SearchCodebarBtn);
        ReturnBackBarcodeBtn = findViewById(R.id.ReturnCodebarBtn);
        //Init Text Views
        MediTitle = findViewById(R.id.MediItemTitle);
        MediDosage = findViewById(R.id.MediItemDosage);
        MediCodeBar = findViewById(R.id.MediItemBarCode);
        MediForm = findViewById(R.id.MediItemForm);
        MediClass = findViewById(R.id.MediItemClass);
        MediPG = findViewById(R.id.MediItemPG);
        MediPPV = findViewById(R.id.MediItemPPV);
        MediPPVBR = findViewById(R.id.MediItemPPVBR);
        MediPH = findViewById(R.id.MediItemPH);
        MediPHBR = findViewById(R.id.MediItemPHBR);
        TextView MediPPVTitle = findViewById(R.id.TextV1);
        TextView MediPPVBRTitle = findViewById(R.id.TextV2);
        TextView MediPHTitle = findViewById(R.id.TextV3);
        TextView MediPHBRTitle = findViewById(R.id.TextV4);
        //Init ImageViews
        MediAddToCart = findViewById(R.id.MediAddToCart);
        MediCopy = findViewById(R.id.MediCopy);
        MediShare = findViewById(R.id.MediShare);

        // Underlines the four price labels, taking the base paint flags from the matching value
        // views and OR-ing in UNDERLINE_TEXT_FLAG.
        MediPPVTitle.setPaintFlags(MediPPV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        MediPPVBRTitle.setPaintFlags(MediPPVBR.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        MediPHTitle.setPaintFlags(MediPH.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        MediPHBRTitle.setPaintFlags(MediPHBR.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //Firebase
        // Get a reference to the database root
        mDatabase = FirebaseDatabase.getInstance().getReference();
        //Set progress spinner
        dataProDialog = new ProgressDialog(this);
        dataProDialog.setMessage(getString(R.string.wait_msg));
        dataProDialog.setCancelable(false);

        //if barcode not empty > Means there's a barcode sent
        if (!BarCode.equalsIgnoreCase("")) {
            //Show progress
            dataProDialog.show();
        }

        // Attach a listener to read the data at the root reference, until the screen is destroyed
        mDataListener = mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The anonymous subclass keeps the generic element type at runtime, which Firebase
                // needs to build MedicamentListChildItem objects.
                GenericTypeIndicator<List<MedicamentListChildItem>> genericTypeIndicator = new GenericTypeIndicator<List<MedicamentListChildItem>>() {
                };
                List<MedicamentListChildItem> MedicaList = dataSnapshot.getValue(genericTypeIndicator);

                // The snapshot value is null when the root is empty, so that case skips the scan.
                if (MedicaList != null && MedicaList.size() > 0) {
                    for (int index = 0; index < MedicaList.size(); index++) {
                        MedicamentListChildItem medi = MedicaList.get(index);
                        // Exact, case-sensitive match; the loop never breaks, so when several
                        // entries share a barcode the last one wins, stored as a new copy built
                        // from its getters.
                        if (BarCode.equals(medi.getBarCode()))
                            MedicamentListMain = new MedicamentListChildItem(medi.getBarCode(), medi.getMedicament(), medi.getDosage(), medi.getForme(), medi.getPPV(), medi.getPPV_BR(), medi.getPH(), medi.getPH_BR(), medi.getClasse_Therapeutique(), medi.getP_G());
                    }
                }

                //Fill the Data into Views
                refreshDataList();

                // The isShowing check is needed because the dialog may never have been shown, and
                // later updates arrive after it was dismissed.
                if (dataProDialog.isShowing()) dataProDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("test", "Failed to read value.", databaseError.toException());
                //Fill the Data into Views
                refreshDataList();

                if (dataProDialog.isShowing()) dataProDialog.dismiss();
            }
        });

        //Button:Add To Cart
        MediAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the saved list and appends the current medicine only when
                // CheckifChildExist reports it absent, then writes it back; the toast is shown in
                // both cases.
                ArrayList<MedicamentListChildItem> SavingMediList = tinydb.getListObject(Utils.SavedMediList);
                if (!CustomExpandableListAdapter.CheckifChildExist(SavingMediList, MedicamentListMain)) {
                    SavingMediList.add(MedicamentListMain);
                    tinydb.putListObject(Utils.SavedMediList, SavingMediList);
                }
                Toast.makeText(MediDetailBarCode.this, getString(R.string.MedicamentAddedToList), Toast.LENGTH_LONG).show();
            }
        });

        //Button: Copy
        MediCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Built from the displayed views, so a title "A" and dosage "10 mg" give "A - 10
                // mg".
                String CopyText = MediTitle.getText().toString() + " - " + MediDosage.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Medicament", CopyText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(MediDetailBarCode.this, "le nom du médicament a été copié", Toast.LENGTH_LONG).show();
            }
        });

        //Button: Share
        MediShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Title, dosage and form come from the views, while the price comes from the
                // model's PPV plus the price unit.
                String shareMedi = MediTitle.getText().toString() + " - " + MediDosage.getText().toString() + " - " + MediForm.getText().toString()
                        + "\n Prix: " + MedicamentListMain.getPPV() + Utils.MedicamentPriceUnit
                        + "\n envoyé par l'application " + getString(R.string.app_name);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Médicament: " + MediTitle.getText().toString());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMedi);
                // The chooser lets the user pick the receiving app.
                startActivity(Intent.createChooser(sharingIntent, "Partager"));
            }
        });

        //Event Of Search Button
        SubmitBarCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check if editText is empty
                if (BarCodeET.getText().length() <= 0) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.BarcodeManualEmpty), Toast.LENGTH_LONG).show();
                } else if (BarCodeET.getText().length() < 13) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.BarcodeLessThan13), Toast.LENGTH_LONG).show();
                } else {
                    //Start the Activity of Show Drug detail
                    Intent i = new Intent(MediDetailBarCode.this, MediDetailBarCode.class);
                    i.putExtra("DrugBarCode", BarCodeET.getText().toString());
                    startActivity(i);
                    finish();
                }

            }
        });

        //Event of Return Button
        ReturnBackBarcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Start the barcode activity
                Intent i = new Intent(MediDetailBarCode.this, MedicamentBarcode.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Switches panels and fills every text view from MedicamentListMain, appending
     * Utils.MedicamentPriceUnit to the four price fields.
     */
    private void refreshDataList() {
        if (MedicamentListMain != null) {
            //Hide The No Resault Alert
            NoAvailbleResLL.setVisibility(View.GONE);
            //Show The Resault LinearLayout
            ResaultLL.setVisibility(View.VISIBLE);
            //Fill data
            MediTitle.setText(MedicamentListMain.getMedicament());
            MediDosage.setText(MedicamentListMain.getDosage());
            MediCodeBar.setText(MedicamentListMain.getBarCode());
            MediForm.setText(MedicamentListMain.getForme());
            MediClass.setText(MedicamentListMain.getClasse_Therapeutique());
            // The raw P/G flag is shown as a translated label through PGExplain.
            MediPG.setText(PGExplain(MedicamentListMain.getP_G()));
            MediPPV.setText(MedicamentListMain.getPPV() + Utils.MedicamentPriceUnit);
            MediPPVBR.setText(MedicamentListMain.getPPV_BR() + Utils.MedicamentPriceUnit);
            MediPH.setText(MedicamentListMain.getPH() + Utils.MedicamentPriceUnit);
            MediPHBR.setText(MedicamentListMain.getPH_BR() + Utils.MedicamentPriceUnit);

        } else {
            //Show The No Resault Alert
            NoAvailbleResLL.setVisibility(View.VISIBLE);
            //Hide The Resault LinearLayout
            ResaultLL.setVisibility(View.GONE);
        }
    }

    /**
     * "P" in any letter case maps to medi_P; every other value, including an empty string, maps to
     * medi_G.
     */
    public String PGExplain(String PG) {
        if (PG.equalsIgnoreCase("P"))
            return getString(R.string.medi_P);
        else
            return getString(R.string.medi_G);
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener stops later database changes from calling back into this
        // destroyed activity's views.
        mDatabase.removeEventListener(mDataListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //Show interstitial ads
        if (Utils.isNetworkAvailable(this))
            Utils.ShowIntertitialAds(MediDetailBarCode.this);
        super.onBackPressed();
    }

    /**
     * Looks the barcode up in the asset data.xls instead of Firebase. onPreExecute shows its own
     * dialog, doInBackground scans off the UI thread and sets MedicamentListMain, and
     * onPostExecute fills the views on the UI thread.
     */
    private class LoadDataAsync extends AsyncTask<String, Void, Integer> {

        private ProgressDialog dialog;
        private Context mContext;

        private LoadDataAsync(Context context) {
            this.mContext = context;
            this.dialog = new ProgressDialog(context);
        }

        // Before starting the background thread
        // Show Progress bar
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage(mContext.getString(R.string.wait_msg));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // getAssets resolves against the enclosing activity, not mContext.
            AssetManager am = getAssets();
            InputStream inputStream;
            try {
                inputStream = am.open("data.xls");
                POIFSFileSystem fSystem = new POIFSFileSystem(inputStream);
                HSSFWorkbook workBook = new HSSFWorkbook(fSystem);
                // Only the first sheet of the workbook is read.
                HSSFSheet sheet = workBook.getSheetAt(0);

                Iterator<Row> rows = sheet.rowIterator();
                // Counts rows so that row 0, the header, is skipped below.
                int line = 0;

                while (rows.hasNext()) {
                    // Get row from file
                    HSSFRow row = (HSSFRow) rows.next();
                    // Get the cells from each row
                    Iterator<Cell> cells = row.cellIterator();

                    // Reset for every row, so cells missing from a row stay as empty strings
                    // rather than carrying over from the previous row.
                    String BarCode_Code = "", PG_Name = "", Dosage = "", Forme = "",
                            PPV = "", PPV_BR = "", PH = "", PHBR = "", Classe_Therapeutique = "", PG = "";

                    while (cells.hasNext()) {
                        HSSFCell cell = (HSSFCell) cells.next();
                        // Get the column index which is the EXCEL column
                        switch (cell.getColumnIndex()) {
                            case 0:
                                BarCode_Code = cell.toString();
                                break;

                            case 1:
                                PG_Name = cell.toString();
                                break;

                            case 2:
                                Dosage = cell.toString();
                                break;

                            case 3:
                                Forme = cell.toString();
                                break;

                            case 4:
                                PPV = cell.toString();
                                break;

                            case 5:
                                PPV_BR = cell.toString();
                                break;

                            case 6:
                                PH = cell.toString();
                                break;

                            case 7:
                                PHBR = cell.toString();
                                break;

                            case 8:
                                Classe_Therapeutique = cell.toString();
                                break;

                            case 9:
                                PG = cell.toString();
                                break;

                        }

                    }

                    // Row 0 is skipped because it holds the column titles, not data.
                    if (line != 0) {
                        // A numeric cell's text is in double form, so "6.118000123456E12" is
                        // parsed and formatted with no decimals as "6118000123456" before the
                        // comparison. A non-numeric code throws, which ends the whole scan in the
                        // catch below.
                        if (BarCode.equalsIgnoreCase(String.format("%.0f", Double.parseDouble(BarCode_Code)))) {
                            //Save the final item in a final Class
                            MedicamentListMain = new MedicamentListChildItem(
                                    BarCode_Code, PG_Name, Dosage, Forme, PPV, PPV_BR,
                                    PH, PHBR, Classe_Therapeutique, PG);

                            // Stops at the first matching row.
                            break;
                        }
                    }
                    line++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always 0; onPostExecute decides what to show from MedicamentListMain, not from this
            // result.
            return 0;
        }

        // After completing background task
        protected void onPostExecute(Integer result) {

            // Same panel logic as refreshDataList, except that the barcode is reformatted as at
            // the comparison so the digits show instead of double notation; the dialog is
            // dismissed in both branches.
            if (MedicamentListMain != null) {
                //Hide The No Resault Alert
                NoAvailbleResLL.setVisibility(View.GONE);
                //Show The Resault LinearLayout
                ResaultLL.setVisibility(View.VISIBLE);
                //Fill data
                MediTitle.setText(MedicamentListMain.getMedicament());
                MediDosage.setText(MedicamentListMain.getDosage());
                MediCodeBar.setText(String.format("%.0f", Double.parseDouble(MedicamentListMain.getBarCode())));
                MediForm.setText(MedicamentListMain.getForme());
                MediClass.setText(MedicamentListMain.getClasse_Therapeutique());
                MediPG.setText(PGExplain(MedicamentListMain.getP_G()));
                MediPPV.setText(MedicamentListMain.getPPV() + Utils.MedicamentPriceUnit);
                MediPPVBR.setText(MedicamentListMain.getPPV_BR() + Utils.MedicamentPriceUnit);
                MediPH.setText(MedicamentListMain.getPH() + Utils.MedicamentPriceUnit);
                MediPHBR.setText(MedicamentListMain.getPH_BR() + Utils.MedicamentPriceUnit);

                dialog.dismiss();
            } else {
                //Show The No Resault Alert
                NoAvailbleResLL.setVisibility(View.VISIBLE);
                //Hide The Resault LinearLayout
                ResaultLL.setVisibility(View.GONE);
                //Dismiss the progress
                dialog.dismiss();
            }

        }


    }

}
