/*
 * Shows the full medicament catalogue from the Firebase Realtime Database as an expandable list of
 * medicament names, each grouping the rows (barcode, dosage, form, prices and so on) that share
 * that name. onCreate applies the stored language and toolbar colour, then attaches a value
 * listener on the database root. Each delivery rebuilds the groups and calls refreshDataList,
 * which removes earlier ad groups, sorts by name, inserts groups titled "AD" and installs a new
 * adapter. The search box filters through that adapter, group clicks count toward interstitial
 * ads, and onDestroy detaches the listener.
 */
package com.ellaLix.medicamentMaroc;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.ellaLix.medicamentMaroc.Adaptors.CustomExpandableListAdapter;
import com.ellaLix.medicamentMaroc.Adaptors.MedicamentListChildItem;
import com.ellaLix.medicamentMaroc.Adaptors.MedicamentListGroupItem;
import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

import de.cketti.mailto.EmailIntentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class MedicamentAllList extends AppCompatActivity {
    private FloatingActionButton mFab;
    private DatabaseReference mDatabase;
    private ValueEventListener mDataListener;
    ExpandableListView expListView;
    /**
     * Maps a medicament name to its group so that rows with the same name share one group;
     * MedicamentListMain holds the same groups in display order, and both are cleared together at
     * each database delivery.
     */
    private LinkedHashMap<String, MedicamentListGroupItem> HashListGroup = new LinkedHashMap<>();
    ArrayList<MedicamentListGroupItem> MedicamentListMain;
    CustomExpandableListAdapter listAdapter;
    FrameLayout framelayout;
    TextView NoDataAvailabelTxt;
    private ProgressDialog dataProDialog;
    TinyDB tinydb;
    /**
     * Position of the group opened last, or -1 while none has been opened; used to keep only one
     * group expanded.
     */
    int lastExpandedPosition = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tinydb = new TinyDB(this);

        // Preference 1 selects Arabic, 2 English and any other value French; the locale is set
        // before setContentView so that the inflated layout uses the chosen language.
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
        setContentView(R.layout.medicament_all_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        int color = tinydb.getInt(Utils.ColorPref);
        // A stored colour of 0 is treated as no choice, which leaves the layout's own toolbar
        // colour.
        if(color!=0) {
            toolbar.setBackgroundColor(color);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Utils.ShowBannerAds(MedicamentAllList.this, R.id.appodealBannerView);

        expListView = findViewById(R.id.listview);
        mFab = findViewById(R.id.fab);
        framelayout = findViewById(R.id.frameLayout);
        NoDataAvailabelTxt = findViewById(R.id.NoDataAvailableTxt);

        //Firebase Database reference
        if (mDatabase == null) {
            mDatabase = FirebaseDatabase.getInstance().getReference();
        }

        dataProDialog = new ProgressDialog(this);
        dataProDialog.setMessage(getString(R.string.wait_msg));
        dataProDialog.setCancelable(false);
        // The user cannot cancel the dialog; it is dismissed only from onDataChange or
        // onCancelled.
        dataProDialog.show();

        MedicamentListMain = new ArrayList<>();
        // The listener stays attached until the screen is destroyed and fires for the initial
        // data and again on every later change to the root.
        mDataListener = mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each call carries the whole root, so the groups are rebuilt from it.
                MedicamentListMain.clear();
                HashListGroup.clear();
                // This method will be called every time data is changed and also for the first time for existing data
                GenericTypeIndicator<List<MedicamentListChildItem>> typeIndicator = new GenericTypeIndicator<List<MedicamentListChildItem>>() {
                };
                // The root is read as a list of child rows; a null or empty result leaves no
                // groups, and refreshDataList then shows the no-data text.
                List<MedicamentListChildItem> chiledItem = dataSnapshot.getValue(typeIndicator);
                if (chiledItem != null && chiledItem.size() > 0) {
                    for (int i = 0; i < chiledItem.size(); i++) {
                        MedicamentListChildItem MC = chiledItem.get(i);
                        // Rows are grouped by exact medicament name: the first row of a name
                        // creates and registers the group and later rows join it, so
                        // MedicamentListMain holds groups in first-seen order until the sort in
                        // refreshDataList.
                        MedicamentListGroupItem MG = HashListGroup.get(MC.getMedicament());
                        if (MG == null) {
                            MG = new MedicamentListGroupItem();
                            MG.setMediTitle(MC.getMedicament());
                            HashListGroup.put(MC.getMedicament(), MG);
                            MedicamentListMain.add(MG);
                        }
                        //child to list
                        MedicamentListChildItem MCI = new MedicamentListChildItem(MC.getBarCode(), MC.getMedicament(), MC.getDosage(), MC.getForme(), MC.getPPV(), MC.getPPV_BR(), MC.getPH(), MC.getPH_BR(), MC.getClasse_Therapeutique(), MC.getP_G());
                        // A fresh copy of each row is built from its getters and stored under its
                        // group.
                        MG.getMedicamentListIChild().add(MCI);
                    }
                }
                // Runs on every update, so the adapter is recreated each time the database
                // changes.
                refreshDataList();
                dataProDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("test", "Failed to read value.", databaseError.toException());
                // On a failed read the list is still refreshed from whatever groups are held, and
                // the dialog is closed so that the screen does not stay blocked.
                refreshDataList();
                dataProDialog.dismiss();
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an email composer whose recipient, subject and body all come from string
                // resources.
                EmailIntentBuilder.from(MedicamentAllList.this)
                        .to(getString(R.string.report_email))
                        .subject(getString(R.string.EmailSubject))
                        .body(getString(R.string.SendEmailBody))
                        .start();
            }
        });

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The click counter in TinyDB advances only while a network is available. The
                // count is checked before it is incremented, so an ad shows on a click whose
                // stored count is a nonzero multiple of AdsShowAt_items; the first click, with
                // count 0, never shows one.
                if (Utils.isNetworkAvailable(MedicamentAllList.this)) {
                    //show interstitial ads every AdsShowAt_items group clicks
                    if (tinydb.getInt(Utils.AdsNumItems) != 0 && tinydb.getInt(Utils.AdsNumItems) %
                            Utils.AdsShowAt_items == 0) {
                        Utils.ShowIntertitialAds(MedicamentAllList.this);
                    }
                    tinydb.putInt(Utils.AdsNumItems, tinydb.getInt(Utils.AdsNumItems) + 1);
                }

                // Returning false lets the list perform its normal expand or collapse.
                return false;
            }

        });

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Unless the CollapseItem preference is set, opening a group collapses the one
                // opened before, so at most one stays open; with the preference set, groups stay
                // open and the tracked position is not updated.
                if (!tinydb.getBoolean(Utils.CollapseItem)) {
                    if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                        expListView.collapseGroup(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                }
            }
        });
    }

    /**
     * Prepares MedicamentListMain for display and installs a new adapter over it; called after
     * each database delivery or failure.
     */
    public void refreshDataList() {
        // drop the ad groups of the previous refresh
        for (int i = MedicamentListMain.size() - 1; i >= 0; i--) {
            // Scanning backwards keeps the indexes valid while removing. This matters on the
            // onCancelled path, which does not clear the list first, so its old ad groups would
            // otherwise stay in it.
            if ("AD".equals(MedicamentListMain.get(i).getMediTitle())) {
                MedicamentListMain.remove(i);
            }
        }
        //sort the Main data list
        Collections.sort(MedicamentListMain, new Comparator<MedicamentListGroupItem>() {
            // Sorting runs after the ad groups are removed and before new ones are inserted, so
            // ads keep fixed positions. compareTo orders by UTF-16 code units, so uppercase names
            // sort before lowercase ones, for example "Zinc" before "aspirine".
            @Override
            public int compare(MedicamentListGroupItem gr1, MedicamentListGroupItem gr2) {
                return gr1.getMediTitle().compareTo(gr2.getMediTitle());
            }
        });

        if (MedicamentListMain.size() > 0) {
            NoDataAvailabelTxt.setVisibility(View.GONE);
            framelayout.setVisibility(View.VISIBLE);

            //add Native ads
            for (int i = 0; i < Utils.ReturnNumOfNativeAds(MedicamentListMain.size()); i++) {
                // Skipping i == 0 keeps an ad from leading the list. Each ad goes at index
                // ShowNativeAfter*i, and each insertion shifts the later groups by one: with a
                // step of 10 and 25 groups, ads land at 10 and 20, leaving 10 real groups before
                // the first and 9 between them. The loop bound is recomputed from the growing size
                // on each pass.
                if (i != 0 && Utils.ShowNativeAfter * i <= MedicamentListMain.size()) {
                    MedicamentListGroupItem group = new MedicamentListGroupItem();
                    group.setMediTitle("AD");
                    // Every ad group is stored under the same key "AD", so each one replaces the
                    // previous one in the map.
                    HashListGroup.put("AD", group);
                    MedicamentListMain.add(Utils.ShowNativeAfter * i, group);
                }
            }

            listAdapter = new CustomExpandableListAdapter(expListView, MedicamentAllList.this, MedicamentListMain);
            expListView.setAdapter(listAdapter);
        } else {
            NoDataAvailabelTxt.setVisibility(View.VISIBLE);
            framelayout.setVisibility(View.GONE);
        }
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
                    // Filtering is delegated to the adapter's Filter. Until the first data
                    // delivery the adapter is null, so typing does nothing; returning false leaves
                    // the SearchView to its default handling.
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
    protected void onDestroy() {
        // Detaching the listener stops database updates from reaching a destroyed screen; both
        // mDatabase and mDataListener were set in onCreate.
        mDatabase.removeEventListener(mDataListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When a network is available, an interstitial ad is requested before the normal back
        // handling closes the screen.
        if (Utils.isNetworkAvailable(MedicamentAllList.this)) {
            //show interstitial ads
            Utils.ShowIntertitialAds(MedicamentAllList.this);
        }
        super.onBackPressed();

    }
}
