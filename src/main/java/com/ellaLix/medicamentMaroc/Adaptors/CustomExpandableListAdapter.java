/*
 * Shows medicament groups and their detail rows in an ExpandableListView, and keeps a saved list
 * of medicaments in TinyDB under Utils.SavedMediList. The list view reads _listDataHeader through
 * the group and child getters, and getFilter swaps that field for a title-filtered subset of
 * OrigineMediList, the unfiltered source. Each detail row offers save or remove behind a confirm
 * dialog, plus copy to clipboard and share. Removing an item rebuilds both group lists from the
 * saved items, one group per item, while adding only updates and persists SavingMediList. Groups
 * titled "AD" render an Appodeal native ad instead of a header.
 */
package com.ellaLix.medicamentMaroc.Adaptors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.ellaLix.medicamentMaroc.R;
import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * Activity used for inflating layouts, reading strings, building dialogs, showing toasts and
     * starting the share chooser.
     */
    private Activity _context;
    /**
     * Groups currently displayed; it is replaced by filter results and by the rebuild after a
     * removal.
     */
    private ArrayList<MedicamentListGroupItem> _listDataHeader;
    /**
     * Saved medicaments, loaded from TinyDB at construction and written back after each add or
     * remove; rows look up their barcode here to pick the add or delete icon.
     */
    ArrayList<MedicamentListChildItem> SavingMediList;
    TinyDB tinydb;
    /**
     * Unfiltered groups that the filter searches; an empty query restores this list.
     */
    private ArrayList<MedicamentListGroupItem> OrigineMediList;
    /**
     * Held so that every group can be collapsed after a removal.
     */
    ExpandableListView ExpListView;
    int numAds = 0;

    /**
     * Both group fields start as the same list instance, so they share contents until a filter
     * result or a removal replaces one of them.
     */
    public CustomExpandableListAdapter(ExpandableListView explistview, Activity context,
                                       ArrayList<MedicamentListGroupItem> listDataHeader) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.OrigineMediList = listDataHeader;
        this.ExpListView = explistview;
        this.tinydb = new TinyDB(_context);
        this.SavingMediList = tinydb.getListObject(Utils.SavedMediList);
    }

    /**
     * Throws IndexOutOfBoundsException if either position is outside the current _listDataHeader
     * or outside that group's children.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataHeader.get(groupPosition).getMedicamentListIChild()
                .get(childPosititon);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds one detail row, reusing convertView when given, and attaches every click listener
     * again on each bind so the handlers capture the current child rather than the one a recycled
     * view showed before.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final MedicamentListChildItem childMediList = (MedicamentListChildItem) getChild(groupPosition, childPosition);

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item, null);
        }

        TextView MediItemDosage = v.findViewById(R.id.MediItemDosage);
        TextView MediItemBarCode = v.findViewById(R.id.MediItemBarCode);
        TextView MediItemForm = v.findViewById(R.id.MediItemForm);
        TextView MediItemClass = v.findViewById(R.id.MediItemClass);
        TextView MediItemPG = v.findViewById(R.id.MediItemPG);
        TextView MediItemPPV = v.findViewById(R.id.MediItemPPV);
        TextView MediItemPPVBR = v.findViewById(R.id.MediItemPPVBR);
        TextView MediItemPH = v.findViewById(R.id.MediItemPH);
        TextView MediItemPHBR = v.findViewById(R.id.MediItemPHBR);
        TextView TextV1 = v.findViewById(R.id.TextV1);
        TextView TextV2 = v.findViewById(R.id.TextV2);
        TextView TextV3 = v.findViewById(R.id.TextV3);
        TextView TextV4 = v.findViewById(R.id.TextV4);


        ImageView MediAddToCart = v.findViewById(R.id.MediAddToCart);
        ImageView MediCopy = v.findViewById(R.id.MediCopy);
        ImageView MediShare = v.findViewById(R.id.MediShare);

        // Each label takes its value view's paint flags plus underline, so the tappable labels are
        // drawn underlined; tapping one shows a toast that explains that price.
        TextV1.setPaintFlags(MediItemPPV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextV2.setPaintFlags(MediItemPPVBR.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextV3.setPaintFlags(MediItemPH.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextV4.setPaintFlags(MediItemPHBR.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        MediItemDosage.setText(childMediList.getDosage());
        // Parsing to double and printing with no decimals turns "123.0" into "123" and "1.5E3"
        // into "1500"; a barcode that is not a number throws NumberFormatException here.
        MediItemBarCode.setText(String.format("%.0f", Double.parseDouble(childMediList.getBarCode())));
        MediItemForm.setText(childMediList.getForme());
        MediItemClass.setText(childMediList.getClasse_Therapeutique());
        MediItemPG.setText(PGExplain(childMediList.getP_G()));
        // Prices are strings, and Utils.MedicamentPriceUnit is appended to them with no separator.
        MediItemPPV.setText(childMediList.getPPV() + Utils.MedicamentPriceUnit);
        MediItemPPVBR.setText(childMediList.getPPV_BR() + Utils.MedicamentPriceUnit);
        MediItemPH.setText(childMediList.getPH() + Utils.MedicamentPriceUnit);
        MediItemPHBR.setText(childMediList.getPH_BR() + Utils.MedicamentPriceUnit);

        // The icon reflects whether this barcode is in the saved list: delete if it is present,
        // add otherwise.
        if (CheckifChildExist(SavingMediList, childMediList)) {
            MediAddToCart.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.ic_delete));
        } else {
            MediAddToCart.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.ic_addto));
        }

        MediAddToCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On Lollipop and newer the dialog uses the platform Material alert theme; older
                // devices get the default theme.
                AlertDialog.Builder builder;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(_context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(_context);
                }
                builder.setTitle(_context.getString(R.string.AddDeleteMedicamentToListTitle));

                // Checked again at click time rather than reusing the bind-time result, so the
                // dialog matches the saved list even if the list changed after the row was drawn.
                if (CheckifChildExist(SavingMediList, childMediList)) {
                    builder
                            .setMessage(_context.getString(R.string.DeleteMedicamentToListTitle))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removal rebuilds both the shown and the unfiltered groups
                                    // from the saved list, so after a delete the adapter lists
                                    // only saved items, one per group, whatever it showed before.
                                    SavingMediList = DeleteFromMediList(SavingMediList, childMediList);
                                    _listDataHeader = GetGroupDataListFromChilds(SavingMediList);
                                    OrigineMediList = GetGroupDataListFromChilds(SavingMediList);
                                    tinydb.putListObject(Utils.SavedMediList, SavingMediList);
                                    notifyDataSetChanged();
                                    // Group positions shift once an item is gone, so each group in
                                    // the new list is collapsed rather than leaving an expanded
                                    // state on whichever item moved into the removed slot.
                                    for (int i = 0; i < _listDataHeader.size(); i++) {
                                        ExpListView.collapseGroup(i);
                                    }
                                    Toast.makeText(_context, _context.getString(R.string.MedicamentDeletedFromList), Toast.LENGTH_LONG).show();
                                }
                            });
                } else {
                    builder
                            .setMessage(_context.getString(R.string.AddMedicamentToListTitle))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // This branch runs only when the barcode was absent, so no
                                    // duplicate barcode is added here; the groups are left as they
                                    // are, and notifyDataSetChanged rebinds the row with the
                                    // delete icon.
                                    SavingMediList.add(childMediList);
                                    tinydb.putListObject(Utils.SavedMediList, SavingMediList);
                                    notifyDataSetChanged();
                                    Toast.makeText(_context, _context.getString(R.string.MedicamentAddedToList), Toast.LENGTH_LONG).show();
                                }
                            });
                }
                // The negative button does nothing beyond the dialog's own dismissal.
                builder
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
        MediCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies "name - dosage" as plain text under the clip label "Medicament".
                ClipData clip = ClipData.newPlainText("Medicament", childMediList.getMedicament() + " - " + childMediList.getDosage());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(_context, "le nom du médicament a été copié", Toast.LENGTH_LONG).show();
            }
        });
        MediShare.setOnClickListener(new View.OnClickListener()

                                     {

                                         @Override
                                         public void onClick(View v) {

                                             // The shared text holds name, dosage and form, then
                                             // the PPV price with its unit, then the app name,
                                             // each on its own line.
                                             final String mediDetail = childMediList.getMedicament() + " - " + childMediList.getDosage() + " - " + childMediList.getForme()
                                                     + "\n Prix: " + childMediList.getPPV() + Utils.MedicamentPriceUnit +
                                                     "\n envoyé par l'application " + _context.getString(R.string.app_name);

                                             Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                             sharingIntent.setType("text/plain");
                                             sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Médicament: " + childMediList.getMedicament());
                                             sharingIntent.putExtra(Intent.EXTRA_TEXT, mediDetail);
                                             // The chooser lets the user pick the receiving app
                                             // each time; starting it from the Activity needs no
                                             // new-task flag.
                                             _context.startActivity(Intent.createChooser(sharingIntent, "Partager"));
                                         }

                                     }

        );

        TextV1.setOnClickListener(new View.OnClickListener()

                                  {

                                      @Override
                                      public void onClick(View v) {
                                          Toast.makeText(_context, _context.getString(R.string.medi_explain_PPV), Toast.LENGTH_LONG).show();
                                      }

                                  }

        );

        TextV2.setOnClickListener(new View.OnClickListener()

                                  {

                                      @Override
                                      public void onClick(View v) {
                                          Toast.makeText(_context, _context.getString(R.string.medi_explain_PPVBR), Toast.LENGTH_LONG).show();
                                      }

                                  }

        );

        TextV3.setOnClickListener(new View.OnClickListener()

                                  {

                                      @Override
                                      public void onClick(View v) {
                                          Toast.makeText(_context, _context.getString(R.string.medi_explain_PH), Toast.LENGTH_LONG).show();
                                      }

                                  }

        );

        TextV4.setOnClickListener(new View.OnClickListener()

                                  {

                                      @Override
                                      public void onClick(View v) {
                                          Toast.makeText(_context, _context.getString(R.string.medi_explain_PHBR), Toast.LENGTH_LONG).show();
                                      }

                                  }

        );

        return v;
    }

    /**
     * The match ignores case: "P" or "p" gives medi_P, any other value including an empty string
     * gives medi_G, and null throws NullPointerException.
     */
    public String PGExplain(String s) {
        if (s.equalsIgnoreCase("P")) {
            return _context.getString(R.string.medi_P);
        } else {
            return _context.getString(R.string.medi_G);
        }
    }

    /**
     * Linear scan comparing barcodes while ignoring case; it stops at the first match, returns
     * false for an empty list, and throws if medToCheck has a null barcode.
     */
    public static boolean CheckifChildExist(ArrayList<MedicamentListChildItem> SavedList, MedicamentListChildItem medToCheck) {
        for (int i = 0; i < SavedList.size(); i++) {
            MedicamentListChildItem child = SavedList.get(i);
            if (medToCheck.getBarCode().equalsIgnoreCase(child.getBarCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes matching entries from the given list in place, comparing barcodes while ignoring
     * case, and returns that same instance, so the caller's SavingMediList is already changed
     * before the result is assigned back.
     */
    public ArrayList<MedicamentListChildItem> DeleteFromMediList(ArrayList<MedicamentListChildItem> SavedList, MedicamentListChildItem medToDelete) {
        for (int i = 0; i < SavedList.size(); i++) {
            MedicamentListChildItem child = SavedList.get(i);
            if (medToDelete.getBarCode().equalsIgnoreCase(child.getBarCode())) {
                SavedList.remove(i);
            }
        }
        return SavedList;
    }

    /**
     * Each saved item becomes one group titled with its medicament name, with that item as its
     * only child.
     */
    public ArrayList<MedicamentListGroupItem> GetGroupDataListFromChilds(ArrayList<MedicamentListChildItem> SavedList) {
        ArrayList<MedicamentListGroupItem> HeaderDataList = new ArrayList<MedicamentListGroupItem>();
        for (int i = 0; i < SavedList.size(); i++) {
            MedicamentListGroupItem headerToAdd = new MedicamentListGroupItem();
            headerToAdd.setMediTitle(SavedList.get(i).getMedicament());
            headerToAdd.getMedicamentListIChild().add(SavedList.get(i));
            HeaderDataList.add(headerToAdd);
        }
        return HeaderDataList;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
            // Reads the list held by the group.
            return this._listDataHeader.get(groupPosition).getMedicamentListIChild()
                    .size();


    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Counts only the displayed groups, which after filtering may be fewer than
        // OrigineMediList holds.
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, so they change whenever filtering or removal alters the group
        // list.
        return groupPosition;
    }

    /**
     * Every group uses one layout that holds both a header and an ad view, and each bind sets both
     * visibilities so a recycled view of the other kind still shows correctly.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        MedicamentListGroupItem headerMediList = (MedicamentListGroupItem) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        NativeAdViewContentStream nativeAdViewContentStream = convertView.findViewById(R.id.native_ad_view_content_stream);
        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);

        // the "AD" groups that the list inserts show a native ad instead of a header
        if (!"AD".equals(headerMediList.getMediTitle())) {
            lblListHeader.setVisibility(View.VISIBLE);
            nativeAdViewContentStream.setVisibility(View.GONE);

            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setText(headerMediList.getMediTitle());
            // Expanded groups show down_arrow and collapsed ones up_arrow, placed left of the
            // title.
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(isExpanded ? R.drawable.down_arrow : R.drawable.up_arrow, 0, 0, 0);
        } else {
            // Caches native ads and requests up to two each time an ad group binds, but shows only
            // the first; if none are ready, the ad view keeps whatever visibility the recycled
            // view had.
            Appodeal.cache(_context, Appodeal.NATIVE);
            Appodeal.setNativeAdType(Native.NativeAdType.Auto);
            Appodeal.setAutoCacheNativeIcons(true);
            Appodeal.setAutoCacheNativeMedia(true);
            List<NativeAd> nativeAdsContentStream = Appodeal.getNativeAds(2);
            if (nativeAdsContentStream.size() > 0) {
                NativeAd nativeAd = nativeAdsContentStream.get(0);
                nativeAdViewContentStream.setVisibility(View.VISIBLE);
                nativeAdViewContentStream.setNativeAd(nativeAd);
            }
            lblListHeader.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        // False because ids are positions, and those shift when a filter or removal changes the
        // groups.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Every child row can be selected.
        return true;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; performFiltering runs off the main thread and
        // publishResults on it, so only publishResults writes _listDataHeader.
        return new Filter() {

            @SuppressLint("DefaultLocale")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The count is not read; the displayed list becomes whatever list the filter
                // returned.
                _listDataHeader = (ArrayList<MedicamentListGroupItem>) results.values;
                notifyDataSetChanged();
            }

            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // A null or empty query returns the unfiltered list instance itself, not a copy.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.values = OrigineMediList;
                    filterResults.count = OrigineMediList.size();
                } else {
                    ArrayList<MedicamentListGroupItem> FilteredArrayNames = new ArrayList<MedicamentListGroupItem>();

                    // A group is kept when its title contains the query as a substring after both
                    // are uppercased: query "bc" keeps "ABCD" and "xbcx" but not "B C"; a group
                    // with a null title throws NullPointerException.
                    for (MedicamentListGroupItem g : OrigineMediList) {
                        if (g.getMediTitle().toUpperCase()
                                .contains(constraint.toString().toUpperCase())) {
                            FilteredArrayNames.add(g);
                        }
                    }
                    filterResults.values = FilteredArrayNames;
                    filterResults.count = FilteredArrayNames.size();
                }
                return filterResults;
            }
        };


    }
}
