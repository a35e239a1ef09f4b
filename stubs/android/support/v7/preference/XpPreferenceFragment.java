/*
 * Stand-in for the preference widget library net.xpece.android.support.preference, which no
 * registry serves here: a PreferenceFragmentCompat that hands rootKey to onCreatePreferences2 and
 * inflates preference XML with short class names looked up in getCustomDefaultPackages(), then in
 * net.xpece.android.support.preference, then in the support library.
 */
package android.support.v7.preference;

import android.os.Bundle;

public abstract class XpPreferenceFragment extends PreferenceFragmentCompat {

    public abstract void onCreatePreferences2(Bundle savedInstanceState, String rootKey);

    /** Packages searched first for the short class names of this fragment's preference XML. */
    public String[] getCustomDefaultPackages() {
        return new String[0];
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferences2(savedInstanceState, rootKey);
    }

    @Override
    public void addPreferencesFromResource(int preferencesResId) {
        String[] custom = getCustomDefaultPackages();
        String[] packages = new String[custom.length + 2];
        for (int i = 0; i < custom.length; i++) {
            packages[i] = custom[i] + ".";
        }
        packages[custom.length] = "net.xpece.android.support.preference.";
        packages[custom.length + 1] = "android.support.v7.preference.";
        PreferenceInflater inflater = new PreferenceInflater(getPreferenceManager().getContext(), getPreferenceManager());
        inflater.setDefaultPackages(packages);
        setPreferenceScreen((PreferenceScreen) inflater.inflate(preferencesResId, getPreferenceScreen()));
    }
}
