/*
 * Drives the SavedMedicament screen over the list stored in tinydb under Utils.SavedMediList. Each
 * test first writes saved rows, then open builds and sets up the activity and calls idle(), and
 * the assertions read the adapter of its ExpandableListView. item makes rows that differ only in
 * bar code and name, so any grouping follows the name. The tests cover the empty state and
 * grouping, deleting a row through its confirm dialog, and the group that sits at index
 * Utils.ShowNativeAfter.
 */
package com.ellaLix.medicamentMaroc;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ellaLix.medicamentMaroc.Adaptors.MedicamentListChildItem;
import com.ellaLix.medicamentMaroc.Adaptors.MedicamentListGroupItem;
import com.ellaLix.medicamentMaroc.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SavedMedicamentTest extends AppTest {

    private static MedicamentListChildItem item(String barCode, String name) {
        // Only the bar code and the name vary; the other eight arguments are the same for every
        // row.
        return new MedicamentListChildItem(barCode, name, "1 G", "GELULE", "10", "9", "8", "7", "ANALGESIQUE", "G");
    }

    private static SavedMedicament open() {
        SavedMedicament activity = Robolectric.buildActivity(SavedMedicament.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void showsTheSavedRowsGroupedByNameOrItsEmptyText() {
        // This check runs before anything is written under SavedMediList, so the empty text must
        // show.
        assertEquals(View.VISIBLE, open().findViewById(R.id.NoDataAvailableTxt).getVisibility());

        tinydb().putListObject(Utils.SavedMediList, new ArrayList<>(Arrays.asList(
                item("6111000000021", "DOLORINE"), item("6111000000038", "AMOXIMAR"), item("6111000000014", "DOLORINE"))));
        SavedMedicament activity = open();
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.listview)).getExpandableListAdapter();
        assertEquals(View.GONE, activity.findViewById(R.id.NoDataAvailableTxt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        // Three rows with two names, DOLORINE twice, give two groups. AMOXIMAR comes first, so the
        // groups are in name order, and DOLORINE at index 1 holds both of its rows.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("AMOXIMAR", ((MedicamentListGroupItem) adapter.getGroup(0)).getMediTitle());
        assertEquals(2, adapter.getChildrenCount(1));
    }

    @Test
    public void afterADeleteEachGroupHoldsOnlyItsOwnItem() {
        tinydb().putListObject(Utils.SavedMediList, new ArrayList<>(Arrays.asList(
                item("6111000000038", "AMOXIMAR"), item("6111000000045", "TOUXAL"), item("6111000000052", "GASTRINOL"))));
        ExpandableListView list = open().findViewById(R.id.listview);

        // getChildView builds the view of the first row of group 0 directly. Clicking its
        // MediAddToCart button opens a confirm dialog, and clicking that dialog's positive button
        // confirms the delete.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.MediAddToCart).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() runs before the list is read again, so that what the confirm set off has
        // finished.
        idle();

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Deleting one of three rows leaves two, both in storage and as groups. The loop then
        // checks that no group kept a stale child: each group's single child carries that group's
        // own name.
        assertEquals(2, tinydb().getListObject(Utils.SavedMediList).size());
        assertEquals(2, adapter.getGroupCount());
        for (int group = 0; group < 2; group++) {
            assertEquals(1, adapter.getChildrenCount(group));
            assertEquals(((MedicamentListGroupItem) adapter.getGroup(group)).getMediTitle(),
                    ((MedicamentListChildItem) adapter.getChild(group, 0)).getMedicament());
        }
    }

    @Test
    public void aGroupAtAnAdPositionStillShowsItsHeader() {
        ArrayList<MedicamentListChildItem> saved = new ArrayList<>();
        // i runs from 10 to 10 + ShowNativeAfter, giving ShowNativeAfter + 1 rows named MEDI10
        // upward. The group at index ShowNativeAfter is therefore the last one, MEDI(10 +
        // ShowNativeAfter), which equals the expected MEDI20 when ShowNativeAfter is 10.
        for (int i = 10; i <= 10 + Utils.ShowNativeAfter; i++) {
            saved.add(item("61110000001" + i, "MEDI" + i));
        }
        tinydb().putListObject(Utils.SavedMediList, saved);
        ExpandableListView list = open().findViewById(R.id.listview);

        // The group view is asked for at exactly index ShowNativeAfter. Its lblListHeader must
        // still be visible and carry the name, even though the Appodeal stub never hands out a
        // native ad.
        TextView header = list.getExpandableListAdapter().getGroupView(Utils.ShowNativeAfter, false, null, list)
                .findViewById(R.id.lblListHeader);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("MEDI20", header.getText().toString());
    }
}
