/*
 * Holds the keys of the values kept in TinyDB, the constants for list ads and prices, and static
 * helpers that every screen calls. The helpers apply the saved language before layout inflation,
 * show Appodeal banner and interstitial ads, and check connectivity. It keeps no state of its own;
 * each call reads TinyDB afresh.
 */
package com.ellaLix.medicamentMaroc.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appodeal.ads.Appodeal;

import java.util.Locale;

/**
 * Keys of the values kept in TinyDB, list and ad settings, and the ad calls every screen makes.
 */
public class Utils {
    public static final String LanguagePref = "LanguagePref";
    public static final String ColorPref = "ColorPref";
    public static final String CollapseItem = "CollapseItem";
    public static final String SavedMediList = "SavedMediList";
    public static final String AdsNumItems = "AdsNumItems";

    /**
     * An interstitial is shown every AdsShowAt_items group clicks.
     */
    public static final int AdsShowAt_items = 5;
    /**
     * A native ad group stands at every ShowNativeAfter-th position of the list.
     */
    public static final int ShowNativeAfter = 10;
    public static final String MedicamentPriceUnit = " DH";

    /**
     * How many times the native ad loop runs for a list of numItems groups. The loop skips 0 and
     * each ad it inserts lengthens the list, so one ad goes in for every ShowNativeAfter - 1 groups.
     */
    public static int ReturnNumOfNativeAds(int numItems) {
        // This uses integer division. For 28 groups, 28 / 9 = 3, plus 1 gives 4. For 0 groups the
        // result is still 1.
        return numItems / (ShowNativeAfter - 1) + 1;
    }

    /**
     * Gives the activity the language chosen in the settings; call it before setContentView.
     * 2 selects English, 1 Arabic, any other value keeps French.
     */
    public static void ApplyLanguagePref(Activity activity) {
        // The value is read fresh on each call, so a change made in the settings takes effect the
        // next time an activity is created.
        int TLang = new TinyDB(activity).getInt(LanguagePref);
        String myLanguage = "fr";
        if (TLang == 2) {
            myLanguage = "en";
        } else if (TLang == 1) {
            myLanguage = "ar";
        }
        Configuration config = new Configuration();
        config.locale = new Locale(myLanguage);
        // updateConfiguration applies the locale to the base context's resources, which later
        // getString calls and layout inflation read. For this reason it must run before the layout
        // is set.
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    public static void ShowBannerAds(Activity activity, int bannerViewId) {
        // The view id is set before show so that the banner goes into that view of the current
        // layout. The layout must therefore already be set.
        Appodeal.setBannerViewId(bannerViewId);
        Appodeal.show(activity, Appodeal.BANNER_VIEW);
    }

    public static void ShowIntertitialAds(Activity activity) {
        Appodeal.show(activity, Appodeal.INTERSTITIAL);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline instead of throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
