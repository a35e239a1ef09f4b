/*
 * Tests the all-medicaments list. Rows from the data file are grouped by medicament name in sorted
 * order, with native ad groups at fixed positions. Empty or unreadable data shows a no-data text,
 * and a data change refreshes only screens that are still open. Further tests cover search, group
 * expansion, the interstitial counter, the save and unsave dialogs, copy, share, price
 * explanations and the report button. Each open sets up a new activity and idles the main looper,
 * so the loaded list is in place before the asserts.
 */
package com.ellaLix.medicamentMaroc;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ellaLix.medicamentMaroc.Adaptors.MedicamentListChildItem;
import com.ellaLix.medicamentMaroc.Adaptors.MedicamentListGroupItem;
import com.ellaLix.medicamentMaroc.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MedicamentAllListTest extends AppTest {

    private MedicamentAllList open() {
        MedicamentAllList activity = Robolectric.buildActivity(MedicamentAllList.class).setup().get();
        idle();
        return activity;
    }

    private static ExpandableListView list(MedicamentAllList activity) {
        return activity.findViewById(R.id.listview);
    }

    private static String title(ExpandableListView list, int group) {
        // Groups are MedicamentListGroupItem objects. A native ad group carries the title "AD",
        // which is how the ad test tells ad groups from medicament groups.
        return ((MedicamentListGroupItem) list.getExpandableListAdapter().getGroup(group)).getMediTitle();
    }

    /** The row view that the list's adapter makes for a child. */
    private static View row(ExpandableListView list, int group, int child) {
        // No view is passed for recycling, so calling this again after a change returns the row as
        // the adapter draws it now. The save test relies on this to see the icon change.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static void tapGroup(ExpandableListView list, int group) {
        // The header is clicked at its flat position, the same path a tap takes, so the activity's
        // group-click handler runs. idle then applies anything that handler posted.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        idle();
    }

    @Test
    public void groupsTheFileRowsByNameSortedWithEachRowsDetails() {
        MedicamentAllList activity = open();
        ExpandableListView list = list(activity);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.NoDataAvailableTxt).getVisibility());
        // The sample data gives four groups. DOLORINE, at index 1 after sorting, has two rows, one
        // for each of its forms.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals("AMOXIMAR", title(list, 0));
        assertEquals("DOLORINE", title(list, 1));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));

        // The second DOLORINE row is the 1 G effervescent form. Each of its four prices gets the "
        // DH" unit.
        View row = row(list, 1, 1);
        assertEquals("1 G", ((TextView) row.findViewById(R.id.MediItemDosage)).getText().toString());
        assertEquals("6111000000021", ((TextView) row.findViewById(R.id.MediItemBarCode)).getText().toString());
        assertEquals("COMPRIME EFFERVESCENT", ((TextView) row.findViewById(R.id.MediItemForm)).getText().toString());
        assertEquals("ANALGESIQUE", ((TextView) row.findViewById(R.id.MediItemClass)).getText().toString());
        assertEquals(activity.getString(R.string.medi_P), ((TextView) row.findViewById(R.id.MediItemPG)).getText().toString());
        assertEquals("21.00 DH", ((TextView) row.findViewById(R.id.MediItemPPV)).getText().toString());
        assertEquals("18.40 DH", ((TextView) row.findViewById(R.id.MediItemPPVBR)).getText().toString());
        assertEquals("13.90 DH", ((TextView) row.findViewById(R.id.MediItemPH)).getText().toString());
        assertEquals("12.20 DH", ((TextView) row.findViewById(R.id.MediItemPHBR)).getText().toString());
    }

    @Test
    public void anUnreadableOrEmptyDatabaseShowsTheNoDataTextAndClosesTheWaitDialog() throws Exception {
        // Both a parse failure and an empty array must close the wait dialog and swap the list
        // frame for the no-data text. Each round writes a new temporary file.
        for (String content : new String[]{"{ not json", "[]"}) {
            useDatabase(content);
            MedicamentAllList activity = open();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.NoDataAvailableTxt).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.frameLayout).getVisibility());
        }
    }

    @Test
    public void nativeAdGroupsStandAtEveryShowNativeAfterPositionAndHideNoMedicament() throws Exception {
        StringBuilder rows = new StringBuilder("[");
        // There are 28 rows with barcodes 6111000000110 to 6111000000137 and names MEDI10 to
        // MEDI37. All names differ and have two digits, so there are 28 groups, and text order
        // matches number order.
        for (int i = 0; i < 28; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"BarCode\":\"61110000001").append(10 + i)
                    .append("\",\"Medicament\":\"MEDI").append(10 + i).append("\",\"P_G\":\"G\"}");
        }
        useDatabase(rows.append("]").toString());
        ExpandableListView list = list(open());

        // the second round comes after a read failure has refreshed the list again
        for (int round = 0; round < 2; round++) {
            // Position 0 never holds an ad, and each inserted ad shifts the later groups down. The
            // ads therefore sit at 10, 20 and 30, and with the 28 groups that makes 31.
            assertEquals(31, list.getExpandableListAdapter().getGroupCount());
            for (int i = 0; i < 31; i++) {
                boolean adPosition = i != 0 && i % Utils.ShowNativeAfter == 0;
                assertEquals("group " + i, adPosition, "AD".equals(title(list, i)));
            }
            changeDatabase("{ not json");
            open();
        }
    }

    @Test
    public void aChangedDatabaseReplacesAnOpenListAndLeavesAClosedOne() throws Exception {
        useDatabase("[{\"BarCode\":\"6111000000014\",\"Medicament\":\"DOLORINE\"}]");
        ActivityController<MedicamentAllList> closed = Robolectric.buildActivity(MedicamentAllList.class).setup();
        idle();
        ExpandableListView closedList = list(closed.get());
        ExpandableListAdapter closedAdapter = closedList.getExpandableListAdapter();
        closed.destroy();
        ExpandableListView list = list(open());

        changeDatabase("[{\"BarCode\":\"6111000000014\",\"Medicament\":\"DOLORINE\"},"
                + "{\"BarCode\":\"6111000000038\",\"Medicament\":\"AMOXIMAR\"}]");
        // Opening a second screen starts a new read of the changed file. The list opened earlier
        // is refreshed by the same read, while the destroyed screen's adapter stays the same
        // object.
        open();
        // AMOXIMAR now sorts first, so DOLORINE moves to index 1 with its single row.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        assertSame(closedAdapter, closedList.getExpandableListAdapter());
    }

    @Test
    public void searchFiltersTheGroupsByTitleAndEmptyTextRestoresThem() throws Exception {
        MedicamentAllList activity = open();
        final ExpandableListView list = list(activity);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();

        // Filtering is asynchronous, so the test polls with idleUntil. The lowercase query still
        // finds DOLORINE, so matching ignores case.
        search.setQuery("dolo", false);
        idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("DOLORINE", title(list, 0));

        search.setQuery("", false);
        idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 4);
    }

    @Test
    public void onlyOneGroupStaysOpenUnlessMultiExpandIsOn() {
        // By default, expanding a group collapses the one open before it. With CollapseItem set to
        // true in TinyDB, a newly opened list keeps both groups open.
        ExpandableListView list = list(open());
        tapGroup(list, 0);
        tapGroup(list, 1);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));

        tinydb().putBoolean(Utils.CollapseItem, true);
        // A new screen is opened after the flag is set, rather than reusing the one above.
        list = list(open());
        tapGroup(list, 0);
        tapGroup(list, 1);
        assertTrue(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
    }

    @Test
    public void groupTapsWhileOnlineAreCountedForTheInterstitial() {
        ExpandableListView list = list(open());
        // Each group tap adds one to AdsNumItems while the network check passes. Two taps on the
        // same group, which expand it and then collapse it, still count twice.
        tapGroup(list, 0);
        tapGroup(list, 0);
        assertEquals(2, tinydb().getInt(Utils.AdsNumItems));
    }

    @Test
    public void aRowIsSavedAndUnsavedThroughItsDialog() {
        MedicamentAllList activity = open();
        ExpandableListView list = list(activity);

        // The save icon opens a confirm dialog, and only its positive button changes the saved
        // list. The first confirm stores the row's barcode and turns the icon into the delete
        // drawable; the second confirm removes the row again.
        row(list, 0, 0).findViewById(R.id.MediAddToCart).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ArrayList<MedicamentListChildItem> saved = tinydb().getListObject(Utils.SavedMediList);
        assertEquals(1, saved.size());
        assertEquals("6111000000038", saved.get(0).getBarCode());
        assertEquals(activity.getString(R.string.MedicamentAddedToList), ShadowToast.getTextOfLatestToast());
        // The row is fetched again from the adapter so that the icon reflects the saved state
        // after the change.
        View row = row(list, 0, 0);
        assertEquals(R.drawable.ic_delete, shadowOf(((android.widget.ImageView) row.findViewById(R.id.MediAddToCart)).getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.MediAddToCart).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(tinydb().getListObject(Utils.SavedMediList).isEmpty());
        assertEquals(activity.getString(R.string.MedicamentDeletedFromList), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowIsCopiedAndShared() {
        MedicamentAllList activity = open();
        View row = row(list(activity), 1, 0);

        // Copy puts the name and dosage, joined by " - ", on the clipboard. Share wraps a send
        // intent in a chooser, and the inner EXTRA_TEXT adds the form and the price.
        row.findViewById(R.id.MediCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DOLORINE - 500 MG", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.MediShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("DOLORINE - 500 MG - COMPRIME\n Prix: 14.50 DH"));
    }

    @Test
    public void aPriceTitleShowsItsExplanation() {
        MedicamentAllList activity = open();
        // Tapping TextV4 on the first row toasts the medi_explain_PHBR text.
        row(list(activity), 0, 0).findViewById(R.id.TextV4).performClick();
        assertEquals(activity.getString(R.string.medi_explain_PHBR), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFloatingButtonStartsAReportMail() {
        MedicamentAllList activity = open();
        activity.findViewById(R.id.fab).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The check uses contains, so the URI may hold more than the address itself.
        assertTrue(mail.getDataString(), mail.getDataString().contains(activity.getString(R.string.report_email)));
    }
}
