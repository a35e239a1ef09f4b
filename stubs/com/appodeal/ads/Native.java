/* Stand-in for the Appodeal ad service: the kinds of native ad. */
package com.appodeal.ads;

public class Native {
    public enum NativeAdType {
        Auto
    }
}
