/*
 * Stand-in for net.xpece.android.support.preference: opens the sub-screen named by rootKey in
 * place of the fragment's root screen.
 */
package net.xpece.android.support.preference;

import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

public class PreferenceScreenNavigationStrategy {
    public static class ReplaceFragment {
        public static void onCreatePreferences(PreferenceFragmentCompat fragment, String rootKey) {
            if (rootKey != null) {
                fragment.setPreferenceScreen((PreferenceScreen) fragment.findPreference(rootKey));
            }
        }
    }
}
