/* Stand-in for net.xpece.android.support.preference: the support library's ListPreference. */
package net.xpece.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Inherits the support ListPreference's behaviour unchanged.
 */
public class ListPreference extends android.support.v7.preference.ListPreference {
    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
