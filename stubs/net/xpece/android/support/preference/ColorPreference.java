/*
 * Stand-in for net.xpece.android.support.preference: keeps an int colour picked by name from the
 * palette its XML gives (android:entries, the names; android:entryValues, an integer-array of
 * the colours).
 */
package net.xpece.android.support.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

/**
 * The colour starts at 0 until onSetInitialValue restores the persisted value or takes the XML
 * default. A colour picked in the dialog is stored only if the change listener accepts it, and
 * getNameForColor gives null for a colour not in the palette.
 */
public class ColorPreference extends Preference {
    private final CharSequence[] names;
    private final int[] colors;
    private int color;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.entryValues});
        names = a.getTextArray(0);
        colors = context.getResources().getIntArray(a.getResourceId(1, 0));
        a.recycle();
    }

    public int getColor() {
        return color;
    }

    public int findIndexOfValue(int value) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public CharSequence getNameForColor(int value) {
        int index = findIndexOfValue(value);
        return index < 0 ? null : names[index];
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getColor(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        color = restorePersistedValue ? getPersistedInt(color) : (Integer) defaultValue;
        persistInt(color);
    }

    @Override
    protected void onClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callChangeListener(colors[which])) {
                            color = colors[which];
                            persistInt(color);
                            notifyChanged();
                        }
                    }
                })
                .show();
    }
}
