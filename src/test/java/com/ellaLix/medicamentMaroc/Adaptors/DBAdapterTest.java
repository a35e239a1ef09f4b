/*
 * Checks DBAdapter against a real SQLite database under Robolectric. Setup writes a three-row
 * Medicaments table into the database file that the adapter opens. The one test then lists the
 * rows, looks them up by barcode and by name, updates a price matched on name, form and
 * presentation, and deletes a row by barcode. Every cursor the test takes is recorded so that
 * teardown can close all of them before the adapter.
 */
package com.ellaLix.medicamentMaroc.Adaptors;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
    private DBAdapter adapter;
    private final List<Cursor> cursors = new ArrayList<>();

    @Before
    public void makeDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // The table is created under the same file name the adapter opens. This connection is
        // closed before open() so that the adapter gets its own connection to the prepared data.
        SQLiteDatabase db = context.openOrCreateDatabase("pocketpharmacy", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE Medicaments (MediName TEXT, InterName TEXT, Form TEXT, Price TEXT, Presentation TEXT, BarCode TEXT)");
        db.execSQL("INSERT INTO Medicaments VALUES ('DOLORINE', 'PARACETAMOL', 'COMPRIME', '14.50', 'BOITE DE 10', '6111000000014')");
        db.execSQL("INSERT INTO Medicaments VALUES ('DOLORINE', 'PARACETAMOL', 'COMPRIME', '21.00', 'BOITE DE 20', '6111000000021')");
        db.execSQL("INSERT INTO Medicaments VALUES ('TOUXAL', 'DEXTROMETHORPHANE', 'SIROP', '27.20', 'FLACON', '6111000000045')");
        db.close();
        adapter = new DBAdapter(context).open();
    }

    @After
    public void closeDatabase() {
        // The cursors are closed before the adapter closes the database they read from.
        for (Cursor cursor : cursors) {
            cursor.close();
        }
        adapter.close();
    }

    /** The caller owns each cursor: they are closed after the test. */
    private Cursor kept(Cursor cursor) {
        cursors.add(cursor);
        return cursor;
    }

    private String column(Cursor cursor, String name) {
        // column reads without moving the cursor, so these checks pass only if the adapter returns
        // its cursors already positioned on the first row.
        return kept(cursor).getString(cursor.getColumnIndexOrThrow(name));
    }

    @Test
    public void listsFindsUpdatesAndDeletesMedicaments() {
        assertEquals(3, kept(adapter.getAllDrugs()).getCount());

        Cursor byCode = kept(adapter.getDrugByBarCode("6111000000045"));
        assertEquals(1, byCode.getCount());
        assertEquals("TOUXAL", column(byCode, DBAdapter.KEY_MediName));
        assertEquals(0, kept(adapter.getDrugByBarCode("6111999999993")).getCount());

        Cursor byName = kept(adapter.getDrugByName("DOLORINE"));
        assertEquals(2, byName.getCount());
        // The two DOLORINE rows share a name, and the first one inserted, with barcode
        // 6111000000014, is the row read here.
        assertEquals("6111000000014", column(byName, DBAdapter.KEY_BarCode));

        ContentValues price = new ContentValues();
        price.put(DBAdapter.KEY_Price, "15.00");
        // Only the row matching name, form and presentation changes: the box of 10 goes to 15.00
        // while the box of 20 keeps 21.00. A form that matches no row makes the update return
        // false.
        assertTrue(adapter.updateDrugPres("DOLORINE", price, "COMPRIME", "BOITE DE 10"));
        assertEquals("15.00", column(adapter.getDrugByBarCode("6111000000014"), DBAdapter.KEY_Price));
        assertEquals("21.00", column(adapter.getDrugByBarCode("6111000000021"), DBAdapter.KEY_Price));
        assertFalse(adapter.updateDrugPres("DOLORINE", price, "SIROP", "BOITE DE 10"));

        // deleteDrug takes the barcode as a long. The second call finds nothing left to delete and
        // returns false, and two of the three rows remain.
        assertTrue(adapter.deleteDrug(6111000000045L));
        assertFalse(adapter.deleteDrug(6111000000045L));
        assertEquals(2, kept(adapter.getAllDrugs()).getCount());
    }
}
