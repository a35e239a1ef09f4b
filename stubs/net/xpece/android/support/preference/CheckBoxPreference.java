/* Stand-in for net.xpece.android.support.preference: the support library's CheckBoxPreference. */
package net.xpece.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Inherits the support CheckBoxPreference's behaviour unchanged.
 */
public class CheckBoxPreference extends android.support.v7.preference.CheckBoxPreference {
    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
