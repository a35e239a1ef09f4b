/*
 * Exercises the detail screen opened with a barcode in the DrugBarCode extra. A found row fills
 * the result panel, while an unknown code or unreadable data shows the manual-entry panel. Manual
 * entry is checked for length before the screen restarts itself with the typed code. The save,
 * share and return buttons act on the row shown. Each open goes through setup and then idles the
 * main looper, so results posted from the lookup are applied before the asserts.
 */
package com.ellaLix.medicamentMaroc;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaLix.medicamentMaroc.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediDetailBarCodeTest extends AppTest {

    private static MediDetailBarCode open(String barCode) {
        // An empty string opens the screen with no code to look up, which leaves it on the
        // manual-entry panel.
        Intent intent = new Intent().putExtra("DrugBarCode", barCode);
        MediDetailBarCode activity = Robolectric.buildActivity(MediDetailBarCode.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(MediDetailBarCode activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void findsTheCodeInTheDatabaseAndShowsIt() {
        MediDetailBarCode activity = open("6111000000052");
        // The wait dialog must already be closed once the lookup result has been shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ResaultLL).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.NoAvailbleResLL).getVisibility());
        assertEquals("GASTRINOL", text(activity, R.id.MediItemTitle));
        assertEquals("20 MG", text(activity, R.id.MediItemDosage));
        // The P/G field shows a string resource, not the raw value from the data.
        assertEquals(activity.getString(R.string.medi_P), text(activity, R.id.MediItemPG));
        // The price gets Utils.MedicamentPriceUnit, " DH", appended.
        assertEquals("64.00 DH", text(activity, R.id.MediItemPPV));
    }

    @Test
    public void anUnknownCodeOrAnUnreadableDatabaseShowsTheManualPanel() throws Exception {
        assertEquals(View.VISIBLE, open("6111999999999").findViewById(R.id.NoAvailbleResLL).getVisibility());
        // Unparseable JSON must still close the wait dialog and must leave the result panel
        // hidden, just as an unknown code does.
        useDatabase("{ not json");
        MediDetailBarCode activity = open("6111000000052");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoAvailbleResLL).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ResaultLL).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void manualEntryWantsThirteenDigitsThenReopensWithThem() {
        MediDetailBarCode activity = open("");
        EditText code = activity.findViewById(R.id.CodeBarET);
        View search = activity.findViewById(R.id.SearchCodebarBtn);

        // An empty field and a nine-digit code each give their own toast and keep the screen open.
        // Only a thirteen-digit code starts a new detail screen with that code and finishes this
        // one.
        search.performClick();
        assertEquals(activity.getString(R.string.BarcodeManualEmpty), ShadowToast.getTextOfLatestToast());
        code.setText("611100000");
        search.performClick();
        assertEquals(activity.getString(R.string.BarcodeLessThan13), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        code.setText("6111000000045");
        search.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediDetailBarCode.class.getName(), next.getComponent().getClassName());
        assertEquals("6111000000045", next.getStringExtra("DrugBarCode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theReturnButtonGoesBackToTheScanner() {
        MediDetailBarCode activity = open("");
        // Returning goes forward to a new scanner screen and finishes this one, instead of only
        // going back.
        activity.findViewById(R.id.ReturnCodebarBtn).performClick();
        assertEquals(MedicamentBarcode.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSaveButtonAddsTheShownRowOnce() {
        MediDetailBarCode activity = open("6111000000045");
        // Two taps on the save button still store one entry, so the list does not take a duplicate
        // of the shown row. The toast after the second tap still reads as an add.
        activity.findViewById(R.id.MediAddToCart).performClick();
        activity.findViewById(R.id.MediAddToCart).performClick();
        assertEquals(activity.getString(R.string.MedicamentAddedToList), ShadowToast.getTextOfLatestToast());
        assertEquals(1, tinydb().getListObject(Utils.SavedMediList).size());
        assertEquals("TOUXAL", tinydb().getListObject(Utils.SavedMediList).get(0).getMedicament());
    }

    @Test
    public void shareGivesNameDosageFormAndPrice() {
        MediDetailBarCode activity = open("6111000000045");
        activity.findViewById(R.id.MediShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The share text starts with name, dosage and form joined by " - ", then a newline and the
        // price with its unit. The text is passed as the message so that a failure shows all of
        // it.
        assertTrue(text, text.startsWith("TOUXAL - 15 MG/5 ML - SIROP\n Prix: 27.20 DH"));
    }

    @Test
    public void aClosedDetailScreenTakesNoMoreChanges() throws Exception {
        // A destroyed screen keeps the price it showed, even after the data changes and a newly
        // opened screen shows the new price. Updates from the data source therefore reach only
        // screens that are still alive.
        useDatabase("[{\"BarCode\":\"6111000000014\",\"Medicament\":\"DOLORINE\",\"PPV\":\"14.50\",\"P_G\":\"G\"}]");
        Intent intent = new Intent().putExtra("DrugBarCode", "6111000000014");
        ActivityController<MediDetailBarCode> closed = Robolectric.buildActivity(MediDetailBarCode.class, intent).setup();
        idle();
        closed.destroy();

        changeDatabase("[{\"BarCode\":\"6111000000014\",\"Medicament\":\"DOLORINE\",\"PPV\":\"15.10\",\"P_G\":\"G\"}]");
        assertEquals("15.10 DH", text(open("6111000000014"), R.id.MediItemPPV));
        assertEquals("14.50 DH", text(closed.get(), R.id.MediItemPPV));
    }
}
