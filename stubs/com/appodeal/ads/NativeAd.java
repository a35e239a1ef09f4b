/* Stand-in for the Appodeal ad service: a native ad (the stand-in never has one). */
package com.appodeal.ads;

public interface NativeAd {
}
