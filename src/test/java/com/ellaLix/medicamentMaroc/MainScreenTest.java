package com.ellaLix.medicamentMaroc;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.MedicamentListBtn, R.id.BarcodeBtn, R.id.SavedListBtn, R.id.SettingsBtn, R.id.AboutBtn};
        Class<?>[] screens = {MedicamentAllList.class, MedicamentBarcode.class, SavedMedicament.class, SettingsActivity.class, WebViewActivity.class};
        // buttons and screens are parallel arrays. getNextStartedActivity removes each intent as
        // it returns it, so every click is matched only against the intent it started.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theAboutPageShowsTheCopyrightPageAndKeepsLinksInside() throws Exception {
        // First confirms the asset exists, so a load failure is not mistaken for a wrong URL.
        assertNotNull(RuntimeEnvironment.getApplication().getAssets().open("copyright/copyright.html"));
        WebView webView = Robolectric.buildActivity(WebViewActivity.class).setup().get().findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/copyright/copyright.html", shadow.getLastLoadedUrl());

        // A true result, together with the URL then recorded as last loaded, shows that the client
        // loaded the link itself in the same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/copyright/copyright.html#top"));
        assertEquals("file:///android_asset/copyright/copyright.html#top", shadow.getLastLoadedUrl());
    }
}
