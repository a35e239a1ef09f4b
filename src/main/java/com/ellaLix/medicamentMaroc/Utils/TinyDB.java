/*
 * Wraps the app's default SharedPreferences with typed getters and setters. Every write goes
 * through apply, so the disk write is asynchronous but later reads see the new value at once. The
 * saved-medicament list is stored as one Gson JSON string under its key, so a caller reads the
 * whole list, changes it and writes the whole list back.
 */
package com.ellaLix.medicamentMaroc.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ellaLix.medicamentMaroc.Adaptors.MedicamentListChildItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Small store over the default SharedPreferences. A missing int is 0, a missing boolean false and
 * a missing list empty.
 */
public class TinyDB {
    private SharedPreferences preferences;

    public TinyDB(Context appContext) {
        // Every TinyDB built from any Context of the app reads the same default preferences file,
        // so screens that make their own instance share the same values.
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The list is kept as JSON, so each call returns a new copy.
     */
    public ArrayList<MedicamentListChildItem> getListObject(String key) {
        // A missing key falls back to "[]", which parses to an empty list instead of null.
        return new Gson().fromJson(preferences.getString(key, "[]"),
                new TypeToken<ArrayList<MedicamentListChildItem>>() {
                }.getType());
    }

    public void putListObject(String key, ArrayList<MedicamentListChildItem> list) {
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }
}
