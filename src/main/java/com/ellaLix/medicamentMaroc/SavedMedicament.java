/*
 * Lists the medicaments the user has saved, read from TinyDB, in the same expandable name-grouped
 * list as the full catalogue, but without ad groups or the report button. onCreate applies the
 * language and toolbar colour, loads the saved rows, then runs LoadDataAsync. Its doInBackground
 * groups the rows by medicament name off the main thread; onPostExecute sorts the groups, installs
 * the adapter or shows the no-data text, and closes the progress dialog. The search box filters
 * through the adapter once it exists.
 */
package com.ellaLix.medicamentMaroc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.ellaLix.medicamentMaroc.Adaptors.CustomExpandableListAdapter;
import com.ellaLix.medicamentMaroc.Adaptors.MedicamentListChildItem;
import com.ellaLix.medicamentMaroc.Adaptors.MedicamentListGroupItem;
import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;

public class SavedMedicament extends AppCompatActivity {
    private FloatingActionButton mFab;
    ExpandableListView expListView;
    ArrayList<MedicamentListGroupItem> MedicamentListMain = new ArrayList<>();
    private LinkedHashMap<String, MedicamentListGroupItem> HashListGroup = new LinkedHashMap<>();
    CustomExpandableListAdapter listAdapter;
    ArrayList<MedicamentListChildItem> MedicamentIntentChildList = new ArrayList<>();
    FrameLayout framelayout;
    TextView NoDataAvailabelTxt;
    TinyDB tinydb;
    int lastExpandedGroupPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tinydb = new TinyDB(this);

        // Preference 1 gives Arabic, 2 English and anything else French, set before the layout is
        // inflated.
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
        // Reuses the catalogue layout, so the views are found by the same ids.
        setContentView(R.layout.medicament_all_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        int color = tinydb.getInt(Utils.ColorPref);
        if(color!=0) {
            toolbar.setBackgroundColor(color);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Utils.ShowBannerAds(SavedMedicament.this, R.id.appodealBannerView);

        expListView = findViewById(R.id.listview);
        mFab = findViewById(R.id.fab);
        framelayout = findViewById(R.id.frameLayout);
        NoDataAvailabelTxt = findViewById(R.id.NoDataAvailableTxt);

        // The saved rows must be loaded before LoadDataAsync starts, because doInBackground reads
        // this list.
        MedicamentIntentChildList = tinydb.getListObject(Utils.SavedMediList);

        // Hides the report button of the shared layout on this screen.
        mFab.setVisibility(View.GONE);

        // Loading runs once per creation, with no database listener, so later saves appear only
        // when the screen is created again.
        new LoadDataAsync(SavedMedicament.this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // filter the list on text change
                if (listAdapter != null) {
                    // As in the catalogue, filtering does nothing until onPostExecute has created
                    // the adapter.
                    listAdapter.getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        if (Utils.isNetworkAvailable(SavedMedicament.this)) {
            //show interstitial ads
            Utils.ShowIntertitialAds(SavedMedicament.this);
        }
        super.onBackPressed();

    }

    /**
     * Shows a progress dialog that cannot be cancelled, builds the groups in the background, and
     * publishes them on the main thread; the Integer result is not read.
     */
    private class LoadDataAsync extends AsyncTask<String, Void, Integer> {

        private Context mContext;
        private ProgressDialog dialog;

        private LoadDataAsync(Context ctx) {
            mContext = ctx;
            dialog = new ProgressDialog(ctx);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setMessage(mContext.getString(R.string.wait_msg));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            //Add Main list
            for (int i = 0; i < MedicamentIntentChildList.size(); i++) {
                // Groups by exact medicament name: the first row of a name creates and registers
                // its group and later rows join it. The saved row objects themselves are added,
                // not copies.
                MedicamentListChildItem MC = MedicamentIntentChildList.get(i);
                MedicamentListGroupItem MG = HashListGroup.get(MC.getMedicament());
                if (MG == null) {
                    MG = new MedicamentListGroupItem();
                    MG.setMediTitle(MC.getMedicament());
                    HashListGroup.put(MC.getMedicament(), MG);
                    MedicamentListMain.add(MG);
                }

                //child to list

                MG.getMedicamentListIChild().add(MC);
            }

            return 0;
        }

        /**
         * Runs on the main thread after doInBackground, so this is the only place the views are
         * touched.
         */
        @Override
        protected void onPostExecute(Integer result) {
            //sort the Main data list
            Collections.sort(MedicamentListMain, new Comparator<MedicamentListGroupItem>() {
                // Case-sensitive ordering by name, as in the catalogue, so uppercase names come
                // before lowercase ones.
                @Override
                public int compare(MedicamentListGroupItem gr1, MedicamentListGroupItem gr2) {
                    return gr1.getMediTitle().compareTo(gr2.getMediTitle());
                }
            });
            // With no saved rows the list is hidden and the no-data text is shown; the dialog is
            // dismissed in both cases.
            if (MedicamentListMain.size() > 0) {
                NoDataAvailabelTxt.setVisibility(View.GONE);
                framelayout.setVisibility(View.VISIBLE);
                listAdapter = new CustomExpandableListAdapter(expListView, SavedMedicament.this, MedicamentListMain);
                expListView.setAdapter(listAdapter);
            } else {
                NoDataAvailabelTxt.setVisibility(View.VISIBLE);
                framelayout.setVisibility(View.GONE);
            }

            dialog.dismiss();

        }
    }
}
