/*
 * Stand-in for the Appodeal ad service (com.appodeal.ads), which no registry serves here: the
 * members that Utils and CustomExpandableListAdapter call. It never has an ad to show.
 */
package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final int NATIVE = 512;

    public static void setBannerViewId(int bannerViewId) {
    }

    /** Shows an ad of the given types; there is none, so it returns false. */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    /**
     * This body is empty, so nothing is loaded, whereas the library's cache starts loading ads of
     * the given types.
     */
    public static void cache(Activity activity, int adTypes) {
    }

    public static void setNativeAdType(Native.NativeAdType nativeAdType) {
    }

    public static void setAutoCacheNativeIcons(boolean autoCache) {
    }

    public static void setAutoCacheNativeMedia(boolean autoCache) {
    }

    /** The cached native ads, at most count of them: always none. */
    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<>();
    }
}
