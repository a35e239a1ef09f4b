/*
 * Drives the preferences of SettingsActivity and checks what each one stores in tinydb and how
 * other screens use it afterwards. Each call to open builds and sets up a new activity, keeps it
 * in the activity field, and finds a preference by key in the SettingsFragment at
 * settings_container. pick clicks a preference and chooses an item in the list dialog it shows. A
 * check after a pick therefore reads a fresh activity or screen, so the stored value is seen as it
 * would be on the next start.
 */
package com.ellaLix.medicamentMaroc;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.ellaLix.medicamentMaroc.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /**
     * This field is replaced by every open, so resources and started intents are always read from
     * the latest activity.
     */
    private SettingsActivity activity;

    private Preference open(String key) {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        return fragment.findPreference(key);
    }

    /** Clicks a preference and picks an item of the list dialog it opens. */
    private void pick(String key, int item) {
        open(key).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    @Test
    public void thePickedLanguageIsStoredAndUsedByTheScreens() {
        // Item 2 of the language list is stored as the index 2 and summarised as English. A
        // MainActivity built afterwards then labels its button in English.
        pick("appearance_language_change", 2);
        assertEquals(2, tinydb().getInt(Utils.LanguagePref));
        assertEquals("English", open("appearance_language_change").getSummary().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Medicament list", ((Button) main.findViewById(R.id.MedicamentListBtn)).getText().toString());
    }

    @Test
    public void thePickedColourIsStoredAndTakenByTheToolbars() {
        // Item 1 of the colour list is not stored as an index but as the colour value of
        // palette_blue. The Bleu summary and the MedicamentAllList toolbar background both follow
        // that value.
        pick("appearance_color_change", 1);
        int blue = activity.getResources().getColor(R.color.palette_blue);
        assertEquals(blue, tinydb().getInt(Utils.ColorPref));
        assertEquals("Bleu", open("appearance_color_change").getSummary().toString());

        Toolbar toolbar = Robolectric.buildActivity(MedicamentAllList.class).setup().get().findViewById(R.id.toolbar);
        // The cast requires the toolbar background to be a ColorDrawable; any other drawable
        // throws ClassCastException.
        assertEquals(blue, ((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void multiExpandIsStored() {
        open("expend_multi_items_cb").performClick();
        assertTrue(tinydb().getBoolean(Utils.CollapseItem));
    }

    @Test
    public void versionShareAndRecommend() {
        Preference version = open("pref_version");
        // The summary is the Version string followed by " 1.5", so this check is tied to that
        // version number.
        assertEquals(activity.getString(R.string.Version) + " 1.5", version.getSummary().toString());

        open("share_app").performClick();
        // Each open replaces activity, so each getNextStartedActivity reads the intent that the
        // click just before it started.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is checked: it must finish with the app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.ellaLix.medicamentMaroc"));

        open("recommend_app").performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The recommend action sends mail by ACTION_SENDTO, with a data URI that must hold the
        // report_email address.
        assertTrue(mail.getDataString().contains(activity.getString(R.string.report_email)));
    }
}
