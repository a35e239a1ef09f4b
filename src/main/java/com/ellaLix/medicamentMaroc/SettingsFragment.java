/*
 * Builds the app's settings screen from three XML preference resources, two of them placed under
 * categories created in code, and attaches a handler to each interactive preference. Changes to
 * the collapse checkbox, the language list and the colour picker are written into a TinyDB
 * instance created at the start of onCreatePreferences2, so that method must run before any of
 * those handlers fire. The language and colour summaries are first filled through the shared
 * static summary listener, and their own listeners keep them current after that. onStart copies
 * the screen title to the hosting activity, and onViewCreated styles the list with padding and a
 * divider decoration.
 */
package com.ellaLix.medicamentMaroc;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.XpPreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

import de.cketti.mailto.EmailIntentBuilder;

import net.xpece.android.support.preference.CheckBoxPreference;
import net.xpece.android.support.preference.ColorPreference;
import net.xpece.android.support.preference.ListPreference;
import net.xpece.android.support.preference.PreferenceCategory;
import net.xpece.android.support.preference.PreferenceDividerDecoration;
import net.xpece.android.support.preference.PreferenceScreenNavigationStrategy;

public class SettingsFragment extends XpPreferenceFragment {


    /**
     * The key goes into the arguments under the inherited root-preference constant, which is where
     * the base fragment reads the rootKey later passed to onCreatePreferences2.
     */
    public static SettingsFragment newInstance(@Nullable String key) {

        Bundle args = new Bundle();
        args.putString(ARG_PREFERENCE_ROOT, key);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Names this app's package for the preference inflater, so the XML resources can refer to
     * preference classes declared in it.
     */
    @Override public String[] getCustomDefaultPackages(){
        return new String[]{"com.ellaLix.medicamentMaroc"};
    }

    /**
     * Created in onCreatePreferences2 and used by the change listeners, so it is null until that
     * method has run.
     */
    TinyDB tinydb;

    /**
     * Order matters here: the empty screen must be set before addPreferencesFromResource appends
     * to it, and each category is added just before its resource so that resource's items appear
     * right after that heading.
     */
    @Override
    public void onCreatePreferences2(Bundle savedInstanceState, String rootKey) {


        //initialisation TinyDB
        tinydb = new TinyDB(getContext());

        //init preference screen
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getPreferenceManager().getContext()));

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.prefernces_settings);


        final PreferenceCategory pc = new PreferenceCategory(getPreferenceManager().getContext());
        pc.setTitle(getString(R.string.pref_appearance_title));
        getPreferenceScreen().addPreference(pc);
        addPreferencesFromResource(R.xml.pref_appearance);

        final PreferenceCategory pc3 = new PreferenceCategory(getPreferenceManager().getContext());
        pc3.setTitle(R.string.pref_app_info_title);
        pc3.setTitleTextAppearance(R.style.TextAppearance_AppCompat_Button);
        pc3.setTitleTextColor(ContextCompat.getColor(pc3.getContext(), R.color.colorPrimary));

        getPreferenceScreen().addPreference(pc3);
        addPreferencesFromResource(R.xml.pref_app_info);



        // Both keys must exist in the loaded XML, because a null from findPreference would make
        // these calls fail. The shared listener fills the initial summary here, but the listeners
        // attached further down replace it, so later summary updates come from those listeners.
        bindPreferenceSummaryToValue(findPreference("appearance_language_change"));
        bindPreferenceSummaryToValue(findPreference("appearance_color_change"));



        CheckBoxPreference expend_multi_items_cb = (CheckBoxPreference) findPreference("expend_multi_items_cb");
        expend_multi_items_cb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {


                // The cast expects the checkbox to deliver a Boolean, and the value is copied into
                // TinyDB under Utils.CollapseItem. Returning true lets the checkbox keep its new
                // state.
                tinydb.putBoolean(Utils.CollapseItem, (boolean)newValue);

                return true;
            }
        });


        final ListPreference language_preference = (ListPreference) findPreference("appearance_language_change");
        // The stored int is used as a position in the list's entries, so it must lie within the
        // entry count.
        language_preference.setValueIndex(tinydb.getInt(Utils.LanguagePref));
        language_preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {


                // The entry value string is parsed as an int and then reused as an index into
                // getEntries(), so the XML values must be 0, 1, 2 and so on, matching their
                // positions. For example, with values "0" and "1", picking "1" stores 1 and shows
                // entry 1 as the summary.
                int value = Integer.parseInt((String)newValue);

                tinydb.putInt(Utils.LanguagePref, value);

                Toast.makeText(getContext(), getString(R.string.LanguageChanged), Toast.LENGTH_SHORT).show();

                language_preference.setSummary(language_preference.getEntries()[value]);

                return true;
            }
        });


        final ColorPreference color_preference = (ColorPreference) findPreference("appearance_color_change");
        color_preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {


                // The picker reports the colour as an Integer, which is stored unchanged, and its
                // display name becomes the summary.
                tinydb.putInt(Utils.ColorPref, (int)newValue);

                Toast.makeText(getContext(), getString(R.string.LanguageChanged), Toast.LENGTH_SHORT).show();

                color_preference.setSummary(color_preference.getNameForColor((int)newValue));

                return true;
            }
        });


        Preference pref_version = findPreference("pref_version");
        // The version label is built in code from a string resource plus a fixed number, not read
        // from the package info.
        pref_version.setSummary(getString(R.string.Version) + " 1.5");

        Preference share_app = findPreference("share_app");
        share_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                // Sends the localized share text followed by a store link built from this app's
                // package name through ACTION_SEND. Returning false means the click is not
                // reported as consumed.
                final String appPackageName = getContext().getPackageName(); // getPackageName() from Context or Activity object

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ShareBody) + " https://play.google.com/store/apps/details?id=" + appPackageName);
                sendIntent.setType("text/plain");
                getContext().startActivity(sendIntent);

                return false;
            }
        });

        Preference recommend_app = findPreference("recommend_app");
        recommend_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                // Opens an email composer addressed to the report address, with the recommendation
                // title and the app name joined by a dash as the subject.
                EmailIntentBuilder.from(getContext())
                        .to(getString(R.string.report_email))
                        .subject(getString(R.string.Recommendation_title) + " - " +  getString(R.string.app_name))
                        .start();

                return false;
            }
        });





        //change title
        getPreferenceScreen().setTitle(getActivity().getTitle());
        // Called after the whole screen is built, handing rootKey to the library's
        // replace-fragment navigation strategy.
        PreferenceScreenNavigationStrategy.ReplaceFragment.onCreatePreferences(this, rootKey);

    }



    /**
     * The activity title is reset on every start, so coming back to this fragment restores its
     * screen's title.
     */
    @Override
    public void onStart() {
        super.onStart();


        //set title
        getActivity().setTitle(getPreferenceScreen().getTitle());

    }


    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        // One instance serves every bound preference, so it keeps no state and branches on the
        // preference's runtime type. It always returns true, which accepts the change.
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {


            String stringValue = value.toString();


            if (preference instanceof ColorPreference) {

                ColorPreference colorPreference = (ColorPreference) preference;


                // A ColorPreference must be given an Integer here. A colour that is not in the
                // picker's list gives an index below zero, and the summary is then cleared instead
                // of naming the colour.
                int intValue = (int) value;
                int index = colorPreference.findIndexOfValue(intValue);
                if (index < 0) {
                    preference.setSummary(null);
                } else {
                    preference.setSummary(colorPreference.getNameForColor(intValue));
                }
            } else if (preference instanceof ListPreference) {

                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // A value that is not among the entry values gives -1, which clears the summary.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } else {
                // For other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            return true;
        }
    };

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #sBindPreferenceSummaryToValueListener
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);


        // The listener is invoked right after it is attached, to seed the summary with the current
        // value. The key is only used for the default-store lookup in the last branch.
        String key = preference.getKey();

        if (preference instanceof ColorPreference) {
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                    ((ColorPreference) preference).getColor());
        } else if (preference instanceof ListPreference) {
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                    ((ListPreference) preference).getValue());
        } else {
            // For all other preferences, read the current value from the
            // default preference store and then trigger the listener to
            // update the summary text.
            String value = PreferenceManager.getDefaultSharedPreferences(
                    preference.getContext()).getString(key, "");
            // A key with no stored value yields the empty string, so the summary starts blank.
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, value);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView listView = getListView();

        // Converts 8 dp to pixels and truncates the result. At a density of 2.0 this gives 16 px
        // of top and bottom padding.
        final int dp8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        listView.setPadding(0, dp8, 0, dp8);

        // Divider lines come from this decoration, and setDivider(null) removes the fragment's own
        // divider so that only the decoration draws them.
        listView.addItemDecoration(
                new PreferenceDividerDecoration(getContext())
                        .drawBetweenItems(false)
                        .paddingDp(listView.getContext(), 8));
        setDivider(null);


        // Keeps the list itself from taking focus.
        listView.setFocusable(false);
    }
}
