package com.ellaLix.medicamentMaroc.Adaptors;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Thin wrapper over the SQLite database "pocketpharmacy" and its Medicaments table. Call open()
 * before any query method; until then db is null.
 */
public class DBAdapter {

    public static final String KEY_MediName = "MediName";
    public static final String KEY_InterName = "InterName";
    public static final String KEY_Form = "Form";
    public static final String KEY_Price = "Price";
    public static final String KEY_Pres = "Presentation";
    public static final String KEY_BarCode = "BarCode";
    private static final String TAG = "DBAdapter";

    private static final String DATABASE_NAME = "pocketpharmacy";
    public static String PathFile;
    private static final String DATABASE_TABLE = "Medicaments";
    private static final int DATABASE_VERSION = 1;
    public final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
        // Static, so it holds the database file path from the most recently built adapter.
        PathFile = context.getDatabasePath(DATABASE_NAME).getPath();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Creates no schema. The Medicaments table must already exist in the database file, or
         * every query here fails.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS contacts");
            onCreate(db);
        }
    }

    public DBAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }

    /**
     * Delete a particular medicament
     * @param barCode id del medicamento a borrar
     * @return true si borrado exitosamente, sino false
     */
    public boolean deleteDrug(long barCode) {
        // The numeric bar code is turned into a string for the match. Returns true only if at
        // least one row was removed.
        return db.delete(DATABASE_TABLE, KEY_BarCode + "= ?", new String[]{String.valueOf(barCode)}) > 0;
    }

    /**
     * Update medicamentos
     * @param mediName original nombre del medicamento
     * @param newValues registro con los nuevos valores
     * @return true si todo fue exitoso, sinon false
     */
    public boolean updateDrugPres(String mediName, ContentValues newValues, String form, String Pres) {
        // A row must match on name, form and presentation together. The form is rewritten before
        // matching. Returns true if any row changed.
        return db.update(DATABASE_TABLE, newValues, KEY_MediName + "= ? and (" + KEY_Form + "= ? and " + KEY_Pres + "=?)",
                new String[]{String.valueOf(mediName), form.replace("\u00e0", "\u00c3\u0083\u00c2"), String.valueOf(Pres)}) > 0;
    }

    /**
     * Retrieves all the medicaments
     * @return cursor con la tabla completa
     */
    public Cursor getAllDrugs() {
        // Returns every column of every row. The caller owns the cursor and must close it.
        return db.query(DATABASE_TABLE, null, null, null, null, null,
                null);
    }

    /**
     * Retrieves a particular medicament
     * @param barCode id del medicamento a seleccionar
     * @return cursor con el medicamento indicado
     * @throws SQLException
     */
    public Cursor getDrugByBarCode(String barCode) throws SQLException {
        Cursor mCursor =
                db.query(DATABASE_TABLE, null, KEY_BarCode + " = ?", new String[]{String.valueOf(barCode)},
                        null, null, null, null);
        if (mCursor != null) {
            // Moves to the first row. When nothing matches, the cursor is empty and moveToFirst
            // has no row to land on, so callers must check getCount() before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Retrieves a particular medicament
     * @param mediName nombre del medicamento a seleccionar
     * @return cursor con el medicamento indicado
     * @throws SQLException
     */
    public Cursor getDrugByName(String mediName) throws SQLException {
        Cursor mCursor =
                db.query(true, DATABASE_TABLE, null, KEY_MediName + " = ?", new String[]{String.valueOf(mediName)},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

}
